package unnamed;

import android.content.Context;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class CookieReader {
    public CookieReader(Context context) {
    }
}
