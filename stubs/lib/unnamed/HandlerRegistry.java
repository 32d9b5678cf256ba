package unnamed;

import com.google.android.gms.internal.ads.DataSource;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public class HandlerRegistry {
    public DataSource dataSource;
    public ErrorHandler errorHandler;
    public HeaderProvider headerProvider;
    public Converter converter;
    public BodyParser bodyParser;
    public final HandlerMap keyedHandlers = new HandlerMap();
    public final HandlerMap keyedHandlerCallbacks = new HandlerMap();

    public static class HandlerMap {
        public int size;

        public Object keyAt(int index) { throw new UnsupportedOperationException(); }

        public Object put(Object key, Object value) { throw new UnsupportedOperationException(); }
    }
}
