package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Process-wide setup that must run before any screen: a request that fails after its screen has
 * gone can no longer deliver its error, so such errors are logged instead of ending the process.
 */
public final class Initializer {
    private Initializer() {
    }

    public static void run() {
        // This must run before the first Rx chain. Without a handler, RxJava rethrows an
        // undeliverable error and the process ends.
        RxJavaPlugins.setErrorHandler(error -> Logger.error(error, "Undeliverable error"));
    }
}
