// Stand-in for the swipe-back library's transformer (com.hannesdorfmann.swipeback, not served), under the name the
// app uses: what a swipe does besides moving the content. It fades the back view in as the content slides away
// and finishes the activity once the swipe completes.
package unnamed;

import android.app.Activity;

public class SwipeBackListener {
    /**
     * @param fraction how far the content has slid, 0 (in place) to 1 (off the screen)
     */
    public void onSwiping(SwipeBackLayout layout, float fraction) {
        if (layout.backView != null) {
            layout.backView.setAlpha(fraction);
        }
    }

    public void onSwipeBackCompleted(SwipeBackLayout layout, Activity activity) {
        activity.finish();
        // The content has already slid off, so no closing animation follows.
        activity.overridePendingTransition(0, 0);
    }
}
