package unnamed;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/** A snackbar's action button: runs the action, then takes the snackbar down. */
public class SnackbarActionListener implements View.OnClickListener {
    public final Snackbar snackbar;
    public final View.OnClickListener listener;

    public SnackbarActionListener(Snackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The snackbar is dismissed only after the action returns; an exception from the action
        // leaves it showing.
        listener.onClick(view);
        snackbar.dismiss();
    }
}
