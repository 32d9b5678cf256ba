package unnamed;

import android.view.MotionEvent;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface ClickAndTouchListener {
    void handleClick();

    void handleTouch(MotionEvent event);
}
