/*
 * Runnable that parses a stored URL and hands it as a GMSG to the web view client of the owner's
 * ad web view; without a client it logs a warning and drops the message.
 */
package unnamed;

import android.net.Uri;

import com.google.android.gms.internal.ads.Logger;

public final class GmsgDispatchRunnable implements Runnable {
    public final GmsgSource owner;
    public final String url;

    public GmsgDispatchRunnable(GmsgSource owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The URL is parsed when run, on whatever thread executes this runnable.
        Uri gmsgUri = Uri.parse(url);
        AdWebViewClient client = owner.handler.webView.getWebViewClient();
        if (client == null) {
            Logger.warn("Unable to pass GMSG, no AdWebViewClient for AdWebView!");
        } else {
            client.handleGmsg(gmsgUri);
        }
    }
}
