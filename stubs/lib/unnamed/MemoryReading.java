package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class MemoryReading extends MetricMessage {
    public static final MemoryReading defaultInstance = new MemoryReading();
    public int bitField;
    public long clientTime;
    public int usedMemory;
}
