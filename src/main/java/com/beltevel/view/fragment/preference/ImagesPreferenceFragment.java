/*
 * Shows the images settings screen and keeps its summaries in step with the stored settings.
 * onCreate inflates the entries, stores each one in a field, fills the summaries through
 * refreshImagesPrefs and registers the fragment for clicks. Clicks in onPreferenceTreeClick open
 * edit dialogs or the folder picker, and the picker's result comes back in onActivityResult.
 * onSharedPreferenceChanged reacts to stored changes by refreshing summaries, setting an activity
 * result or offering Imgur sign-in. The Disposable from setupImgurAccount is kept in a field so
 * that onDestroy can release it.
 */
package com.beltevel.view.fragment.preference;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.preference.Preference;

import com.beltevel.App;
import com.beltevel.R;
import com.beltevel.view.activity.BrowserActivity;
import com.beltevel.view.fragment.dialog.CommonEditTextDialogFragment;
import com.beltevel.view.fragment.dialog.ResizedImageSizesDialogFragment;

import java.io.File;

import unnamed.ActivityTracker;
import unnamed.AsyncUtils;
import unnamed.BasePreferenceFragment;
import io.reactivex.disposables.Disposable;
import unnamed.EventBus;
import unnamed.FolderPickCallback;
import unnamed.ImgurAccountCallback;
import unnamed.ImgurClient;
import unnamed.Logger;
import unnamed.MinMaxInputFilter;
import unnamed.Preconditions;

public final class ImagesPreferenceFragment extends BasePreferenceFragment {
	
	public Preference clearCachePref;
	public Preference cacheSizePref;
	public Preference imgurAlbumPref;
	public Preference useImgurAccountPref;
	/**
	 * Assigned by setupImgurAccount and passed to EventBus.dispose in onDestroy.
	 */
	public Disposable imgurAccountRequest;
	public Preference downloadLocationPref;
	public Preference resizedImageSizesPref;
	
	@Override public void onDestroy() {
		super.onDestroy();
		EventBus.dispose(imgurAccountRequest);
	}
	
