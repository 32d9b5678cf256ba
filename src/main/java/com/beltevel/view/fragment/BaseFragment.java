/*
 * Gives fragments hosted by a BaseActivity a reference to that host, held from attach until
 * detach, and the preferences and theme objects from the application component. Snackbars and
 * alert dialogs are shown through the host's coordinator layout and dialog method. Each helper
 * does nothing while host is null. Both onStart and onStop call ActivityTracker.update().
 */
package com.beltevel.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.beltevel.App;

import java.lang.ref.WeakReference;

import unnamed.ActivityTracker;
import unnamed.AppComponent;
import unnamed.BaseActivity;
import unnamed.AppPreferences;
import unnamed.ThemeManager;

public abstract class BaseFragment extends Fragment {
    public AppPreferences preferences;
    public ThemeManager themeManager;

    public BaseActivity host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the attaching context is not a BaseActivity, so
        // every activity hosting these fragments must extend it.
        host = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both objects come from the application-wide component and stay null until onCreate runs,
        // so they cannot be used in onAttach.
        AppComponent component = App.instance.component;
        preferences = component.preferencesProvider.get();
        themeManager = component.themeManagerProvider.get();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With host cleared, showSnackbar, showAlertDialog and dismissSnackbar do nothing after
        // detach instead of reaching a stale activity.
        host = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The snackbar is dismissed only when a resumed fragment is being hidden, not on a
        // visibility change before it resumes.
        if (isResumed() && !isVisibleToUser) {
            dismissSnackbar();
        }
    }

    public void showSnackbar(CharSequence text, int duration) {
        if (host != null) {
            Snackbar snackbar = Snackbar.make(host.coordinatorLayout, text, duration);
            snackbar.show();
            // dismissSnackbar looks for the current snackbar in host.snackbarRef rather than in
            // this fragment.
            host.rememberSnackbar(snackbar);
        }
    }

    public void showAlertDialog(CharSequence title, CharSequence message,
                                CharSequence positiveButtonText, DialogInterface.OnClickListener positiveClickListener,
                                CharSequence negativeButtonText, DialogInterface.OnClickListener negativeClickListener) {
        if (host != null) {
            host.showDialog(title, message, positiveButtonText, positiveClickListener, negativeButtonText, negativeClickListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityTracker.update();
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityTracker.update();
    }

    public void dismissSnackbar() {
        if (host != null) {
            WeakReference<Snackbar> ref = host.snackbarRef;
            if (ref != null) {
                Snackbar snackbar = ref.get();
                if (snackbar != null && snackbar.isShownOrQueued()) {
                    snackbar.dismiss();
                }
                // The reference is cleared even when the snackbar was already gone or collected,
                // so the next call returns at once.
                host.snackbarRef = null;
            }
        }
    }
}
