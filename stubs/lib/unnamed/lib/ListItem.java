package unnamed.lib;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public interface ListItem {
    long getIdentifier();

    void setIdentifier(long identifier);
}
