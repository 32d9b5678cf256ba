package unnamed;

/**
 * A thread in the reading history (table History, HistoryDao).
 */
public class HistoryItem {
    /**
     * Null for a new row, as recordThread passes it.
     */
    public Long id;
    public int threadId;
    public String threadTitle;
    /** When the thread was last read, in milliseconds since the epoch. */
    public long timestamp;

    public HistoryItem(Long id, int threadId, String threadTitle, long timestamp) {
        this.id = id;
        this.threadId = threadId;
        this.threadTitle = threadTitle;
        this.timestamp = timestamp;
    }
}
