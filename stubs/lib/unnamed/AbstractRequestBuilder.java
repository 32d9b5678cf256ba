/*
 * Declares only abstract setters plus build, so each setter's effect on the built RequestHandle is
 * left to a subclass.
 */
package unnamed;

import com.google.android.gms.internal.ads.DataSource;
import com.google.android.gms.internal.ads.RequestListener;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public abstract class AbstractRequestBuilder {
    public abstract RequestHandle build();

    public abstract void setInterceptor(Interceptor interceptor);

    public abstract void setCallback(CallbackItem callback);

    public abstract void setRetryPolicy(RetryPolicy retryPolicy);

    public abstract void setDataSource(DataSource dataSource);

    public abstract void setErrorHandler(ErrorHandler errorHandler);

    public abstract void setHeaderProvider(HeaderProvider headerProvider);

    public abstract void setListener(RequestListener listener);

    public abstract void setCredentials(Credentials credentials);

    public abstract void setConverter(Converter converter, ConverterConfig config);

    public abstract void setBodyParser(BodyParser bodyParser);

    public abstract void putHandlers(String key, KeyedHandler handler, KeyedHandlerCallback callback);
}
