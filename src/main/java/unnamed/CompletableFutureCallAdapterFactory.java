/*
 * Retrofit call adapter factory that lets service methods return CompletableFuture. For such a
 * return type, get chooses an adapter from the type argument: a Response type gives
 * ResponseCallAdapter, and any other type gives BodyCallAdapter. Each adapter's adapt creates a
 * future bound to the call and enqueues the call asynchronously. The callback completes that
 * future, and adapt returns the future at once.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.CompletableFuture;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

@IgnoreJRERequirement
public final class CompletableFutureCallAdapterFactory extends CallAdapter.Factory {
  public static final CallAdapter.Factory INSTANCE = new CompletableFutureCallAdapterFactory();

  @Override
  public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
    // Returning null tells Retrofit that this factory does not handle the type, so Retrofit tries
    // the next factory.
    if (getRawType(type) != CompletableFuture.class) {
      return null;
    }
    if (!(type instanceof ParameterizedType)) {
      throw new IllegalStateException(
          "CompletableFuture return type must be parameterized"
              + " as CompletableFuture<Foo> or CompletableFuture<? extends Foo>");
    }
    // A wildcard resolves to its upper bound, e.g. CompletableFuture<? extends List<User>> gives
    // List<User>.
    final Type innerType = getParameterUpperBound(0, (ParameterizedType) type);

    // Other inner types complete with the body. Response<User> instead completes with the whole
    // response, and its response type is User.
    if (getRawType(innerType) != Response.class) {
      return new BodyCallAdapter<>(innerType);
    }
    if (!(innerType instanceof ParameterizedType)) {
      throw new IllegalStateException(
          "Response must be parameterized"
              + " as Response<Foo> or Response<? extends Foo>");
    }
    final Type responseType = getParameterUpperBound(0, (ParameterizedType) innerType);
    return new ResponseCallAdapter<>(responseType);
  }

  @IgnoreJRERequirement
  public static final class BodyCallAdapter<R> implements CallAdapter {
    public final Type responseType;

    public BodyCallAdapter(Type responseType) {
      this.responseType = responseType;
    }

    @Override
    public Type responseType() {
      return responseType;
    }

    @Override
    public Object adapt(Call call) {
      // The future receives both this adapter and the call before enqueue, so the callback already
      // has a target to complete.
      CallCancelCompletableFuture future = new CallCancelCompletableFuture(this, call);
      call.enqueue(new BodyCallback(this, future));
      return future;
    }
  }

  @IgnoreJRERequirement
  public static final class ResponseCallAdapter<R> implements CallAdapter {
    public final Type responseType;

    public ResponseCallAdapter(Type responseType) {
      this.responseType = responseType;
    }

    @Override
    public Type responseType() {
      return responseType;
    }

    @Override
    public Object adapt(Call call) {
      CallCancelCompletableFuture future = new CallCancelCompletableFuture(this, call);
      call.enqueue(new ResponseCallback(this, future));
      return future;
    }
  }
}
