package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class ServiceManager {
    public RemoteService remoteService;

    public boolean isConnected() { throw new UnsupportedOperationException(); }

    public MeasurementLogger getLogger() { throw new UnsupportedOperationException(); }

    public void resetState() { throw new UnsupportedOperationException(); }

    public void startSync() { throw new UnsupportedOperationException(); }

    public void notifyServiceReady() { throw new UnsupportedOperationException(); }

    public static class ServiceConnection {
        public boolean connected;
        public ServiceManager manager;
    }
}
