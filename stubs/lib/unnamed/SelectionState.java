package unnamed;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public class SelectionState<Item> {
    public boolean multiSelect;
    public boolean longClickSelect;
    public boolean allowDeselect;

    public void deselectAll() {
        throw new UnsupportedOperationException();
    }

    public void select(int position, boolean fireEvent, boolean considerSelectableFlag) {
        throw new UnsupportedOperationException();
    }
}
