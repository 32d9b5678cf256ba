package unnamed;

import android.os.Bundle;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class MeasurementClient {
    public RemoteService remoteService;

    public interface RemoteService {
        void performAction(Bundle extras, ResultCallback result, long timestamp);
    }

    public abstract class RemoteCall {
        public final long timestamp = System.currentTimeMillis();

        public RemoteCall(boolean required) {
        }

        public abstract void execute();

        public abstract void onError();
    }
}
