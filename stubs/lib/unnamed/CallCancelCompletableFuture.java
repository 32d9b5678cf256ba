package unnamed;

import java.util.concurrent.CompletableFuture;

import retrofit2.Call;

// Stand-in for the future Retrofit's CompletableFutureCallAdapterFactory adapters (BodyCallAdapter and
// ResponseCallAdapter) return: cancelling it cancels the call.
public class CallCancelCompletableFuture extends CompletableFuture<Object> {
    private final Call<?> call;

    public CallCancelCompletableFuture(Object adapter, Call<?> call) {
        this.call = call;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (mayInterruptIfRunning) {
            call.cancel();
        }
        return super.cancel(mayInterruptIfRunning);
    }
}
