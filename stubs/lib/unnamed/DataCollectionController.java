package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class DataCollectionController {
    public State state;

    public void applyDataCollectionState() { throw new UnsupportedOperationException(); }

    public static class State {
        public boolean defaultDataCollectionEnabled;

        public boolean isDataCollectionEnabled() { throw new UnsupportedOperationException(); }

        public boolean isDefaultDataCollectionEnabled() { throw new UnsupportedOperationException(); }

        public MeasurementLogger logger() { throw new UnsupportedOperationException(); }
    }
}
