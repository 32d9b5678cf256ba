package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface InstanceFactory {
    default Object get() { throw new UnsupportedOperationException(); }

    default Object create(DependencyContainer container) { throw new UnsupportedOperationException(); }
}
