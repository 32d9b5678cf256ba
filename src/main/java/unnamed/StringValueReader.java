/*
 * Reads a string, falling back to an alternate string form and then to the empty string, so
 * readValue never returns null.
 */
package unnamed;

public final class StringValueReader implements ValueReader {
    public static final ValueReader INSTANCE = new StringValueReader();

    @Override public final Object readValue(ValueStream reader) {
        final String value = reader.readStringOrNull();
        if (value != null) {
            return value;
        }
        final String asString = reader.readAlternateStringOrNull();
        return asString != null ? asString : "";
    }
}
