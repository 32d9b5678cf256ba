package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class AdState {
    public Object eventListener;
    public ShownListener listener;
    public Config config;

    public AdState(AdResponse response) {
    }

    public interface ShownListener {
        void onAdShown();
    }

    public static class Config {
        public int format;
    }
}
