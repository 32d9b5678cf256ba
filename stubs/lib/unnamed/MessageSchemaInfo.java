package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class MessageSchemaInfo {
    public int flags;

    public MessageSchemaInfo(Class<?> messageClass, String info, Object[] objects) {
    }
}
