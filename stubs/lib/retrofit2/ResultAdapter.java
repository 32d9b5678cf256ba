package retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public interface ResultAdapter<R, T> {
    Type getResponseType();

    Object adapt(ApiCall call);

    abstract class Factory {
        public abstract ResultAdapter<?, ?> get(Type type, Annotation[] annotations, ServiceBuilder retrofit);
    }
}
