package unnamed;

import android.content.Context;

import com.beltevel.App;
import com.beltevel.R;
import com.beltevel.model.database.AccountDao;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The logged-in session: the current account is the stored Account row marked active. The
 * account's session cookies are kept with it, in the settings under its user id, so a saved
 * account can log in again with them.
 */
public class LoginSession extends PreferenceManager {
    public final AccountDao accountDao;
    /** The active account as last read, until reset. */
    private Account currentAccount;

    public LoginSession(Context context, DaoSession daoSession) {
        super(context);
        this.accountDao = daoSession.accountDao;
    }

    public static LoginSession getInstance() {
        return App.instance.component.loginSessionProvider.get();
    }

    /**
     * Makes the account the only active one and stores it (with its cookies, when it has
     * them).
     */
    @SuppressWarnings("unchecked")
    public void setCurrentAccount(Account account) {
        // Every row marked active, which may include the account being set.
        List<Account> active = accountDao.queryBuilder().where(AccountDao.Properties.IsActive.eq(true)).list();
        for (Account other : active) {
            other.isActive = false;
        }
        // All active rows are cleared first, so only the given account ends up active.
        accountDao.updateInTx(active);
        account.isActive = true;
        // A new account is inserted; a row with the same key is overwritten.
        accountDao.insertOrReplace(account);
        // When cookies are null, any set stored earlier is left as it was.
        if (account.cookies != null) {
            Set<String> cookies = new HashSet<>();
            for (HttpCookie cookie : account.cookies) {
                // Only name=value is kept, e.g. "sid=abc"; domain, path and expiry are lost, and
                // loadCookies sets the path again.
                cookies.add(cookie.getName() + "=" + cookie.getValue());
            }
            // apply() writes the settings in the background; the in-memory preferences already
            // hold the new set.
            sharedPreferences.edit().putStringSet(cookiesKey(account.userId), cookies).apply();
        }
        // Cached so later reads skip the database until reset().
        currentAccount = account;
    }

    /** The active account, or null when logged out (AccountDao reads rows as QueryResults). */
    public QueryResult getCurrentUser() {
        if (currentAccount == null) {
            // No active row leaves the cache null, so the next call queries again.
            currentAccount = (Account) accountDao.queryBuilder()
                    .where(AccountDao.Properties.IsActive.eq(true)).limit(1).unique();
            if (currentAccount != null && currentAccount.cookies == null) {
                // A row read without cookies takes the ones stored in the settings.
                currentAccount.cookies = loadCookies(currentAccount.userId);
            }
        }
        return (QueryResult) currentAccount;
    }

    public Account getAccount() {
        return getCurrentUser();
    }

    public boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

    /** Drops what the session holds in memory; the next read takes it from the database again. */
    public void reset() {
        currentAccount = null;
    }

    /**
     * Called after a user is ignored. The ignore list itself lives on the forum and is read with
     * each page, so the session only drops what it holds in memory.
     */
    public void refreshIgnoredUsers() {
        reset();
    }

    public final String cookiesKey(int userId) {
        // For user 42 this is the cookies key followed by "_42".
        return getKey(R.string.pref_key_account_cookies) + "_" + userId;
    }

    public final List<HttpCookie> loadCookies(int userId) {
        List<HttpCookie> cookies = new ArrayList<>();
        // With no stored set the result is an empty list.
        for (String cookie : sharedPreferences.getStringSet(cookiesKey(userId), new HashSet<>())) {
            cookies.addAll(HttpCookie.parse(cookie));
        }
        // The forum's cookies are for the whole site; java.net.CookieManager sends none without a path.
        for (HttpCookie cookie : cookies) {
            cookie.setPath("/");
        }
        return cookies;
    }
}
