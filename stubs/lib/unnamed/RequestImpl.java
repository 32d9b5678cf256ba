package unnamed;

import android.content.Context;
import com.google.android.gms.internal.ads.RequestListener;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class RequestImpl implements RequestHandle {
    public RequestImpl(Context context, ParentFactory parentFactory, RequestParams params, RegisteredHandlers handlers,
            RequestListener listener) {
    }
}
