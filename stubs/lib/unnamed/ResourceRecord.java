package unnamed;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public abstract class ResourceRecord {
    public abstract void readFrom(WireInput input);

    public abstract ResourceRecord newInstance();

    public abstract String toText();

    public abstract void writeTo(WireOutput output, NameCompression compression, boolean canonical);
}
