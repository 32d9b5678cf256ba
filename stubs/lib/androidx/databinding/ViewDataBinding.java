// Stand-in for androidx.databinding.ViewDataBinding (the Android data-binding runtime, not served): the base of the
// generated binding classes in unnamed.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.beltevel.R;

public abstract class ViewDataBinding extends BaseObservable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final String BINDING_TAG_PREFIX = "binding_";

    /** The layout's root view (mRoot). */
    public final View root;

    // One listener per observed local field, indexed by the generated class's localFieldId.
    private final FieldListener[] localFieldObservers;
    private boolean pendingRebind;
    private boolean executing;
    private final Runnable rebindRunnable = () -> {
        synchronized (this) {
            pendingRebind = false;
        }
        executePendingBindings();
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
        this.localFieldObservers = new FieldListener[localFieldCount];
    }

    public View getRoot() {
        return root;
    }

    /** The binding a layout's root view carries, or null. */
    public static ViewDataBinding getBinding(View view) {
        return view == null ? null : (ViewDataBinding) view.getTag(R.id.dataBinding);
    }

    /**
     * Collects the views of an inflated binding layout. The root carries the tag
     * "layout/&lt;name&gt;_N" and each bound view "binding_N" (N is its slot); views without such a tag are
     * found by id through viewsWithIds (id to slot).
     */
    public static Object[] mapBindings(Object bindingComponent, View root, int numBindings,
            SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        // A view that already carries a binding belongs to that binding.
        if (getBinding(view) != null) {
            return;
        }
        Object tag = view.getTag();
        String tagString = tag instanceof String ? (String) tag : null;
        boolean isBound = false;
        if (isRoot && tagString != null && tagString.startsWith("layout")) {
            int slot = Integer.parseInt(tagString.substring(tagString.lastIndexOf('_') + 1));
            if (bindings[slot] == null) {
                bindings[slot] = view;
            }
            isBound = true;
        } else if (tagString != null && tagString.startsWith(BINDING_TAG_PREFIX)) {
            int slot = Integer.parseInt(tagString.substring(BINDING_TAG_PREFIX.length()));
            if (bindings[slot] == null) {
                bindings[slot] = view;
            }
            isBound = true;
        }
        if (!isBound && viewsWithIds != null && view.getId() != View.NO_ID) {
            int slot = viewsWithIds.get(view.getId(), -1);
            if (slot >= 0 && bindings[slot] == null) {
                bindings[slot] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    /** Whether a dirty flag is set. */
    public abstract boolean hasPendingBindings();

    /** Writes the dirty values to the views and clears the flags. */
    protected abstract void executeBindings();

    /** Marks the dirty flag for a change of an observed field and says whether a rebind is needed. */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This stub always returns false, so no field change ever rebinds. In the library this
        // method is abstract and each generated binding implements it.
        return false;
    }

    /**
     * Observes observable as local field localFieldId, dropping what that field observed
     * before; a change of it goes to onFieldChange and rebinds when that says so.
     *
     * @return whether the observed object changed
     */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        FieldListener listener = localFieldObservers[localFieldId];
        if (listener != null) {
            if (listener.target == observable) {
                return false;
            }
            listener.target.removeOnPropertyChangedCallback(listener);
            localFieldObservers[localFieldId] = null;
        }
        if (observable == null) {
            return listener != null;
        }
        listener = new FieldListener(localFieldId, observable);
        observable.addOnPropertyChangedCallback(listener);
        localFieldObservers[localFieldId] = listener;
        return true;
    }

    /** Runs the pending bindings once on the main thread, however many changes come before. */
    protected void requestRebind() {
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        // This stub posts to a main-thread Handler. On current Android the library instead waits
        // for the next Choreographer frame.
        MAIN.post(rebindRunnable);
    }

    /** Runs executeBindings now when anything is dirty. */
    public void executePendingBindings() {
        if (executing) {
            // A change made while binding gets a pass of its own.
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        executing = true;
        try {
            executeBindings();
        } finally {
            executing = false;
        }
    }

    private final class FieldListener extends Observable.OnPropertyChangedCallback {
        final int localFieldId;
        final Observable target;

        FieldListener(int localFieldId, Observable target) {
            this.localFieldId = localFieldId;
            this.target = target;
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (onFieldChange(localFieldId, sender, propertyId)) {
                requestRebind();
            }
        }
    }
}
