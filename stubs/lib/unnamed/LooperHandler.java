package unnamed;

import android.os.Handler;
import android.os.Looper;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }
}
