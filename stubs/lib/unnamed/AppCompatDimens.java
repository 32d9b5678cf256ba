package unnamed;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public final class AppCompatDimens {
    public static final int abc_config_prefDialogWidth = androidx.appcompat.R.dimen.abc_config_prefDialogWidth;
}
