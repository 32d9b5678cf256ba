package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit of a number field only when the whole text after it is a number from min to
 * max (both included); an emptied field is accepted so the user can type anew.
 */
public class MinMaxInputFilter implements InputFilter {
    public final int min;
    public final int max;

    public MinMaxInputFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text as it would read after the edit; for example, "1" typed after "2" gives "21".
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        try {
            // Parsed as a long, so digits past the int range are still compared and refused. A
            // part-typed number below min is refused too.
            long value = Long.parseLong(result);
            if (value >= min && value <= max) {
                return null;
            }
        } catch (NumberFormatException e) {
            // not a number: refused below
        }
        // Returning the replaced text leaves the field unchanged.
        return dest.subSequence(dstart, dend);
    }
}
