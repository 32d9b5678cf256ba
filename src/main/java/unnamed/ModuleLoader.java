/*
 * Builds a GlideModule from a class name by reflection, turning each way this can fail into an
 * unchecked exception that names the class.
 */
package unnamed;

import com.bumptech.glide.module.GlideModule;

import java.lang.reflect.InvocationTargetException;

@Deprecated
public final class ModuleLoader {
    /**
     * Loads a class by name, builds it through its no-argument constructor, and requires the
     * result to be a GlideModule.
     */
    public static GlideModule loadModule(String className) {
        Object obj;
        try {
            // Loading also initializes the class; an unknown name becomes IllegalArgumentException
            // below.
            Class cls = Class.forName(className);
            try {
                obj = cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            } catch (InstantiationException ex) {
                throwInstantiationError(cls, ex);
                // throwInstantiationError always throws, so this line never runs; it lets the
                // compiler see that obj is assigned on every path that continues.
                throw null;
            } catch (IllegalAccessException ex) {
                throwInstantiationError(cls, ex);
                throw null;
            } catch (NoSuchMethodException ex) {
                throwInstantiationError(cls, ex);
                throw null;
            } catch (InvocationTargetException ex) {
                throwInstantiationError(cls, ex);
                throw null;
            }
            if (obj instanceof GlideModule) {
                return (GlideModule) obj;
            }
            // A class that builds but is not a GlideModule fails here, with the object's toString
            // in the message.
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + obj);
        } catch (ClassNotFoundException ex) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", ex);
        }
    }

    public static void throwInstantiationError(Class<?> cls, Exception exception) {
        String prefix = "Unable to instantiate GlideModule implementation for ";
        String className = String.valueOf(cls);
        // The message is the prefix plus the class's string form, e.g. "...for class a.b.Module",
        // and the reflective exception stays as the cause; for InvocationTargetException that
        // cause holds the constructor's own exception.
        throw new RuntimeException(className.length() == 0 ? new String(prefix) : prefix.concat(className), exception);
    }
}
