package unnamed;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public final class DrawerDrawables {
    public static final int material_drawer_shadow_left = com.mikepenz.materialdrawer.R.drawable.material_drawer_shadow_left;
    public static final int material_drawer_shadow_right = com.mikepenz.materialdrawer.R.drawable.material_drawer_shadow_right;
    public static final int material_drawer_shadow_top = com.mikepenz.materialdrawer.R.drawable.material_drawer_shadow_top;
    public static final int material_drawer_shadow_bottom = com.mikepenz.materialdrawer.R.drawable.material_drawer_shadow_bottom;
}
