package unnamed;

/**
 * What an ApiService call reports to. Every call takes one and reports through it as a
 * {@link ResultHandler.Listener}; callers running a call in an Rx Observable hand in
 * {@code ResultHandler.of(emitter)}.
 */
public interface ApiCallback {
}
