package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class kf4 {
    public AppIdClient appIdClient;

    public interface AppIdClient {
        void getGmpAppId(db4 receiver);
    }

    public abstract class ServiceCallback {
        public ServiceCallback(boolean required) {
        }

        public abstract void connect();

        public abstract void onFailure();
    }
}
