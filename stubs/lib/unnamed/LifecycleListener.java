package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface LifecycleListener {
    default void onStart() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    default void onEvent() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onActivated() {
    }

    default void onDeactivated() {
    }
}
