package unnamed;

import android.net.Uri;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface AdWebViewClient {
    void handleGmsg(Uri uri);

    void stop();
}
