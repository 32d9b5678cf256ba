/*
 * Shows the network settings screen. The host IP entry is editable only under one DNS lookup
 * method, and it is edited in a dialog that stores only text accepted as IPv4. Every reported
 * preference change offers to restart the app.
 */
package com.beltevel.view.fragment.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

import androidx.preference.Preference;

import com.beltevel.R;
import com.beltevel.view.activity.MainActivity;
import com.beltevel.view.fragment.dialog.CommonEditTextDialogFragment;

import unnamed.ActivityTracker;
import unnamed.AppPreferences;
import unnamed.BasePreferenceFragment;
import unnamed.MediaUtils;

public final class NetworkPreferenceFragment extends BasePreferenceFragment {
	
	public AppPreferences settings = AppPreferences.getInstance();
	
	public Preference hostIpPref;
	
	/**
	 * The DNS lookup method is stored as a string and parsed to an int, and only 2 enables the
	 * host IP entry: a stored "2" enables it and "1" disables it.
	 */
	public final void refreshNetworkPrefs() {
		hostIpPref.setSummary(settings.getHostIp());
		final int dnsLookupMethod = Integer.parseInt(settings.getString(R.string.pref_key_dns_lookup_method, R.string.pref_default_dns_lookup_method));
		hostIpPref.setEnabled(dnsLookupMethod == 2);
	}
	
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity.setTitle(R.string.pref_network);
		addPreferencesFromResource(R.xml.network_preferences);
		findPreference(getString(R.string.pref_key_dns_lookup_method));
		hostIpPref = findPreference(getString(R.string.pref_key_host_ip));
		hostIpPref.setOnPreferenceClickListener(this);
		refreshNetworkPrefs();
	}
	
	/**
	 * Runs for any key, so every reported change refreshes the entry and asks whether to restart
	 * now or later; the later button has no action.
	 */
	@Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		ActivityTracker.track(sharedPreferences);
		refreshNetworkPrefs();
		activity.showDialog(null, getText(R.string.message_required_restart),
				getText(R.string.button_restart),
				(d, w) -> MainActivity.restartApp(activity, false),
				getText(R.string.button_later), null);
	}
	
	@Override public boolean onPreferenceTreeClick(Preference preference) {
		if (preference.getKey().equals(hostIpPref.getKey())) {
			CommonEditTextDialogFragment dialog = new CommonEditTextDialogFragment();
			dialog.title = getString(R.string.pref_host_ip);
			dialog.hint = getString(R.string.pref_host_ip);
			dialog.setInitialText(settings.getHostIp());
			dialog.inputType = InputType.TYPE_CLASS_NUMBER;
			dialog.neutralText = getString(R.string.button_default);
			// Lets dots through alongside digits so that dotted addresses can be typed.
			dialog.keyListener = DigitsKeyListener.getInstance("0123456789.");
			dialog.callback = new CommonEditTextDialogFragment.CommonEditTextCallback() {
				@Override public void onNeutralClick(CommonEditTextDialogFragment dialog, EditText editText) {
					// The default button only refills the field; nothing is stored until the OK
					// button passes validation.
					dialog.setInitialText(getString(R.string.pref_default_host_ip));
				}
				
				@Override
				public void onPositiveClick(CommonEditTextDialogFragment dialog, EditText editText) {
					// The trimmed text is stored only if MediaUtils.isIpv4Address accepts it.
					// Otherwise the dialog stays open with an error on the field.
					final String text = editText.getText().toString().trim();
					if (MediaUtils.isIpv4Address(text)) {
						settings.putString(R.string.pref_key_host_ip, text);
						dialog.dismiss();
						return;
					}
					editText.setError(getText(R.string.pref_host_ip_error));
				}
			};
			dialog.show(activity.getSupportFragmentManager(), CommonEditTextDialogFragment.TAG);
			return true;
		}
		return false;
	}
	
	
}