	@SuppressLint("DefaultLocale")
	public final void refreshImagesPrefs() {
		final int cacheSize = settings.getImageCacheSize();
		final boolean resizeImages = settings.getBoolean(R.string.pref_key_resize_images, R.bool.pref_default_resize_images);
		clearCachePref.setSummary(getText(R.string.pref_clear_images_cache_calculating));
		// A cache size of 0 selects the unlimited text; any other value, for example 250, becomes
		// the format argument of the size summary.
		cacheSizePref.setSummary(cacheSize == 0
				? getString(R.string.pref_images_cache_size_summary_unlimited)
				: getString(R.string.pref_images_cache_size_summary, cacheSize));
		// The album entry is usable only while settings report an Imgur login.
		imgurAlbumPref.setEnabled(settings.isImgurLoggedIn());
		resizedImageSizesPref.setEnabled(resizeImages);
		resizedImageSizesPref.setSummary(String.format("%d x %d", settings.getResizedImageMaxWidth(), settings.getResizedImageMaxHeight()));
		AsyncUtils.runInBackground(() -> {
			// Measures the glide folder under the app cache dir; dividing by 1024 twice gives
			// megabytes, so 5,242,880 bytes shows as 5.0.
			final double sizeInBytes = Preconditions.getDirectorySize(new File(activity.getCacheDir(), "glide"));
			// The summary is set on the main thread, and only while the screen is still attached.
			activity.runOnUiThread(() -> {
				if (isAdded()) clearCachePref.setSummary(getString(R.string.pref_clear_images_cache_used, sizeInBytes / 1024 / 1024));
			});
		});
	}
	
	
	/**
	 * Builds an Imgur client on the application instance and calls init before client::request is
	 * subscribed together with account. The returned Disposable is kept so that onDestroy can
	 * release it.
	 */
	public final void setupImgurAccount(ImgurAccountCallback account) {
		final ImgurClient client = ImgurClient.create(App.instance);
		client.init();
		imgurAccountRequest = AsyncUtils.subscribe(client::request, account);
	}
	
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity.setTitle(R.string.pref_images);
		// The entries can be looked up only after the XML is added, and they must be set before
		// refreshImagesPrefs runs, because it dereferences them.
		addPreferencesFromResource(R.xml.images_preferences);
		downloadLocationPref = findPreference(getText(R.string.pref_key_download_images_location));
		downloadLocationPref.setSummary(settings.getDownloadLocation());
		cacheSizePref = findPreference(getText(R.string.pref_key_images_cache_size));
		clearCachePref = findPreference(getText(R.string.pref_key_clear_images_cache));
		useImgurAccountPref = findPreference(getText(R.string.pref_key_use_imgur_account));
		imgurAlbumPref = findPreference(getText(R.string.pref_key_imgur_album));
		resizedImageSizesPref = findPreference(getText(R.string.pref_key_resized_image_sizes));
		refreshImagesPrefs();
		// Only these five entries send clicks to onPreferenceTreeClick; the Imgur account entry is
		// handled through its stored-value change in onSharedPreferenceChanged.
		registerClickListeners(this, downloadLocationPref,
				cacheSizePref, clearCachePref,
				imgurAlbumPref, resizedImageSizesPref);
	}
	
	@Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		ActivityTracker.track(sharedPreferences);
		if (key.equals(getString(R.string.pref_key_stretch_images))
				|| key.equals(getString(R.string.pref_key_auto_play_gif))) {
			// Lets the calling activity know that image display settings changed
			activity.setResult(21);
		} else if (key.equals(getString(R.string.pref_key_images_cache_size))) {
			// A cache-size change redraws the summaries through runAsync, while the branches below
			// refresh inline.
			runAsync(this::refreshImagesPrefs);
		} else if (key.equals(useImgurAccountPref.getKey())) {
			refreshImagesPrefs();
			// If settings report an Imgur login after the toggle changes, a dialog offers to open
			// the Imgur sign-in page in BrowserActivity.
			if (settings.isImgurLoggedIn()) {
				// noinspection ConstantConditions
				activity.showDialog(null, getText(R.string.message_login_to_imgur),
						(d, w) -> BrowserActivity.openImgurSignIn(activity));
			}
		} else if (key.equals(getString(R.string.pref_key_resize_images))
				|| key.equals(getString(R.string.pref_key_resized_image_max_width))
				|| key.equals(getString(R.string.pref_key_resized_image_max_height))) {
			// Turning resizing on or off, or changing either maximum, updates the enabled state
			// and the "W x H" summary.
			refreshImagesPrefs();
		}
	}
	
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 11 is the request code of the folder picker
		if (requestCode == 11) Preconditions.handleFolderResult(resultCode, data, new FolderPickCallback() {
			@Override
			public void onFolderPicked(File folder) {
				final String path = folder.toString();
				settings.putString(R.string.pref_key_download_images_location, path);
				downloadLocationPref.setSummary(path);
			}
			
			@Override
			public void onError(Throwable throwable) {
				Logger.error(throwable, "Failed to pick folder");
			}
			
			@Override
			public void cancel() {
			}
		});
	}
	
	/**
	 * Matches the clicked entry by key. Returning true marks the click as handled; false leaves it
	 * to the default handling.
	 */
	@Override public boolean onPreferenceTreeClick(Preference preference) {
		if (preference.getKey().equals(cacheSizePref.getKey())) {
			final CommonEditTextDialogFragment dialog = new CommonEditTextDialogFragment();
			dialog.title = getString(R.string.pref_images_cache_size);
			dialog.hint = getString(R.string.pref_images_cache_size_hint);
			dialog.setInitialText(Integer.toString(settings.getImageCacheSize()));
			dialog.inputType = InputType.TYPE_CLASS_NUMBER;
			// Accepts digits only, kept between 0 and Integer.MAX_VALUE; refreshImagesPrefs shows
			// 0 as unlimited.
			dialog.inputFilters = new InputFilter[]{new MinMaxInputFilter(0, Integer.MAX_VALUE)};
			dialog.positiveText = getString(R.string.button_ok);
			dialog.callback = new CommonEditTextDialogFragment.CommonEditTextCallback() {
				@Override public void onPositiveClick(CommonEditTextDialogFragment dialog, EditText editText) {
					// When this key's change is reported, the cache-size branch of
					// onSharedPreferenceChanged redraws the summary.
					settings.putInt(R.string.pref_key_images_cache_size, Integer.parseInt(editText.getText().toString()));
					dialog.dismiss();
				}
			};
			dialog.show(activity.getSupportFragmentManager(), CommonEditTextDialogFragment.TAG);
			return true;
		} else if (preference.getKey().equals(clearCachePref.getKey())) {
			// Shows the success toast and calls refreshImagesPrefs, which measures the glide
			// folder again.
			runAsync(() -> {
				activity.showToast(getText(R.string.message_clear_images_cache_successful), Toast.LENGTH_SHORT);
				refreshImagesPrefs();
			});
			return true;
		} else if (preference.getKey().equals(downloadLocationPref.getKey())) {
			// Request code 11 sends the result to the folder branch of onActivityResult.
			startActivityForResult(Preconditions.createFolderPickerIntent(activity), 11);
			return true;
		} else if (preference.getKey().equals(imgurAlbumPref.getKey())) {
			final CommonEditTextDialogFragment dialog = new CommonEditTextDialogFragment();
			// Empty text is accepted, so the stored album id can become an empty string.
			dialog.allowEmpty = true;
			dialog.title = getString(R.string.pref_imgur_album);
			dialog.hint = getString(R.string.imgur_account_dialog_album_id);
			dialog.setInitialText(settings.getImgurAlbumId());
			dialog.inputType = InputType.TYPE_CLASS_TEXT;
			dialog.positiveText = getString(R.string.button_ok);
			dialog.callback = new CommonEditTextDialogFragment.CommonEditTextCallback() {
				@Override public void onPositiveClick(CommonEditTextDialogFragment dialog, EditText editText) {
					settings.putString(R.string.pref_key_imgur_album, editText.getText().toString());
					dialog.dismiss();
				}
			};
			dialog.show(activity.getSupportFragmentManager(), CommonEditTextDialogFragment.TAG);
			return true;
		} else if (preference.getKey().equals(resizedImageSizesPref.getKey())) {
			final ResizedImageSizesDialogFragment dialog = new ResizedImageSizesDialogFragment();
			// No callback is set here; onSharedPreferenceChanged picks up changes to the resize
			// width and height keys.
			dialog.show(activity.getSupportFragmentManager(), ResizedImageSizesDialogFragment.TAG);
			return true;
		}
		return false;
	}
	
}
