package unnamed;

import android.content.Context;

/**
 * Provider-backed factory; each get() builds a new wx1, so nothing is shared between calls.
 */
public final class ServiceFactory2 implements i33 {
   public final s33<Context> contextProvider;
   public final s33<sb1> settingsProvider;
   public final s33<px1> loaderProvider;
   public final s33<jx1> listenerProvider;

   public ServiceFactory2(s33<Context> contextProvider, s33<sb1> settingsProvider, s33<px1> loaderProvider, s33<jx1> listenerProvider) {
      this.contextProvider = contextProvider;
      this.settingsProvider = settingsProvider;
      this.loaderProvider = loaderProvider;
      this.listenerProvider = listenerProvider;
   }

   @Override
   public final Object get() {
      // Every provider is read on each call, in this order, before construction.
      Context context = contextProvider.get();
      sb1 settings = settingsProvider.get();
      px1 loader = loaderProvider.get();
      jx1 listener = listenerProvider.get();
      return new wx1(context, settings, loader, listener);
   }
}
