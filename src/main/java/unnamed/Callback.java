/*
 * Receives either the response to a Retrofit call or the error it failed with.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Response;

public interface Callback<T> {
    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
