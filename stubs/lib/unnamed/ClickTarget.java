package unnamed;

import android.view.MotionEvent;
import android.view.View;
import java.lang.ref.WeakReference;
import java.util.Map;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface ClickTarget {
    Map<String, WeakReference<View>> getAssetViews();

    void onClick(View view);

    void onTouch(View view, MotionEvent event);
}
