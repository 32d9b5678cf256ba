package unnamed;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public final class DrawerDimens {
    public static final int material_drawer_padding = com.mikepenz.materialdrawer.R.dimen.material_drawer_padding;
    public static final int material_mini_drawer_item_padding = com.mikepenz.materialdrawer.R.dimen.material_mini_drawer_item_padding;
    public static final int material_drawer_sticky_footer_elevation =
            com.mikepenz.materialdrawer.R.dimen.material_drawer_sticky_footer_elevation;
}
