package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class AdapterHolder extends AdHolder {
    public Object adapter;
    public Object listener;
    public String adapterKey;
}
