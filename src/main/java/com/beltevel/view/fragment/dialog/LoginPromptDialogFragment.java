/*
 * Tells the user they must log in and, on confirmation, opens the navigation drawer of the host
 * activity. The host must be a PromptActivity, and the drawer controller is started first when it
 * has not been started yet.
 */
package com.beltevel.view.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.drawerlayout.widget.DrawerLayout;

import com.beltevel.R;

import unnamed.BaseActivity;
import unnamed.PromptActivity;
import androidx.appcompat.app.AlertDialog;
import unnamed.DrawerController;
import unnamed.LoginSession;
import com.mikepenz.materialdrawer.Drawer;

public final class LoginPromptDialogFragment extends BaseDialogFragment {

    public static final String TAG = LoginPromptDialogFragment.class.getName();

    /**
     * Returns true whenever LoginSession reports no login, whether or not the dialog was actually
     * shown. The dialog is shown only while activity.active is set; when logged in, it returns
     * false and shows nothing.
     */
    public static boolean promptIfLoggedOut(BaseActivity activity) {
        if (!LoginSession.getInstance().isLoggedIn()) {
            if (activity.active) {
                new LoginPromptDialogFragment().show(
                        activity.getSupportFragmentManager(), TAG);
            }
            return true;
        }
        return false;
    }

    /** The same as promptIfLoggedOut, under the name the post screens use. */
    public static boolean showIfNotLoggedIn(BaseActivity activity) {
        return promptIfLoggedOut(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast throws ClassCastException if the hosting activity is not a PromptActivity.
        PromptActivity activity = (PromptActivity) host;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.message_login_prompt);
        builder.setPositiveButton(R.string.login_dialog_title, (dialog, which) -> {
            DrawerController controller = activity.drawerModule.controller;
            // The started flag keeps the controller from being started twice when the prompt is
            // accepted more than once.
            if (!controller.started) {
                controller.start(activity);
            }
            Drawer holder = activity.navigationModule.holder;
            DrawerLayout drawerLayout = holder.getDrawerLayout();
            // The drawer is opened only when both a drawer layout and a slider exist; otherwise
            // the button just closes the dialog.
            if (drawerLayout != null && holder.getSlider() != null) {
                holder.openDrawer();
            }
        });
        builder.setNegativeButton(R.string.button_cancel, null);
        return builder.create();
    }
}
