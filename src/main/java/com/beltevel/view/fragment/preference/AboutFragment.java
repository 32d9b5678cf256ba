/*
 * Builds the About screen and turns clicks on its six preferences into actions: an update check,
 * changelog and FAQ dialogs, the store page, a feedback post and a support dialog. The static
 * helpers take any BaseActivity, so other screens can call them too. The changelog and FAQ helpers
 * follow one pattern. Each shows a loading dialog, fetches text through ApiClient asynchronously,
 * dismisses the dialog in both callbacks, and renders the body as markdown only if the activity is
 * still resumed. The update check shares the static updateCheckRunning flag, which both of its
 * callbacks clear.
 */
package com.beltevel.view.fragment.preference;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.Preference;

import com.beltevel.R;
import com.beltevel.view.activity.MainActivity;
import com.beltevel.view.activity.PostActivity;
import com.beltevel.view.fragment.dialog.SupportDevelopmentDialogFragment;

import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable;

import unnamed.ActivityTracker;
import unnamed.ApiClient;
import unnamed.AppConfig;
import androidx.appcompat.app.AlertDialog;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.PreferenceManager;
import unnamed.ChangelogDialogs;
import unnamed.ErrorMessages;
import unnamed.FaqDialogs;
import unnamed.MarkdownRenderer;
import unnamed.ReadStateStore;
import unnamed.ResourceUtil;
import unnamed.UpdateChecker;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.Preconditions;

public final class AboutFragment extends BaseFragment {

  public Preference changelogPreference;
  public Preference faqPreference;
  public Preference updatePreference;
  public Preference feedbackPreference;
  public Preference ratePreference;
  public Preference supportPreference;

  /**
   * Static, so it outlives this fragment instance. Only the click handler sets it, but both
   * checkForUpdate callbacks clear it, including calls made with userInitiated false.
   */
  public static boolean updateCheckRunning;

  /**
   * Matches the clicked preference by key against each stored preference. It returns true when it
   * handles the click and false otherwise, so the base class can deal with unknown keys.
   */
  @Override
  public boolean onPreferenceTreeClick(Preference preference) {
    BaseActivity activity = (BaseActivity) getActivity();
    String key = preference.getKey();

    if (key.equals(updatePreference.getKey())) {
      // A tap while a check is already running does nothing, but it is still reported as handled.
      if (!updateCheckRunning) {
        updateCheckRunning = true;
        checkForUpdate(activity, true);
      }
      return true;
    }

    if (key.equals(changelogPreference.getKey())) {
      showChangelog(activity);
      return true;
    }

    if (key.equals(faqPreference.getKey())) {
      showFaq(activity);
      return true;
    }

    if (key.equals(ratePreference.getKey())) {
      Preconditions.openStorePage(getActivity());
      return true;
    }

    if (key.equals(feedbackPreference.getKey())) {
      // Opens the main screen first and then the default bookmark post, in that order.
      MainActivity.startMainByUser(activity);
      PostActivity.openDefaultBookmarkPost(activity);
      return true;
    }

    if (key.equals(supportPreference.getKey())) {
      new SupportDevelopmentDialogFragment().show(activity.getSupportFragmentManager(),
          SupportDevelopmentDialogFragment.TAG);
      return true;
    }

    return false;
  }

  /**
   * The preferences can only be looked up after addPreferencesFromResource has inflated the XML.
   * Before that, findPreference returns null and the key comparisons in the click handler would
   * fail.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity.setTitle(R.string.pref_about);

    addPreferencesFromResource(R.xml.about);

    updatePreference = findPreference(getString(R.string.pref_key_check_for_updates));
    changelogPreference = findPreference(getString(R.string.pref_key_changelog));
    faqPreference = findPreference(getString(R.string.pref_key_faq));
    feedbackPreference = findPreference(getString(R.string.pref_key_feedback_and_support));
    ratePreference = findPreference(getString(R.string.pref_key_rate_on_google_play));
    supportPreference = findPreference(getString(R.string.pref_key_support_development));

    setClickListeners(this, updatePreference, changelogPreference, faqPreference,
        feedbackPreference, ratePreference, supportPreference
    );
  }

  /**
   * userInitiated only controls the three toasts (checking, up to date, failure); the new-version
   * dialog appears either way. For example, a latest_version of 45 shows the update dialog, while
   * 44 shows the up-to-date toast only for a manual check.
   */
  public static void checkForUpdate(BaseActivity activity, boolean userInitiated) {
    if (userInitiated) {
      activity.showToast(activity.getText(R.string.message_checking_update), Toast.LENGTH_SHORT);
    }

    UpdateChecker.check(
        true,
        response -> {
          // 44 is the version code of this build
          if (AppConfig.getLong("latest_version") > 44L) {
            activity.showDialog(null, activity.getText(R.string.message_new_version_available),
                activity.getText(R.string.button_update), (dialog, which) -> {
                  Preconditions.openStorePage(activity);
                },
                activity.getText(R.string.button_later), null
            );
          } else {
            if (userInitiated) {
              activity.showToast(activity.getText(R.string.message_up_to_date), Toast.LENGTH_SHORT);
            }
          }
          // Cleared on the success path before the timestamp is written, so another check can
          // start.
          updateCheckRunning = false;

          // Update timestamp
          PreferenceManager preferences = ReadStateStore.getPreferenceManager();
          long currentTimeMillis = System.currentTimeMillis();
          // Only a completed check records a last-check time; the error callback leaves the stored
          // time unchanged.
          preferences.sharedPreferences.edit()
              .putLong(preferences.getKey(R.string.pref_key_last_check_update), currentTimeMillis)
              .apply();
          ActivityTracker.track(preferences.sharedPreferences);
        },
        throwable -> {
          if (userInitiated) {
            activity.showToast(activity.getText(R.string.message_unable_to_check_update), Toast.LENGTH_SHORT);
          }
          // Clearing the flag on failure lets the user tap again to retry.
          updateCheckRunning = false;
        }
    );
  }

