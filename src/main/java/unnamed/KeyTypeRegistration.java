/*
 * Factory that wraps a primitive group in a PrimitiveImpl and reports PrimitiveApi as the type it
 * makes; the wrapper keeps no reference to the group.
 */
package unnamed;

import java.util.logging.Logger;

public class KeyTypeRegistration implements PrimitiveFactory {
    static {
        Logger.getLogger(KeyTypeRegistration.class.getName());
    }

    public static final class PrimitiveImpl implements PrimitiveApi {
        public PrimitiveImpl(PrimitiveGroup<PrimitiveApi> primitives) {
        }
    }

    @Override
    public final Class<PrimitiveApi> getPrimitiveClass() {
        return PrimitiveApi.class;
    }

    @Override
    public final Object createPrimitive(PrimitiveGroup primitives) {
        return new PrimitiveImpl(primitives);
    }
}
