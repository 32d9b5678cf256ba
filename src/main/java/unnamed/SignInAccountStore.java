/*
 * Reads the default sign-in account from a private SharedPreferences file: one entry holds an
 * account id, and a second entry keyed by "googleSignInAccount:" plus that id holds the account as
 * JSON. One instance is created lazily under a static lock, and each read holds an instance lock.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.common.base.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class SignInAccountStore {

    public GoogleSignInAccount getDefaultSignInAccount() {
        String accountId = this.getString("defaultGoogleSignInAccount");

        GoogleSignInAccount account = null;
        // A missing or empty id means no default account, so null is returned.
        if(!TextUtils.isEmpty(accountId)) {
            // 20 matches the length of "googleSignInAccount:", the text placed before the id.
            int capacity = StringSizes.capacityFor(accountId, 20);
            String key = new StringBuilder(capacity).append("googleSignInAccount").append(":").append(accountId).toString();
            String json = this.getString(key);
            if(json != null) {
                try {
                    account = GoogleSignInAccount.fromJson(json);
                } catch (JSONException e) {
                }
            }
        }

        return account;
    }

    public final SharedPreferences prefs;
    public final Lock lock = new ReentrantLock();
    public static final Lock sInstanceLock = new ReentrantLock();
    public static SignInAccountStore instance;

    public SignInAccountStore(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static SignInAccountStore getInstance(Context context) {
        Preconditions.checkNotNull(context);
        sInstanceLock.lock();

        try {
            if (instance == null) {
                // Keeping the application context means the shared instance does not hold the
                // caller's context.
                instance = new SignInAccountStore(context.getApplicationContext());
            }

            return instance;
        } finally {
            sInstanceLock.unlock();
        }
    }

    public final String getString(String key) {
        Lock lock = this.lock;
        lock.lock();

        String value;
        try {
            value = this.prefs.getString(key, null);
        } finally {
            lock.unlock();
        }

        return value;
    }
}
