package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class InvalidSurrogateException extends IllegalArgumentException {
    public InvalidSurrogateException(int index, int length) {
        super("Unpaired surrogate at index " + index + " of " + length);
    }
}
