package retrofit2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public final class TypeUtils {
    public static Class<?> getRawType(Type type) {
        return Utils.getRawType(type);
    }

    public static Type getParameterUpperBound(int index, ParameterizedType type) {
        return Utils.getParameterUpperBound(index, type);
    }
}
