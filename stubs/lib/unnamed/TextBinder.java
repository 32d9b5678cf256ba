package unnamed;

import android.widget.TextView;

// Stand-in for a library internal: the smallest declaration the decompiled library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public final class TextBinder {
    public static boolean applyOrHide(TextSource text, TextView view) {
        throw new UnsupportedOperationException();
    }
}
