package unnamed;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads the app's configuration (AppConfig) off the main thread for the update check; its
 * latest_version is the newest version code released. The outcome comes back on the main thread.
 */
public final class UpdateChecker {
    private UpdateChecker() {
    }

    /**
     * Fetches the configuration: onSuccess receives the latest version read, onFailure why none
     * could be read. activate asks for the fetched values to take effect at once; AppConfig's
     * values always do.
     */
    public static void check(boolean activate, Consumer<Object> onSuccess, Consumer<Throwable> onFailure) {
        Single.fromCallable(() -> {
            String latest = AppConfig.getString("latest_version");
            // A missing key reaches onFailure as an error rather than arriving as a null success.
            if (latest == null) {
                throw new IllegalStateException("No latest_version in the configuration");
            }
            // A value that is not a whole number throws NumberFormatException, which also goes to
            // onFailure.
            return Long.parseLong(latest);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onFailure);
    }

    /**
     * The automatic check: at most once a day (pref_key_last_check_update holds when the last one
     * went through), silent unless a newer version exists.
     */
    public static void checkDaily(BaseActivity activity) {
        PreferenceManager preferences = ReadStateStore.getPreferenceManager();
        long lastCheck = preferences.sharedPreferences.getLong(
                preferences.getKey(com.beltevel.R.string.pref_key_last_check_update), 0L);
        // Milliseconds since the stored check; with none stored (0) a check is due at once.
        if (System.currentTimeMillis() - lastCheck >= java.util.concurrent.TimeUnit.DAYS.toMillis(1)
                && !com.beltevel.view.fragment.preference.AboutFragment.updateCheckRunning) {
            // Set before the check starts, so calls made while it runs start no second check.
            com.beltevel.view.fragment.preference.AboutFragment.updateCheckRunning = true;
            com.beltevel.view.fragment.preference.AboutFragment.checkForUpdate(activity, false);
        }
    }
}
