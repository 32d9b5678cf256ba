/*
 * Logs in behind a progress dialog, either by replaying saved cookies for a known user id or by
 * sending a username and password, and then stores the account. The host is kept as a
 * PromptActivity from onAttach until onDetach, and onSuccess and handleError both report back to
 * it, so they rely on the fragment still being attached. On success the account row is looked up
 * by user id, updated or inserted, and made the current account, and a background sync is
 * scheduled.
 */
package com.beltevel.view.fragment.dialog.progress;

import android.content.Context;
import android.text.Html;

import com.beltevel.model.database.AccountDao;
import com.beltevel.service.ApiService;
import com.beltevel.service.NotificationService;

import java.util.List;

import unnamed.ActivityTracker;
import unnamed.LoginSession;
import unnamed.PromptActivity;
import unnamed.QueryResult;
import io.reactivex.Observable;
import org.greenrobot.greendao.query.QueryBuilder;

import unnamed.Account;
import unnamed.ResultHandler;

public final class LoginProgressDialogFragment extends BaseProgressDialogFragment {
    public static final String TAG = LoginProgressDialogFragment.class.getName();

    public PromptActivity promptActivity;

    /**
     * Both references are cleared so a detached fragment no longer holds the activity.
     */
    @Override public void onDetach() {
        super.onDetach();
        host = null;
        promptActivity = null;
    }

    /**
     * Either login by cookies or by credentials
     */
    @Override public Observable<QueryResult> createObservable() {
        QueryResult accountFromCookies = getArguments().getParcelable("ARG_ACCOUNT");
        // A parcelled account in the arguments takes priority; only when it is absent are the
        // username and password arguments used.
        if (accountFromCookies != null) {
            ApiService service = apiService;
            int userId = accountFromCookies.userId;
            List cookies = accountFromCookies.cookies;
            return Observable.create(emitter -> service.loginWithCookies(userId, cookies, ResultHandler.of(emitter)));
        }
        ApiService service = apiService;
        String username = getArguments().getString("ARG_USERNAME");
        String password = getArguments().getString("ARG_PASSWORD");
        return Observable.create(emitter -> service.login(username, password, ResultHandler.of(emitter)));
    }

    @Override public CharSequence getLoadingMessage() {
        return getText(com.beltevel.R.string.message_logging_in);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must be a PromptActivity, or this cast throws; host is read only
        // after super.onAttach has run.
        promptActivity = (PromptActivity) host;
    }

    @Override public void onSuccess(Object data) {
        QueryResult result = (QueryResult) data;
        // Initialize and set current account
        super.onSuccess(result);
        ActivityTracker.trackLogin(result);

        promptActivity.showMessage(Html.fromHtml(getString(com.beltevel.R.string.message_logged_in_success, result.username)), 0);

        // Store or update account & current session
        LoginSession session = LoginSession.getInstance();
        AccountDao accountDao = session.accountDao;
        QueryBuilder queryBuilder = accountDao.queryBuilder();
        queryBuilder.where(AccountDao.Properties.UserId.eq(result.userId));
        Account existingUser = (Account) queryBuilder.unique();
        // Reusing the stored row's database id makes insertOrReplace overwrite that row rather
        // than add a second entry for the same user id.
        if (existingUser != null) {
            result.dbId = existingUser.dbId;
        }
        result.fillFrom(existingUser);
        AccountDao dao = session.accountDao;
        dao.insertOrReplace(result);
        // The account is written before it becomes the current one, and the sync is scheduled only
        // after that, with the activity as context.
        session.setCurrentAccount(result);

        NotificationService.scheduleSync(promptActivity);

        promptActivity.invalidateOptionsMenu();
        promptActivity.onLoginSucceeded();
    }

    @Override public void handleError(Throwable e) {
        super.handleError(e);

        // A null result records a failed login.
        ActivityTracker.trackLogin(null);

        promptActivity.showMessage(getText(com.beltevel.R.string.message_logged_in_fail), 0);
        promptActivity.onLoginFailed();
        promptActivity.invalidateOptionsMenu();
    }
}
