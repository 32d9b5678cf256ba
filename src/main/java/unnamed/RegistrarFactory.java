/*
 * Holds no state, so the single INSTANCE can serve any container; create returns a new adapter on
 * every call rather than reusing one.
 */
package unnamed;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.Registrar;

/**
 * Factory creating a Registrar.FIIDInternalAdapter from the container's FirebaseInstanceId.
 */
public final class RegistrarFactory implements InstanceFactory {
    public static final InstanceFactory INSTANCE = new RegistrarFactory();

    @Override
    public final Object create(DependencyContainer container) {
        return new Registrar.FIIDInternalAdapter(container.get(FirebaseInstanceId.class));
    }
}
