package dagger.internal;

import javax.inject.Provider;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface Factory<T> extends Provider<T> {
}
