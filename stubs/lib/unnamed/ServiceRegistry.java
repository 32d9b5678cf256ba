package unnamed;

import android.content.Context;
import android.content.Intent;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class ServiceRegistry {
    public static ServiceRegistry instance;
    public DeviceUtils deviceUtils;

    public interface DeviceUtils {
        void startActivity(Context context, Intent intent);
    }
}
