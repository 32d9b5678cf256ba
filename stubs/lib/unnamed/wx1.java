package unnamed;

import android.content.Context;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class wx1 {
    public wx1(Context context, sb1 settings, px1 loader, jx1 listener) {
    }
}
