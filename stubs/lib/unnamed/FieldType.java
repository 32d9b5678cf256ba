package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public enum FieldType {
    DOUBLE,
    FLOAT,
    INT64,
    UINT64,
    INT32,
    FIXED64,
    FIXED32,
    BOOL,
    BYTES,
    UINT32,
    SFIXED32,
    SFIXED64,
    SINT32,
    SINT64,
    STRING,
    GROUP,
    MESSAGE,
    ENUM
}
