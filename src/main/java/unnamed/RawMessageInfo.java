/*
 * Describes a message type from its default instance and from a schema built out of an info string
 * and an object table. Bit 0 of the schema flags picks the syntax, and bit 1 marks message-set
 * wire format.
 */
package unnamed;

public final class RawMessageInfo implements MessageInfo {
    public final ProtoMessage defaultInstance;
    public final MessageSchemaInfo structInfo;

    @Override
    public final int getSyntax() {
        // For example, flags 3 gives syntax 1 with message-set format, and flags 0 gives syntax 2
        // without it.
        if ((this.structInfo.flags & 1) == 1) {
            return 1;
        }
        return 2;
    }

    @Override
    public final boolean isMessageSetWireFormat() {
        return (this.structInfo.flags & 2) == 2;
    }

    public RawMessageInfo(ProtoMessage defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        // The schema is built for the default instance's runtime class.
        this.structInfo = new MessageSchemaInfo(defaultInstance.getClass(), info, objects);
    }

    @Override
    public final ProtoMessage getDefaultInstance() {
        return this.defaultInstance;
    }
}
