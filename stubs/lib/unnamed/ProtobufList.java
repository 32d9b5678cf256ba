package unnamed;

import java.util.List;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface ProtobufList extends List<Object> {
    boolean isModifiable();

    void makeImmutable();

    ProtobufList mutableCopyWithCapacity(int capacity);
}
