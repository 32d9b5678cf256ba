package unnamed;

import androidx.collection.SimpleArrayMap;

import com.google.android.gms.internal.ads.DataSource;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class RegisteredHandlers {
    public ErrorHandler errorHandler;
    public HeaderProvider headerProvider;
    public DataSource dataSource;
    public BodyParser bodyParser;
    public SimpleArrayMap<String, KeyedHandler> keyedHandlers;

    public RegisteredHandlers(HandlerRegistry registry, Object unused) {
        this.errorHandler = registry.errorHandler;
        this.headerProvider = registry.headerProvider;
        this.dataSource = registry.dataSource;
        this.bodyParser = registry.bodyParser;
        this.keyedHandlers = registry.keyedHandlers;
    }
}
