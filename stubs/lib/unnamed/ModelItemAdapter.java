package unnamed;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public class ModelItemAdapter<Model, Item> implements SubAdapter {
    public IdTracker idTracker;

    public ModelItemAdapter<Model, Item> add(Model[] models) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SubAdapter attachTo(CompositeAdapter host) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SubAdapter setOrder(int order) {
        throw new UnsupportedOperationException();
    }
}
