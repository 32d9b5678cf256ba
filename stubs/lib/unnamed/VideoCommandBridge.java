package unnamed;

import java.util.Map;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class VideoCommandBridge {
    public Sink sink;

    public interface Sink {
        void dispatch(String command, Map args);
    }
}
