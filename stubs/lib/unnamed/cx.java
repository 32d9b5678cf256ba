package unnamed;

import android.content.Context;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public class cx {
    public Context a;
    public Store c;
    public Rescheduler d;
    public Guard f;

    public void a(nv transportContext, int attemptNumber) { throw new UnsupportedOperationException(); }

    public interface Store {
        Object e();
    }

    public interface Rescheduler {
        void a(nv transportContext, int attemptNumber);
    }

    public interface Guard {
        Object a(Block block);
    }

    public interface Block {
        Object a();
    }
}
