package unnamed;

/**
 * The root of the app's object graph, as App holds it. Callers cast it to {@link AppComponent}
 * to reach the singletons.
 */
public interface AppRoot {
}
