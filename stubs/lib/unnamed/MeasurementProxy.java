package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class MeasurementProxy {
    public Service service;

    public interface Service {
        void getCurrentScreenName(ValueReceiver receiver);
    }

    public abstract class Call {
        public Call(boolean required) {
        }

        public abstract void execute();

        public abstract void onUnavailable();
    }
}
