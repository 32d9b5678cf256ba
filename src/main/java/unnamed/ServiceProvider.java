/*
 * Dagger factory that builds a new ServiceImpl on every get, using one dependency fetched from
 * each provider; it keeps no instance of its own.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates a new {@link ServiceImpl} from the provided dependencies on each call.
 */
public final class ServiceProvider implements Factory {
  public final Provider<DataProvider> dataSourceProvider;

  public final Provider<ProxyProvider> proxySourceProvider;

  public ServiceProvider(Provider<DataProvider> dataSourceProvider,
      Provider<ProxyProvider> proxySourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.proxySourceProvider = proxySourceProvider;
  }

  /**
   * This is declared on the raw Factory type, so callers get an Object and must cast it to
   * ServiceImpl.
   */
  @Override
  public final Object get() {
    DataProvider dataSource = dataSourceProvider.get();
    ProxyProvider proxySource = proxySourceProvider.get();
    return new ServiceImpl(dataSource, proxySource);
  }
}
