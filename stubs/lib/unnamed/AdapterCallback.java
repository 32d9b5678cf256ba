package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class AdapterCallback {
    public AdapterCallback(AdSignalHandler handler, AdapterHolder state) {
    }
}
