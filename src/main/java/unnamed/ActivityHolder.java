package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * The activity side of starting an intent sender for a fragment (what FragmentActivity keeps
 * internally): the fragments that asked, by request index, so a result can be told apart.
 */
public class ActivityHolder {
    public final Activity activity;
    /** Set while a fragment's intent sender is being started. */
    public boolean startedIntentSenderFromFragment;
    private final java.util.List<Fragment> requestFragments = new java.util.ArrayList<>();

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }

    /** Request codes must fit in the lower 16 bits; the upper ones carry the fragment's index. */
    public static void checkRequestCode(int requestCode) {
        // Also rejects negative codes, whose sign bit lies in the upper half. 0xffff passes,
        // 0x10000 throws.
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
    }

    public int allocateRequestIndex(Fragment fragment) {
        // A fragment already in the list keeps its index. The list only grows, so an index stays
        // valid for the holder's life.
        int index = requestFragments.indexOf(fragment);
        if (index < 0) {
            requestFragments.add(fragment);
            index = requestFragments.size() - 1;
        }
        return index;
    }

    /** A fragment's host as the intent sender sees it: this$0 is the activity side. */
    public static class HostCallbacks {
        public final ActivityHolder this$0;

        public HostCallbacks(ActivityHolder holder) {
            this$0 = holder;
        }

        /** The host of an attached fragment; null when it is not attached. */
        public static HostCallbacks of(Fragment fragment) {
            Activity activity = fragment.getActivity();
            // A new holder each call, so its request list starts empty.
            return activity == null ? null : new HostCallbacks(new ActivityHolder(activity));
        }
    }
}
