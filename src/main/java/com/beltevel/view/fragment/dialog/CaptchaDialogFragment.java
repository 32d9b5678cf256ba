/*
 * Builds a dialog with the captcha image above a text field and loads that image off the main
 * thread. On OK, the hash of the image shown and the typed answer go into CaptchaHandler's static
 * fields before the listener is told. The dialog can be closed only by its buttons, and the image
 * load is dropped when the fragment is destroyed.
 */
package com.beltevel.view.fragment.dialog;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.beltevel.App;
import com.beltevel.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.AccountManager;
import unnamed.AppComponent;
import unnamed.CaptchaHandler;
import unnamed.EventBus;

/**
 * The forum's human verification: shows the captcha image of CaptchaHandler.captcha and takes
 * the answer, which the next form post sends (CaptchaHandler.hash and input); the listener then
 * repeats the request, or learns that the user cancelled.
 */
public class CaptchaDialogFragment extends BaseDialogFragment {
    public static final String TAG = CaptchaDialogFragment.class.getName();

    /**
     * The screen showing the dialog sets this before the user can answer; while it is null, both
     * buttons only close the dialog.
     */
    public CaptchaListener listener;
    public Disposable imageLoad;

    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        // The hash is read once, when the dialog is made, so OK always stores the hash of the
        // image on screen, even if CaptchaHandler.captcha changes meanwhile.
        final String hash = CaptchaHandler.captcha;
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        EditText answer = new EditText(getContext());
        answer.setInputType(InputType.TYPE_CLASS_TEXT);
        answer.setHint(R.string.captcha_hint);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.dialog_padding);
        layout.setPadding(padding, padding / 2, padding, 0);
        layout.addView(image);
        layout.addView(answer);

        // The image comes through the app's HTTP client, with the session's cookies.
        imageLoad = Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(AccountManager.baseUrl + "image.php?type=hv&hash=" + hash).build();
            try (Response response = App.instance.component.httpClientProvider.get().newCall(request).execute()) {
                byte[] bytes = response.body().bytes();
                // The response is closed by try-with-resources; a failed call clears the image
                // through the error handler, and bytes that do not decode give a null bitmap, so
                // nothing shows.
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(image::setImageBitmap, error -> image.setImageDrawable(null));

        // BaseDialogFragment.onCreateDialog applies this after createDialog returns, so back and
        // outside touches do nothing.
        cancelable = false;
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.captcha_title)
                .setView(layout)
                .setPositiveButton(R.string.button_ok, (d, which) -> {
                    // Both values must be stored before onConfirmed, since the repeated request (a
                    // refresh or a load of more) sends them.
                    CaptchaHandler.hash = hash;
                    CaptchaHandler.input = answer.getText().toString();
                    if (listener != null) {
                        listener.onConfirmed();
                    }
                })
                .setNegativeButton(R.string.button_cancel, (d, which) -> {
                    if (listener != null) {
                        listener.onCancelled();
                    }
                })
                .create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a late image from landing on a destroyed dialog.
        EventBus.dispose(imageLoad);
    }

    /** Told when the user answered (the request is to be made again) or cancelled. */
    public interface CaptchaListener {
        void onCancelled();

        void onConfirmed();
    }
}
