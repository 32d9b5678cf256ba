package unnamed;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public interface ChangeNotifier {
    ChangeNotifier DEFAULT = (host, newSize, previousSize, offset) -> {
        throw new UnsupportedOperationException();
    };

    void notifyChanges(MultiAdapter host, int newSize, int previousSize, int offset);
}
