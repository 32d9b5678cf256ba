/*
 * Provides a future that reads WebView cookies as a WEBVIEW_COOKIE stage of the task graph. The
 * reader runs on the graph's executor.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import com.google.android.gms.internal.ads.Utils;

public final class CookieManagerProvider implements BindingFactory {
    public final InstanceSource<TaskGraphImpl> configProvider;
    public final InstanceSource<Context> contextProvider;

    public CookieManagerProvider(InstanceSource<TaskGraphImpl> configProvider, InstanceSource<Context> contextProvider) {
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        TaskGraph graph = this.configProvider.get();
        Context context = this.contextProvider.get();
        StageBuilder stage = graph.begin(PipelineStage.WEBVIEW_COOKIE);
        // The read is given at most one second; a timeout or any other Exception is replaced by
        // the value of the CookieFallback function, so the future completes either way.
        StageFuture future = stage.then(new CookieReader(context), stage.graph.executor)
                .withTimeout(1L, TimeUnit.SECONDS)
                .catching(Exception.class, new FallbackFunction(CookieFallback.INSTANCE))
                .build();
        // Guards the injection contract: this binding must not hand out null.
        Utils.checkNotNull(future, "Cannot return null from a non-@Nullable @Provides method");

        return (ResultFuture) future;
    }


}
