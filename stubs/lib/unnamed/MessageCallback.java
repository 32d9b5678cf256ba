package unnamed;

import android.os.Message;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface MessageCallback {
    void onMessage(Message message);
}
