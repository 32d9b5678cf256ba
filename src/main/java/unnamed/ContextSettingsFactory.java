/*
 * Dependency factory that, on each get(), pulls a Context and an AdSettings from its two providers
 * and returns a new ContextBoundSettings built from them; nothing is cached here, so every call
 * yields a fresh object.
 */
package unnamed;

import android.content.Context;

public final class ContextSettingsFactory implements DependencyFactory {
    public final DependencyProvider<Context> contextProvider;
    public final DependencyProvider<AdSettings> settingsProvider;

    public ContextSettingsFactory(DependencyProvider<Context> contextProvider, DependencyProvider<AdSettings> settingsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        Context context = contextProvider.get();
        AdSettings settings = settingsProvider.get();
        return new ContextBoundSettings(context, settings);
    }
}
