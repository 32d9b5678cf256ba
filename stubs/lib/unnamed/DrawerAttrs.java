package unnamed;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public final class DrawerAttrs {
    public static final int material_drawer_background = com.mikepenz.materialdrawer.R.attr.material_drawer_background;
    public static final int material_drawer_divider = com.mikepenz.materialdrawer.R.attr.material_drawer_divider;
    public static final int material_drawer_selected_text = com.mikepenz.materialdrawer.R.attr.material_drawer_selected_text;
}
