package unnamed;

import androidx.collection.SimpleArrayMap;

import com.google.android.gms.internal.ads.DataSource;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class HandlerRegistry {
    public DataSource dataSource;
    public ErrorHandler errorHandler;
    public HeaderProvider headerProvider;
    public Converter converter;
    public BodyParser bodyParser;
    public final SimpleArrayMap<String, KeyedHandler> keyedHandlers = new SimpleArrayMap<>();
    public final SimpleArrayMap<String, KeyedHandlerCallback> keyedHandlerCallbacks = new SimpleArrayMap<>();
}
