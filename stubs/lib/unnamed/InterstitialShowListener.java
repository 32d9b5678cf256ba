package unnamed;

import android.content.Context;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface InterstitialShowListener {
    void showInterstitial(boolean flag, Context context);
}
