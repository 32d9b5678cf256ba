/*
 * Holds the lite extension schema and, if the full-runtime class can be created reflectively, the
 * full one; otherwise FULL_SCHEMA is null.
 */
package unnamed;

public final class ProtoSchemaLoader {
    public static final ExtensionSchema<?> LITE_SCHEMA = new ExtensionSchemaLite();
    public static final ExtensionSchema<?> FULL_SCHEMA = loadSchemaForFullRuntime();

    static ExtensionSchema<?> loadSchemaForFullRuntime() {
        try {
            return (ExtensionSchema) Class.forName("com.google.protobuf.ExtensionSchemaFull").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
            return null;
        }
    }
}
