/*
 * Builds a loader component per request: createLoader fills the shared LoadRequest builder with
 * the owner and arguments, builds the request, wires it with the context and scope modules into a
 * LoaderComponentBuilder, and returns what its loader's load() returns.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.internal.ads.LoadRequest;

public final class LoaderFactory extends LoaderFactoryBase<LoadedContent> {
    public final ComponentRoot component;
    public final ScopeModule scope;
    public final LoadRequest.Builder requestBuilder;
    public final ContextModule context;

    public LoaderFactory(ComponentRoot component, ScopeModule scope, LoadRequest.Builder requestBuilder, ContextModule context) {
        this.component = component;
        this.scope = scope;
        this.requestBuilder = requestBuilder;
        this.context = context;
    }

    @Override
    public final AsyncResult<LoadedContent> createLoader(RequestOwner owner, Bundle args) {
          ComponentImpl componentImpl = (ComponentImpl) component;
          if (componentImpl == null) {
              // throw null raises a NullPointerException.
              throw null;
          }
          LoaderComponentBuilder builder = new LoaderComponentBuilder(componentImpl, null);
          // The request builder is a field, so these writes replace the values left by the
          // previous call.
          requestBuilder.owner = owner;
          requestBuilder.extras = args;
          builder.request = requestBuilder.build();
          if (context == null) {
              throw null;
          }
          builder.contextModule = context;
          if (scope == null) {
              throw null;
          }
          builder.scopeModule = scope;
          return builder.build().loader().load();
    }
}
