package unnamed;

public final class ProtoSchemaLoader {
    public static final vw3<?> LITE_SCHEMA = new yw3();
    /**
     * Null when the full protobuf runtime class is not on the classpath, so callers must check for
     * it.
     */
    public static final vw3<?> FULL_SCHEMA = loadSchemaForFullRuntime();

    static vw3<?> loadSchemaForFullRuntime() {
        try {
            return (vw3) Class.forName("com.google.protobuf.ExtensionSchemaFull").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
            return null;
        }
    }
}
