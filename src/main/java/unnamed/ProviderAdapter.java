/*
 * Wraps the dependency from the given source in a new DependencyAdapter on every get(); the module
 * argument is accepted but not stored.
 */
package unnamed;

import com.google.android.gms.internal.ads.NullChecks;

public final class ProviderAdapter implements ObjectFactory {
    public final ValueSource<BaseDependency> provider;

    public ProviderAdapter(DependencyModule module, ValueSource<BaseDependency> provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // Each call asks the source again rather than reusing an earlier value.
        BaseDependency dependency = this.provider.get();
        DependencyAdapter adapter = new DependencyAdapter(dependency);
        NullChecks.checkNotNull(adapter, "Cannot return null from a non-@Nullable @Provides method");
        return adapter;
    }
}
