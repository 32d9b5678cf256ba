package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class ListenerHolder<T> {
    public Dispatcher dispatcher;

    public interface Call<L> {
        void call(L listener);
    }

    public interface Dispatcher {
        void dispatch(Call<CompletionListener> call);
    }
}
