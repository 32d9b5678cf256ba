/*
 * Shows a non-cancelable progress dialog while a request built by the subclass in createObservable
 * runs on the RxJava io scheduler, then delivers its value on the main thread to onSuccess or its
 * error to handleError. onCreate starts the request at once, and the instance is retained, so one
 * request runs per instance. A CaptchaError sets captchaPending so the doFinally step skips
 * dismissSnackbar and shows the captcha; confirming it calls startLoading again, and cancelling it
 * calls dismissSnackbar. Subclasses supply createObservable and getLoadingMessage and usually
 * extend onSuccess, calling super first.
 */
package com.beltevel.view.fragment.dialog.progress;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.beltevel.R;
import com.beltevel.service.ApiService;
import com.beltevel.service.HtmlParserService;
import com.beltevel.view.activity.GatewayActivity;
import com.beltevel.view.fragment.dialog.BaseDialogFragment;
import com.beltevel.view.fragment.dialog.CaptchaDialogFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable;

import unnamed.BaseActivity;
import unnamed.CaptchaHandler;
import unnamed.ErrorMessages;
import unnamed.EventBus;

public abstract class BaseProgressDialogFragment<D> extends BaseDialogFragment implements CaptchaDialogFragment.CaptchaListener {
	/**
	 * True from a CaptchaError until the next success or error; dismissUnlessCaptcha reads it when
	 * the request ends.
	 */
	public boolean captchaPending;
	/**
	 * Replaced on each startLoading call, including the retry after a captcha.
	 */
	public Disposable subscription;
	/**
	 * Built in createDialog; DownloadEmoticonsProgressDialogFragment changes its message while it
	 * downloads.
	 */
	public ProgressDialog progressDialog;
	/**
	 * Set in onCreate before startLoading, so createObservable can already use it.
	 */
	public ApiService apiService;
	/**
	 * Optional; runs after the base success steps and after any overriding onSuccess has called
	 * super.
	 */
	public ResultCallback<D> resultCallback;
	/** The fragment's arguments, under the name the progress dialogs read them by. */
	public Bundle arguments;
	/** The fragment whose child fragment manager shows this dialog, or null. */
	public Fragment parentFragment;

	@Override public void onAttach(Context context) {
		super.onAttach(context);
		// Subclasses cast this to the pager fragment they update on success.
		parentFragment = getParentFragment();
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		arguments = getArguments();
		apiService = ApiService.getInstance();
		// A retained fragment is not created again on configuration change, so onCreate and the
		// request run once rather than after each rotation.
		setRetainInstance(true);
		cancelable = false;
		// The dialog field may already hold a dialog, so its cancel flag is cleared directly as
		// well.
		if (dialog != null) {
			dialog.setCancelable(false);
		}
		startLoading();
	}

	@Override public Dialog createDialog(Bundle savedInstanceState) {
		progressDialog = new ProgressDialog(getContext());
		progressDialog.setMessage(getLoadingMessage());
		progressDialog.setIndeterminateDrawable(new IndeterminateCircularProgressDrawable(getContext()));

		// A captcha dialog left over from before recreation only exists when state was restored;
		// it is found by its TAG in the activity's fragment manager.
		if (savedInstanceState != null) {
			// Reattach captcha dialog listener
			CaptchaDialogFragment attached = (CaptchaDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CaptchaDialogFragment.TAG);
			if (attached != null) {
				attached.listener = this;
			}
		}
		return progressDialog;
	}

	public CharSequence getLoadingMessage() {
		return getString(R.string.message_loading);
	}

	/**
	 * Called on each startLoading, so it must build a new observable every time.
	 */
	public abstract Observable<D> createObservable();

	/**
	 * Called after the observable completes with the result.
	 */
	public void onSuccess(D data) {
		// Cleared before completion triggers doFinally, so dismissSnackbar runs.
		captchaPending = false;
		if (getActivity() instanceof GatewayActivity) {
			getActivity().finish();
		}

		if (resultCallback != null) {
			resultCallback.onResult(data);
		}
	}

	public void handleError(Throwable throwable) {
		captchaPending = false;
		// A forum error shows its message as title and its toString as body; confirming finishes a
		// GatewayActivity.
		if (throwable instanceof HtmlParserService.ForumError) {
			HtmlParserService.ForumError error = (HtmlParserService.ForumError) throwable;
			String title = error.getMessage();
			String message = error.toString();
			( (BaseActivity) getActivity()).showConfirmDialog(title, message,
					(dialog, which) -> {
						if (getActivity() instanceof GatewayActivity) {
							getActivity().finish();
						}
					});

		} else if (throwable instanceof HtmlParserService.CaptchaError) {
			// Set before the error ends the stream, so the following doFinally leaves
			// dismissSnackbar to the captcha outcome.
			captchaPending = true;
			CaptchaHandler.captcha = HtmlParserService.CaptchaError.captcha;
			CaptchaHandler.show(host, this);
		} else if (!"https://imgur.com/signin".equalsIgnoreCase(throwable.getMessage())) {
			// The imgur sign-in address is not reported as an error
			CharSequence error = ErrorMessages.getMessage(throwable);
			( (BaseActivity) getActivity()).showSnackbar(error);
		}
	}

	/**
	 * The captcha was abandoned, and doFinally skipped dismissSnackbar, so it runs here.
	 */
	@Override public void onCancelled() {
		dismissSnackbar();
	}

	/**
	 * Runs the whole request again after the captcha is answered.
	 */
	@Override public void onConfirmed() {
		startLoading();
	}

	/**
	 * doFinally runs after onComplete or onError returns, and also on dispose.
	 */
	public final void startLoading() {
		subscription = createObservable()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doFinally(this::dismissUnlessCaptcha)
				.subscribe(this::onSuccess, this::handleError);
	}

	@Override public void onDestroy() {
		super.onDestroy();
		EventBus.dispose(subscription);
	}

	/**
	 * Runs from doFinally each time a request ends.
	 */
	public final void dismissUnlessCaptcha() {
		if (!captchaPending) {
			dismissSnackbar();
		}
	}

	/**
	 * Receives the same value passed to onSuccess.
	 */
	public abstract static class ResultCallback<D> {
		public abstract void onResult(D data);
	}
}
