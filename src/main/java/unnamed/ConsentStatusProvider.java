/*
 * Reports which consent scopes are active for an app id by asking a shared ConsentStore at the
 * current time and merging both answers into one Status.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.heartbeatinfo.Status;

public class ConsentStatusProvider implements ConsentStatusSource {
    public ConsentStore store;

    public ConsentStatusProvider(Context context) {
        this.store = ConsentStore.getInstance(context);
    }

    @Override
    public Status getStatus(String appId) {
        // One timestamp feeds both checks so they judge the same instant; both true gives
        // COMBINED, only global GLOBAL, only SDK SDK, neither NONE.
        long currentTimeMillis = System.currentTimeMillis();
        boolean sdkEnabled = this.store.isSdkEnabled(appId, currentTimeMillis);
        boolean globalEnabled = this.store.isGlobalEnabled(currentTimeMillis);
        return sdkEnabled && globalEnabled ? Status.COMBINED
                : globalEnabled ? Status.GLOBAL
                : sdkEnabled ? Status.SDK
                : Status.NONE;
    }
}
