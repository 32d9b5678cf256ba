package com.beltevel.view.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import unnamed.BaseActivity;

/**
 * Base of the app's dialogs: the hosting screen as host, and the dialog made by createDialog,
 * cancelable or not as cancelable says when it is made.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    public BaseActivity host;
    /** Whether back or a touch outside cancels the dialog; set before the dialog is made. */
    public boolean cancelable = true;
    /** The dialog createDialog made, once made. */
    public Dialog dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity is not a BaseActivity.
        host = (BaseActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the helpers below do nothing, since each checks host.
        host = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = createDialog(savedInstanceState);
        // Applied after createDialog, so a subclass that sets cancelable there still has it take
        // effect.
        setCancelable(cancelable);
        return dialog;
    }

    /** Makes the dialog; subclasses make their own. */
    public Dialog createDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /** Shows a message on the host screen (a snackbar, or a toast where none can show). */
    public void showSnackbar(CharSequence message, int duration) {
        if (host != null) {
            host.showMessage(message, duration);
        }
    }

    /** Closes the dialog, also after the host's state was saved. */
    public void dismissSnackbar() {
        // Without a fragment manager (not added, or already removed) nothing happens.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    /** Shows a toast over the host screen; nothing once the dialog is detached. */
    public void showToast(CharSequence message, int duration) {
        if (host != null) {
            host.showToast(message, duration);
        }
    }

    /**
     * The string in the language the app shows (the language setting); without format arguments
     * it is returned as written, so it can serve as a format pattern.
     */
    public String getLocalizedString(int stringRes, Object... formatArgs) {
        return formatArgs.length == 0 ? getResources().getString(stringRes)
                : getResources().getString(stringRes, formatArgs);
    }
}
