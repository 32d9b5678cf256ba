package unnamed;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public final class DrawerIds {
    public static final int material_drawer_item = com.mikepenz.materialdrawer.R.id.material_drawer_item;
    public static final int material_drawer_item_mini = com.mikepenz.materialdrawer.R.id.material_drawer_item_mini;
    public static final int material_drawer_icon = com.mikepenz.materialdrawer.R.id.material_drawer_icon;
    public static final int material_drawer_badge = com.mikepenz.materialdrawer.R.id.material_drawer_badge;
    public static final int material_drawer_recycler_view = com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view;
    public static final int material_drawer_inner_shadow = com.mikepenz.materialdrawer.R.id.material_drawer_inner_shadow;
    public static final int material_drawer_sticky_header = com.mikepenz.materialdrawer.R.id.material_drawer_sticky_header;
    public static final int material_drawer_sticky_footer = com.mikepenz.materialdrawer.R.id.material_drawer_sticky_footer;
}
