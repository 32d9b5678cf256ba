package unnamed;

import android.os.Bundle;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class TokenRpc {
    public TaskResult send(String id, String sender, String scope, Bundle extras) { throw new UnsupportedOperationException(); }

    public TaskResult extractToken(TaskResult task) { throw new UnsupportedOperationException(); }
}
