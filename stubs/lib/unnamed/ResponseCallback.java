package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Stand-in for the callback of Retrofit's CompletableFutureCallAdapterFactory.ResponseCallAdapter: completes the
// future with the whole response, and exceptionally when the call fails.
public class ResponseCallback implements Callback<Object> {
    private final CallCancelCompletableFuture future;

    public ResponseCallback(Object adapter, CallCancelCompletableFuture future) {
        this.future = future;
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        future.complete(response);
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        future.completeExceptionally(t);
    }
}
