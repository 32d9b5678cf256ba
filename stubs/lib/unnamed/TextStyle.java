package unnamed;

import android.content.res.ColorStateList;
import android.widget.TextView;

// Stand-in for a library internal: the smallest declaration the decompiled library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public class TextStyle {
    public void applyTo(TextView view, ColorStateList colors) {
        throw new UnsupportedOperationException();
    }
}
