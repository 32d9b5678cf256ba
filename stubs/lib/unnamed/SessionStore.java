package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface SessionStore {
    long getLastBackgroundTime();

    void setLastBackgroundTime(long time);

    long getSessionId();

    void setSessionId(long sessionId);
}
