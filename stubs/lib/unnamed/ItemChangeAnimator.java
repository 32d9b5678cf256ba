package unnamed;

import androidx.recyclerview.widget.DefaultItemAnimator;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public class ItemChangeAnimator extends DefaultItemAnimator {
}
