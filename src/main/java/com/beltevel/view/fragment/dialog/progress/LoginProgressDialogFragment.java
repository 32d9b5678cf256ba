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
import unnamed.fl6;
import unnamed.hl6;
import unnamed.ik6;
import unnamed.z86;

/**
 * Logs in either with saved cookies or with a username and password, then stores the account and
 * makes it current.
 */
public final class LoginProgressDialogFragment extends BaseProgressDialogFragment {
    public static final String TAG = LoginProgressDialogFragment.class.getName();

    public PromptActivity host2;

    @Override public void onDetach() {
        super.onDetach();
        host = null;
        // Both host references are cleared, so the onSuccess and handleError callbacks must not
        // run after detach.
        host2 = null;
    }

    /**
     * Either login by cookies or by credentials
     */
    @Override public z86<QueryResult> createObservable() {
        QueryResult accountFromCookies = g.getParcelable("ARG_ACCOUNT");
        // A saved account in the arguments takes precedence; the username and password arguments
        // are then ignored.
        if (accountFromCookies != null) {
            ApiService service = apiService;
            int userId = accountFromCookies.userId;
            List cookies = accountFromCookies.cookies;
            return z86.a(emitter -> service.loginWithCookies(userId, cookies, emitter));
        }
        ApiService service = apiService;
        String username = g.getString("ARG_USERNAME");
        String password = g.getString("ARG_PASSWORD");
        return z86.a(emitter -> service.login(username, password, emitter));
    }

    @Override public CharSequence getLoadingMessage() {
        return f(com.beltevel.R.string.message_logging_in);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        host2 = (PromptActivity) host;
    }

    @Override public void onSuccess(Object o) {
        QueryResult result = (QueryResult) o;
        // Initialize and set current account
        super.onSuccess(result);
        ActivityTracker.trackLogin(result);

        host2.showMessage(Html.fromHtml(getString(com.beltevel.R.string.message_logged_in_success, result.username)), 0);

        // Store or update account & current session
        LoginSession session = LoginSession.getInstance();
        AccountDao accountDao = session.accountDao;
        fl6 queryBuilder = new fl6<>(accountDao);
        queryBuilder.a(AccountDao.Properties.UserId.a(result.userId), new hl6[0]);
        QueryResult existingUser = (QueryResult) queryBuilder.d();
        // The id of an existing row with the same user id is reused, so the save below updates
        // that row instead of adding a duplicate account.
        if (existingUser != null) {
            result.id = existingUser.id;
        }
        ik6 dao = session.accountDao;
        dao.a(result, dao.f.b(), true);
        session.setCurrentAccount(result);

        // Sync is scheduled only after the account is stored and set as current.
        NotificationService.scheduleSync(host2);

        host2.invalidateOptionsMenu();
        host2.onLoginSucceeded();
    }

    @Override public void handleError(Throwable e) {
        super.handleError(e);

        // A null result records the failed login.
        ActivityTracker.trackLogin((QueryResult) null);

        host2.showMessage(f(com.beltevel.R.string.message_logged_in_fail), 0);
        host2.onLoginFailed();
        host2.invalidateOptionsMenu();
    }
}
