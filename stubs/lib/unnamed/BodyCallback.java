package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

// Stand-in for the callback of Retrofit's CompletableFutureCallAdapterFactory.BodyCallAdapter: completes the future
// with the body of a successful response, and exceptionally otherwise.
public class BodyCallback implements Callback<Object> {
    private final CallCancelCompletableFuture future;

    public BodyCallback(Object adapter, CallCancelCompletableFuture future) {
        this.future = future;
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        if (response.isSuccessful()) {
            future.complete(response.body());
        } else {
            future.completeExceptionally(new HttpException(response));
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        future.completeExceptionally(t);
    }
}
