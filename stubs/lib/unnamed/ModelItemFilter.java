package unnamed;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public class ModelItemFilter<Model, Item> {
    public final ItemAdapter<Model, ?> itemAdapter;
    public CharSequence constraint;

    public ModelItemFilter(ItemAdapter<Model, ?> itemAdapter) {
        this.itemAdapter = itemAdapter;
    }

    public void performFiltering(CharSequence constraint) {
        throw new UnsupportedOperationException();
    }
}
