package unnamed;

import com.bumptech.glide.module.GlideModule;

import java.lang.reflect.InvocationTargetException;

@Deprecated
public final class ModuleLoader {
    /**
     * Loads a class by name, builds it through its no-argument constructor, and requires the
     * result to be a GlideModule.
     */
    public static GlideModule loadModule(String str) {
        Object obj;
        try {
            Class cls = Class.forName(str);
            try {
                obj = cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            } catch (InstantiationException e) {
                throwInstantiationError(cls, e);
                // throwInstantiationError always throws; throw null only lets obj count as
                // assigned after the catch.
                throw null;
            } catch (IllegalAccessException e2) {
                throwInstantiationError(cls, e2);
                throw null;
            } catch (NoSuchMethodException e3) {
                throwInstantiationError(cls, e3);
                throw null;
            } catch (InvocationTargetException e4) {
                throwInstantiationError(cls, e4);
                throw null;
            }
            if (obj instanceof GlideModule) {
                return (GlideModule) obj;
            }
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + obj);
        } catch (ClassNotFoundException e5) {
            // A missing class becomes IllegalArgumentException, while instantiation failures
            // become RuntimeException.
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e5);
        }
    }

    public static void throwInstantiationError(Class<?> cls, Exception exception) {
        String str = "Unable to instantiate GlideModule implementation for ";
        String valueOf = String.valueOf(cls);
        throw new RuntimeException(valueOf.length() == 0 ? new String(str) : str.concat(valueOf), exception);
    }
}
