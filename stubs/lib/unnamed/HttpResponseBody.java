// Smallest declaration of OkHttp's ResponseBody as the decompiled Retrofit copy unnamed.Response
// names it; the app uses okhttp3.ResponseBody. Nothing runs it.
package unnamed;

public class HttpResponseBody {
}
