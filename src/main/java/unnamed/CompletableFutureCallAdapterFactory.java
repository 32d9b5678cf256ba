package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.CompletableFuture;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

import retrofit2.ApiCall;
import retrofit2.ResultAdapter;
import retrofit2.ServiceBuilder;
import retrofit2.TypeUtils;

@IgnoreJRERequirement
public final class CompletableFutureCallAdapterFactory extends ResultAdapter.Factory {
  /**
   * Stateless, so one shared instance serves every lookup.
   */
  public static final ResultAdapter.Factory INSTANCE = new CompletableFutureCallAdapterFactory();

  @Override
  public ResultAdapter<?, ?> get(Type type, Annotation[] annotations, ServiceBuilder retrofit) {
    // Null means this factory does not handle the return type.
    if (TypeUtils.getRawType(type) != CompletableFuture.class) {
      return null;
    }
    // A raw CompletableFuture without a type argument cannot give a response type.
    if (!(type instanceof ParameterizedType)) {
      throw new IllegalStateException(
          "CompletableFuture return type must be parameterized"
              + " as CompletableFuture<Foo> or CompletableFuture<? extends Foo>");
    }
    // Takes the upper bound, so CompletableFuture<? extends Foo> yields Foo.
    final Type innerType = TypeUtils.getParameterUpperBound(0, (ParameterizedType) type);

    // Other inner types complete with the body. ApiResponse<User> instead completes with the whole
    // response, and its response type is User.
    if (TypeUtils.getRawType(innerType) != ApiResponse.class) {
      return new CallAdapter<>(innerType);
    }
    if (!(innerType instanceof ParameterizedType)) {
      throw new IllegalStateException(
          "Response must be parameterized"
              + " as Response<Foo> or Response<? extends Foo>");
    }
    final Type responseType = TypeUtils.getParameterUpperBound(0, (ParameterizedType) innerType);
    return new ResponseCallAdapter<>(responseType);
  }

  @IgnoreJRERequirement
  public static final class CallAdapter<R> implements ResultAdapter {
    public final Type responseType;

    public CallAdapter(Type responseType) {
      this.responseType = responseType;
    }

    @Override
    public Type getResponseType() {
      return responseType;
    }

    @Override
    public Object adapt(ApiCall call) {
      BodyFuture future = new BodyFuture(this, call);
      // The call is enqueued as soon as adapt runs, so the request starts before anyone waits on
      // the future.
      call.enqueue(new BodyCallback(this, future));
      return future;
    }
  }

  @IgnoreJRERequirement
  public static final class ResponseCallAdapter<R> implements ResultAdapter {
    public final Type responseType;

    public ResponseCallAdapter(Type responseType) {
      this.responseType = responseType;
    }

    @Override
    public Type getResponseType() {
      return responseType;
    }

    @Override
    public Object adapt(ApiCall call) {
      ResponseFuture future = new ResponseFuture(this, call);
      call.enqueue(new ResponseCallback(this, future));
      return future;
    }
  }
}
