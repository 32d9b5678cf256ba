package unnamed;

import okhttp3.ResponseBody;

/**
 * @param <T> Successful response body type.
 */
public final class Response<T> {
    public final okhttp3.Response rawResponse;
    public final T body;
    public final ResponseBody errorBody;

    public Response(okhttp3.Response rawResponse, T body, ResponseBody errorBody) {
        this.rawResponse = rawResponse;
        this.body = body;
        this.errorBody = errorBody;
    }

    /**
     * Returns a successful response to the {@code rawResponse} with {@code body} as the body.
     */
    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        Checks.checkNotNull(rawResponse, "rawResponse == null");
        if (!rawResponse.isSuccessful()) {
            throw new IllegalArgumentException("rawResponse must be successful response");
        }
        return new Response<>(rawResponse, body, null);
    }

    @Override
    public String toString() {
        return rawResponse.toString();
    }

    public boolean isSuccessful() {
        return rawResponse.isSuccessful();
    }
}
