// Smallest declaration of OkHttp's Response as the decompiled Retrofit copy unnamed.Response names
// it; the app uses okhttp3.Response. Nothing runs it.
package unnamed;

public class HttpResponse {
    public boolean isSuccessful() {
        throw new UnsupportedOperationException();
    }
}
