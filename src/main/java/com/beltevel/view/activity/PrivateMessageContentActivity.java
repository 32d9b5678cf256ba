/*
 * Shows one private-message conversation. launch stores the thread and the calling screen's title
 * in the intent and starts this screen for a result. onCreate sets up the swipe-back layout and,
 * on first creation only, gives the thread to a PrivateMessageContentFragment in the frame layout.
 * When a compose screen started from here returns RESULT_OK, this screen returns the same result
 * to its caller and closes.
 */
package com.beltevel.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.beltevel.R;
import com.beltevel.view.fragment.PrivateMessageContentFragment;

import unnamed.ForumPost;
import unnamed.PromptActivity;
import unnamed.ResourceUtil;
import unnamed.SwipeBackLayout;

/**
 * 🗨 Chat view.
 */
public final class PrivateMessageContentActivity extends PromptActivity implements SwipeBackLayout.OnInterceptMoveEventListener {

    /**
     * The context must be an Activity: it is cast both to read the caller's title and to start
     * this screen with request code 11.
     */
    public static void launch(final Context context, final ForumPost thread) {
        final Intent intent = new Intent(context, PrivateMessageContentActivity.class);

        intent.putExtra("ARG_THREAD", thread);
        intent.putExtra("PREVIOUS_TITLE", ((Activity) context).getTitle());

        ((Activity) context).startActivityForResult(intent, 11);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // For a compose result, only RESULT_OK acts: it closes this screen so the caller sees the
        // success. Any other compose result is dropped, and other request codes go to the
        // superclass.
        switch (requestCode) {
            case ComposeMessageActivity.REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    setResult(resultCode);
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewWithSwipeBack(R.layout.base_activity);
        // The move listener is set only when swipe-back is on in the display settings; otherwise
        // the layout keeps its default handling.
        if (displaySettings.isSwipeBackEnabled()) {
            // Swipe-back is refused while blocked or while the drag starts within the
            // swipe_back_offset dimension of the left edge.
            swipeBackLayout.setOnInterceptMoveEventListener((v, dx, x, y) -> isSwipeBackBlocked() || x <= ResourceUtil.getDimensionPixelOffset(R.dimen.swipe_back_offset));
        }

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy in the frame.
        if (savedInstanceState == null) {
            final ForumPost thread = getIntent().getParcelableExtra("ARG_THREAD");

            // Without a thread there is nothing to show, so the screen closes before any fragment
            // is added.
            if (thread == null) {
                finish();
                return;
            }

            final Fragment fragment = new PrivateMessageContentFragment();
            final Bundle args = new Bundle();

            args.putParcelable("ARG_THREAD", thread);

            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragment, PrivateMessageContentFragment.TAG).commit();
        }
    }

    /** The screen's own answer to a swipe back: refused while the drawer holds the drag. */
    @Override
    public boolean onInterceptMoveEvent(final View v, final int dx, final int x, final int y) {
        return isSwipeBackBlocked();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

}
