/*
 * Item-click listener for an alert dialog's list: reports the tapped position to the params' click
 * listener, then dismisses the dialog unless the list is single-choice.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import unnamed.lib.AlertController;

public class AlertItemClickListener implements AdapterView.OnItemClickListener {
    public final AlertController.AlertParams builder;
    public final AlertController controller;

    public AlertItemClickListener(AlertController.AlertParams builder, AlertController controller) {
        this.builder = builder;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The click listener runs before any dismissal, so it still sees the dialog open.
        builder.mOnClickListener.onClick(controller.mDialog, position);
        if (builder.mIsSingleChoice) {
            return;
        }
        controller.mDialog.dismiss();
    }
}
