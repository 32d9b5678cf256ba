package com.beltevel.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltevel.App;
import com.beltevel.R;

import java.net.HttpCookie;
import java.net.URI;

import unnamed.AppComponent;
import unnamed.AppPreferences;
import unnamed.BaseActivity;

/**
 * The in-app browser: a page in a web view under the app's toolbar. Links open here when the
 * in-app browser is on (general settings), except on the domains listed as exceptions, which go
 * to an app outside, as all links do with it off.
 */
public class BrowserActivity extends BaseActivity {
    public static final String IMGUR_SIGN_IN_URL = "https://imgur.com/signin";

    public WebView webView;

    /**
     * Opens the link.
     *
     * @param inApp           in the in-app browser when it is on; false always opens it outside
     * @param checkExceptions links on an excepted domain open outside
     */
    public static void open(final Context context, final String url, final boolean inApp, final boolean checkExceptions) {
        final AppPreferences preferences = AppPreferences.getInstance();
        final Uri uri = Uri.parse(url);
        // The page opens in the app only when all three hold: the caller asks for it, the setting
        // is on, and the host is not excepted. Exceptions are checked only when checkExceptions is
        // set.
        if (inApp && preferences.isInAppBrowserEnabled() && !(checkExceptions && isException(preferences, uri.getHost()))) {
            final Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("ARG_URL", url);
            BaseActivity.startActivityKeepingTitle(context, intent);
        } else {
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Android refuses to start an activity from a context that is not an activity (a
            // service, the application) unless the start is in a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Opens imgur's sign-in page in the app, whatever the settings, so the session imgur sets
     * reaches the app's own requests (the uploads) too.
     */
    public static void openImgurSignIn(final Activity activity) {
        final Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("ARG_URL", IMGUR_SIGN_IN_URL);
        // Only this path copies cookies: links opened through open never pass this extra, so they
        // default to false.
        intent.putExtra("ARG_SHARE_COOKIES", true);
        activity.startActivity(intent);
    }

    /** Whether the host is one of the excepted domains or under one of them. */
    public static boolean isException(final AppPreferences preferences, final String host) {
        if (host == null) {
            return false;
        }
        // Only the host is lowercased. The stored domains are compared as they are, so an entry
        // with capitals never matches.
        final String name = host.toLowerCase();
        for (String domain : preferences.getDomainExceptions()) {
            // The leading dot keeps "notexample.com" from matching the exception "example.com",
            // while "m.example.com" does match.
            if (name.equals(domain) || name.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_activity);
        final boolean shareCookies = getIntent().getBooleanExtra("ARG_SHARE_COOKIES", false);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                setTitle(view.getTitle());
                if (shareCookies) {
                    shareCookies(url);
                }
            }
        });
        // A recreated screen takes its page history from the saved state instead of loading the
        // first link again.
        if (savedInstanceState == null) {
            webView.loadUrl(getIntent().getStringExtra("ARG_URL"));
        } else {
            webView.restoreState(savedInstanceState);
        }
    }

    /** Copies the page's cookies into the cookie store of the app's HTTP client. */
    public final void shareCookies(final String url) {
        final String cookies = CookieManager.getInstance().getCookie(url);
        // getCookie gives the pairs as "a=1; b=2", or null when the page set none.
        if (cookies == null) {
            return;
        }
        final java.net.CookieManager store = App.instance.component.cookieManagerProvider.get();
        final URI uri = URI.create(url);
        for (String pair : cookies.split(";")) {
            final int equals = pair.indexOf('=');
            // A pair with no '=' or with an empty name (equals at 0) is skipped. Only the first
            // '=' splits, so "t=a=b" stores the value "a=b".
            if (equals > 0) {
                final HttpCookie cookie = new HttpCookie(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
                // The header gives neither domain nor path, so each cookie is bound to the page's
                // exact host and to the root path.
                cookie.setDomain(uri.getHost());
                cookie.setPath("/");
                store.getCookieStore().add(uri, cookie);
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the screen only from the first
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
