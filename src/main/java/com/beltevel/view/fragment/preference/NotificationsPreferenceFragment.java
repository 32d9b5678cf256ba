/*
 * Shows the notification settings screen. An interval of 0 turns notifications off:
 * refreshNotificationPrefs disables the dependent entries and shows the disabled summary. A change
 * to the interval key reschedules NotificationService before the screen is redrawn. From Android O
 * the channel settings entry replaces the sound switch and opens the system notification screen
 * chosen by the running API level.
 */
package com.beltevel.view.fragment.preference;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import androidx.preference.Preference;

import com.beltevel.R;
import com.beltevel.service.NotificationService;
import com.beltevel.view.fragment.dialog.CommonEditTextDialogFragment;

import unnamed.ActivityTracker;
import unnamed.AppPreferences;
import unnamed.BasePreferenceFragment;
import unnamed.MinMaxInputFilter;

public final class NotificationsPreferenceFragment extends BasePreferenceFragment {
	
	public AppPreferences settings = AppPreferences.getInstance();
	
	public Preference serviceIntervalPref;
	public Preference notificationSettingsPref;
	public Preference notificationSoundPref;
	
	public final void refreshNotificationPrefs() {
		// An interval of 0 disables the three notify-on entries, the channel settings entry and
		// the sound switch; an interval of 30 enables them and puts 30 into the summary.
		final boolean enableNotifyOn = settings.getNotifyInterval() > 0;
		findPreference(getText(R.string.pref_key_notify_on_new_quotes)).setEnabled(enableNotifyOn);
		findPreference(getText(R.string.pref_key_notify_on_new_private_messages)).setEnabled(enableNotifyOn);
		findPreference(getText(R.string.pref_key_notify_on_unread_subscriptions)).setEnabled(enableNotifyOn);
		notificationSettingsPref.setEnabled(enableNotifyOn);
		notificationSoundPref.setEnabled(enableNotifyOn);
		serviceIntervalPref.setSummary(!enableNotifyOn
				? getString(R.string.pref_notification_service_interval_summary_disabled)
				: getString(R.string.pref_notification_service_interval_summary, settings.getNotifyInterval()));
	}
	
	/**
	 * Handles the interval dialog and the link to the system notification settings; any other key
	 * returns false.
	 */
	@Override public boolean onPreferenceTreeClick(Preference preference) {
		if (preference.getKey().equals(serviceIntervalPref.getKey())) {
			final CommonEditTextDialogFragment dialog = new CommonEditTextDialogFragment();
			dialog.title = getString(R.string.pref_notification_service_interval);
			dialog.hint = getString(R.string.pref_notification_service_interval_hint);
			dialog.setInitialText(Integer.toString(settings.getNotifyInterval()));
			dialog.inputType = InputType.TYPE_CLASS_NUMBER;
			// Input is limited to 0 to 1440, and refreshNotificationPrefs treats 0 as off.
			dialog.inputFilters = new InputFilter[]{new MinMaxInputFilter(0, 1440)};
			dialog.positiveText = getString(R.string.button_ok);
			dialog.callback = new CommonEditTextDialogFragment.CommonEditTextCallback() {
				@Override public void onPositiveClick(CommonEditTextDialogFragment dialog, EditText editText) {
					settings.putInt(R.string.pref_key_notification_service_interval, Integer.parseInt(editText.getText().toString()));
					dialog.dismiss();
				}
			};
			dialog.show(activity.getSupportFragmentManager(), CommonEditTextDialogFragment.TAG);
			return true;
		} else if (preference.getKey().equals(notificationSettingsPref.getKey())) {
			final Context context = getContext();
			final Intent intent = new Intent();
			// The intent is built per API level. O and later open the channel screen for the
			// general channel, and P also adds NEW_TASK. Lollipop up to O passes package and uid
			// extras. KitKat opens the app details page.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
				intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
				intent.putExtra(Settings.EXTRA_CHANNEL_ID, "com.beltevel.notification.general");
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
				intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
				intent.putExtra(Settings.EXTRA_CHANNEL_ID, "com.beltevel.notification.general");
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				intent.putExtra("app_package", context.getPackageName());
				intent.putExtra("app_uid", context.getApplicationInfo().uid);
			} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setData(Uri.parse("package:" + context.getPackageName()));
			}
			context.startActivity(intent);
			return true;
		}
		return false;
	}
	
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity.setTitle(R.string.pref_notifications);
		addPreferencesFromResource(R.xml.notifications_preferences);
		serviceIntervalPref = findPreference(getText(R.string.pref_key_notification_service_interval));
		notificationSettingsPref = findPreference(getText(R.string.pref_key_notification_settings));
		notificationSoundPref = findPreference(getText(R.string.pref_key_make_notification_sound));
		// On O and later the channel settings entry is shown and the sound switch hidden; below O
		// it is the other way round.
		final boolean allowNotificationChannelSettings = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
		notificationSettingsPref.setVisible(allowNotificationChannelSettings);
		notificationSoundPref.setVisible(!allowNotificationChannelSettings);
		refreshNotificationPrefs();
		// Only the interval and channel entries are registered for clicks; the other entries are
		// not.
		registerClickListeners(this, serviceIntervalPref, notificationSettingsPref);
	}
	
	@Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		ActivityTracker.track(sharedPreferences);
		// Only the interval key reschedules the service sync and redraws the enabled states.
		if (key.equals(getString(R.string.pref_key_notification_service_interval))) {
			NotificationService.scheduleSync(activity);
			refreshNotificationPrefs();
		}
	}
	
	
}