  /**
   * Tapping outside does not close the loader, although the back key is not blocked here. The
   * dialog is returned so the caller can dismiss it when its request finishes.
   */
  public static ProgressDialog showLoadingDialog(BaseActivity activity) {
    ProgressDialog dialog = new ProgressDialog(activity);
    dialog.setMessage(ResourceUtil.getString(R.string.message_loading));
    dialog.setIndeterminateDrawable(new IndeterminateCircularProgressDrawable(activity));
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
    return dialog;
  }

  /**
   * dismiss throws IllegalArgumentException when the dialog's window is no longer attached, for
   * example after the activity is gone. It is swallowed so that late network callbacks do not
   * crash.
   */
  public static void dismissDialogSafely(ProgressDialog dialog) {
    try {
      if (dialog.isShowing()) {
        dialog.dismiss();
      }
    } catch (IllegalArgumentException e) {
      // ignored
    }
  }

  public static void showChangelog(BaseActivity activity) {
    ProgressDialog dialog = showLoadingDialog(activity);
    ApiClient.getInstance().getChangelog().enqueue(new Callback<String>() {
      @Override
      public void onResponse(Call<String> call, Response<String> response) {
        dismissDialogSafely(dialog);

        // No dialog is shown on an activity that is not resumed. An unsuccessful or empty response
        // is dropped without a message; only onFailure shows a toast.
        if (activity.resumed &&
            response.isSuccessful() && !TextUtils.isEmpty(response.body())) {
          AlertDialog.Builder builder = new AlertDialog.Builder(activity);
          builder.setTitle(R.string.pref_changelog);
          // A non-null message keeps the message TextView visible, so the markdown can be rendered
          // into it after show().
          builder.setMessage("");
          builder.setPositiveButton(R.string.button_ok, ChangelogDialogs.OK_LISTENER);
          AlertDialog result = builder.show();
          // The view can only be found after show(), because the dialog builds its content then.
          TextView messageView = result.findViewById(android.R.id.message);
          MarkdownRenderer.get(activity).render(messageView, response.body());
        }
      }

      @Override
      public void onFailure(Call<String> call, Throwable t) {
        dismissDialogSafely(dialog);
        activity.showToast(ErrorMessages.fromThrowable(t), Toast.LENGTH_SHORT);
      }
    });
  }

  /**
   * Same flow as showChangelog, but with the FAQ endpoint, title and OK listener.
   */
  public static void showFaq(BaseActivity activity) {
    ProgressDialog dialog = showLoadingDialog(activity);
    ApiClient.getInstance().getFaq().enqueue(new Callback<String>() {
      @Override
      public void onResponse(Call<String> call, Response<String> response) {
        dismissDialogSafely(dialog);

        if (activity.resumed &&
            response.isSuccessful() && !TextUtils.isEmpty(response.body())) {
          AlertDialog.Builder builder = new AlertDialog.Builder(activity);
          builder.setTitle(R.string.pref_faq);
          builder.setMessage("");
          builder.setPositiveButton(R.string.button_ok, FaqDialogs.OK_LISTENER);
          AlertDialog result = builder.show();
          TextView messageView = result.findViewById(android.R.id.message);
          MarkdownRenderer.get(activity).render(messageView, response.body());
        }
      }

      @Override
      public void onFailure(Call<String> call, Throwable t) {
        dismissDialogSafely(dialog);
        activity.showToast(ErrorMessages.fromThrowable(t), Toast.LENGTH_SHORT);
      }
    });
  }
}
