package unnamed;

import java.util.Map;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface MessageListener {
    void onMessage(Object message, Map map);
}
