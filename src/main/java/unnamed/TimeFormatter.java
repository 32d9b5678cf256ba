package unnamed;

import java.util.Locale;

/** A time of day as the night-mode settings store and show it: "HH:mm" (ThemeManager.parseTime reads it). */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    public static String format(int hourOfDay, int minute) {
        // Locale.US keeps ASCII digits for parsing; e.g. 7 and 5 give "07:05".
        return String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
    }
}
