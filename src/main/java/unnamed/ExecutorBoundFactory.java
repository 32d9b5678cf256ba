/*
 * Provider-backed factory. Each get call takes one event handler and one executor from their
 * providers and wraps them in a new ExecutorBound. Nothing is cached, so every call returns a
 * distinct instance built from whatever the providers supply at that moment.
 */
package unnamed;

import java.util.concurrent.Executor;

import com.google.android.gms.internal.ads.Utils;

public final class ExecutorBoundFactory implements InstanceFactory {
  public final InstanceProvider<EventHandler> handlerProvider;

  public final InstanceProvider<Executor> executorProvider;

  public ExecutorBoundFactory(InstanceProvider<EventHandler> handlerProvider, InstanceProvider<Executor> executorProvider) {
    this.handlerProvider = handlerProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public final Object get() {
    ExecutorBound instance = new ExecutorBound<>(this.handlerProvider.get(), this.executorProvider.get());
    Utils.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
