package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class RescheduleBlock implements Uploader.Block {
    public RescheduleBlock(Uploader uploader, TransportContext transportContext, int attemptNumber) {
    }

    @Override
    public Object execute() { throw new UnsupportedOperationException(); }
}
