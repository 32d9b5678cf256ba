// Smallest declaration of Retrofit's Utils checks as the Retrofit copy unnamed.Response
// names them. Nothing runs it.
package unnamed;

public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
