package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class MeasurementLogger {
    public final Sink verbose = new Sink();
    public final Sink warn = new Sink();
    public final Sink error = new Sink();
    public final Sink infoSink = new Sink();

    public static class Sink {
        public void log(String message, Object... args) {
        }

        public void write(String message) {
        }
    }
}
