package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class ProbeResult extends LiteMessage {
    public static void setProbeState(ProbeResult result, ProbeState state) { throw new UnsupportedOperationException(); }

    public static class Builder extends LiteMessage.Builder {
    }
}
