package unnamed;

import java.util.concurrent.Executor;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class TaskGraph {
    public Executor executor;

    public StageBuilder begin(PipelineStage stage) { throw new UnsupportedOperationException(); }
}
