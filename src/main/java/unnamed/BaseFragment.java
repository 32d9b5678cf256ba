package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

/**
 * Base of the settings screens: the hosting screen as activity and the app's settings as
 * preferences. A screen adds its preferences from its XML in onCreate.
 */
public abstract class BaseFragment extends PreferenceFragmentCompat {
    public BaseActivity activity;
    public AppPreferences preferences;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        preferences = AppPreferences.getInstance();
        super.onCreate(savedInstanceState);
    }

    /** The screens add their preferences in onCreate (addPreferencesFromResource). */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }
}
