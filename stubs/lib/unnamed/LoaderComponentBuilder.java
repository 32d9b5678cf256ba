package unnamed;

import com.google.android.gms.internal.ads.LoadRequest;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class LoaderComponentBuilder {
    public LoadRequest request;
    public ContextModule contextModule;
    public ScopeModule scopeModule;

    public LoaderComponentBuilder(ComponentImpl component, Object unused) {
    }

    public LoaderComponent build() { throw new UnsupportedOperationException(); }

    public interface LoaderComponent {
        Loader loader();
    }

    public interface Loader {
        AsyncResult<LoadedContent> load();
    }
}
