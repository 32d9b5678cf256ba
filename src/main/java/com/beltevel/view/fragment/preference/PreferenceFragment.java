/*
 * Shows the top-level settings list and opens a sub-screen for each category. onCreate inflates
 * the list, stores the eight category entries and registers the fragment as their click listener.
 * onPreferenceTreeClick passes the clicked key to PreferenceActivity.openPreference.
 */
package com.beltevel.view.fragment.preference;

import android.os.Bundle;

import androidx.preference.Preference;

import com.beltevel.R;
import com.beltevel.view.activity.PreferenceActivity;

import unnamed.BasePreferenceFragment;

public final class PreferenceFragment extends BasePreferenceFragment {
	
	public Preference aboutPref;
	public Preference imagesPref;
	public Preference generalPref;
	public Preference networkPref;
	public Preference emoticonsPref;
	public Preference appearancePref;
	public Preference notificationsPref;
	public Preference backupRestorePref;
	
	/**
	 * Each of the eight branches makes the same call, so a matched key is forwarded unchanged and
	 * the click is reported as handled; any other key returns false.
	 */
	@Override public boolean onPreferenceTreeClick(Preference preference) {
		final String key = preference.getKey();
		if (key.equals(generalPref.getKey())) {
			PreferenceActivity.openPreference(getActivity(), key);
			return true;
		} else if (key.equals(appearancePref.getKey())) {
			PreferenceActivity.openPreference(getActivity(), key);
			return true;
		} else if (key.equals(notificationsPref.getKey())) {
			PreferenceActivity.openPreference(getActivity(), key);
			return true;
		} else if (key.equals(imagesPref.getKey())) {
			PreferenceActivity.openPreference(getActivity(), key);
			return true;
		} else if (key.equals(emoticonsPref.getKey())) {
			PreferenceActivity.openPreference(getActivity(), key);
			return true;
		} else if (key.equals(networkPref.getKey())) {
			PreferenceActivity.openPreference(getActivity(), key);
			return true;
		} else if (key.equals(backupRestorePref.getKey())) {
			PreferenceActivity.openPreference(getActivity(), key);
			return true;
		} else if (key.equals(aboutPref.getKey())) {
			PreferenceActivity.openPreference(getActivity(), key);
			return true;
		}
		return false;
	}
	
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lookups depend on the XML being added first. The fields must be set before any
		// click, because onPreferenceTreeClick reads each key in turn.
		addPreferencesFromResource(R.xml.preferences);
		generalPref = findPreference(getString(R.string.pref_key_general));
		appearancePref = findPreference(getString(R.string.pref_key_appearance));
		notificationsPref = findPreference(getString(R.string.pref_key_notifications));
		imagesPref = findPreference(getString(R.string.pref_key_images));
		emoticonsPref = findPreference(getString(R.string.pref_key_emoticons));
		networkPref = findPreference(getString(R.string.pref_key_network));
		backupRestorePref = findPreference(getString(R.string.pref_key_backup_and_restore));
		aboutPref = findPreference(getString(R.string.pref_key_about));
		registerClickListeners(this, generalPref,
				appearancePref, imagesPref, emoticonsPref, notificationsPref, networkPref, backupRestorePref, aboutPref);
	}
	
	
}
