package unnamed;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public final class AppCompatLayouts {
    public static final int abc_popup_menu_item_layout = androidx.appcompat.R.layout.abc_popup_menu_item_layout;
    public static final int abc_popup_menu_header_item_layout =
            androidx.appcompat.R.layout.abc_popup_menu_header_item_layout;
}
