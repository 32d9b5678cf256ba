package unnamed;

import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.holder.ColorHolder;
import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.holder.StringHolder;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public class BaseItemSource {
    public long identifier;
    public Object tag;
    public StringHolder badge;
    public BadgeStyle badgeStyle;
    public boolean isEnabled;
    public boolean isSelectable;
    public boolean isSelected;
    public ImageHolder icon;
    public ImageHolder selectedIcon;
    public boolean iconTinted;
    public ColorHolder selectedColor;
    public ColorHolder iconColor;
    public ColorHolder selectedIconColor;
    public ColorHolder disabledIconColor;
}
