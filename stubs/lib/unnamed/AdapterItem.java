package unnamed;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public interface AdapterItem {
}
