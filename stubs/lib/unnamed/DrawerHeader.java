package unnamed;

import android.view.View;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public class DrawerHeader {
    public Config config;

    public static class Config {
        public View headerContainer;
        public boolean dividerEnabled;
        public boolean topPinned;
    }
}
