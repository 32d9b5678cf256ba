package unnamed;

import android.os.Bundle;

/**
 * Single-method callback that receives one CallbackResult.
 */
public interface ResultCallback {
    void onResult(CallbackResult result);

    /**
     * Delivers a result bundle, or null when the call failed.
     */
    default void deliverResult(Bundle result) {
        onResult(null);
    }
}
