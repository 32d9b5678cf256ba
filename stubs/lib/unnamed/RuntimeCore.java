package unnamed;

import java.util.concurrent.Executor;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class RuntimeCore {
    public Executor executor;
    public FlagValues flags;

    public void initialize() { throw new UnsupportedOperationException(); }
}
