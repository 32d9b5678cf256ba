package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class CallbackHost {
    public HostCallback getCallback() {
        return null;
    }

    public interface HostCallback {
        void notifyCallback();
    }
}
