package unnamed;

import android.view.MotionEvent;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class TouchEventDispatcher {
    public MotionListener listener;

    public void prepare() { throw new UnsupportedOperationException(); }

    public boolean isReady() { throw new UnsupportedOperationException(); }

    public interface MotionListener {
        void onMotionEvent(MotionEvent event);
    }
}
