package unnamed;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public final class DrawerLayouts {
    public static final int material_drawer_recycler_view = com.mikepenz.materialdrawer.R.layout.material_drawer_recycler_view;
    public static final int material_drawer_item_mini = com.mikepenz.materialdrawer.R.layout.material_drawer_item_mini;
}
