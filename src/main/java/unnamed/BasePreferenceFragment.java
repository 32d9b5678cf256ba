package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.bumptech.glide.Glide;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the settings screens (PreferenceActivity hosts them): the hosting screen as activity,
 * the app's settings as settings, and every change of a setting while the screen is shown handed
 * to onSharedPreferenceChanged. A screen adds its preferences from its XML in onCreate, after
 * super.onCreate.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat implements
        SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener {
    public BaseActivity activity;
    public AppPreferences settings;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must be a BaseActivity, or this cast throws.
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the framework's onCreate, which calls onCreatePreferences, so settings is
        // ready there and in the subclass after super.
        settings = AppPreferences.getInstance();
        super.onCreate(savedInstanceState);
    }

    /** The screens add their preferences in onCreate (addPreferencesFromResource). */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens only while the screen is resumed; the unregister in onPause matches every
        // registration here.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    /** Sends clicks on the given entries to onPreferenceTreeClick. */
    public void registerClickListeners(Preference.OnPreferenceClickListener listener, Preference... preferences) {
        for (Preference preference : preferences) {
            // Null entries are skipped, such as the result of findPreference for a key this screen
            // lacks.
            if (preference != null) {
                preference.setOnPreferenceClickListener(listener);
            }
        }
    }

    /**
     * Same as registerClickListeners.
     */
    public void setClickListeners(Preference.OnPreferenceClickListener listener, Preference... preferences) {
        registerClickListeners(listener, preferences);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Clicks and tree clicks end in one place, so a screen overrides only
        // onPreferenceTreeClick.
        return onPreferenceTreeClick(preference);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Every change is accepted unless a screen overrides this.
        return true;
    }

    /**
     * Empties the image cache off the main thread (the cache size or the cache itself changed),
     * then runs done on the main thread while the screen is still attached.
     */
    public void runAsync(Runnable done) {
        // The application context, so the background task does not hold on to the activity.
        Context context = activity.getApplicationContext();
        Completable.fromAction(() -> Glide.get(context).clearDiskCache())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The screen may have been left before the cache finished clearing.
                    if (isAdded()) {
                        done.run();
                    }
                }, error -> Logger.error(error, "Failed to clear the image cache"));
    }
}
