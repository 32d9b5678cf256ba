package unnamed;

import android.content.Context;

/**
 * Immutable wrapper around one string, which may be null.
 */
public class StringHolder {
    public final String value;
    /** A string resource, used when no string was given (0 = none). */
    public final int textRes;

    public StringHolder(String value) {
        this.value = value;
        this.textRes = 0;
    }

    public StringHolder(int textRes) {
        this.value = null;
        this.textRes = textRes;
    }

    /** The string, or the resource's text when it was made from a resource. */
    public CharSequence getText(Context context) {
        return value == null && textRes != 0 ? context.getText(textRes) : value;
    }
}
