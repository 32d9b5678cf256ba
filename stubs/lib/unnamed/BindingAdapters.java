// Stand-in for the data-binding adapters (androidx.databinding.adapters SeekBarBindingAdapter and
// TextViewBindingAdapter, not served): what a generated binding calls to set a bound attribute,
// skipping a set that changes nothing.
package unnamed;

import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.TextView;

public final class BindingAdapters {
    private BindingAdapters() {
    }

    public static void setProgress(SeekBar view, int progress) {
        if (progress != view.getProgress()) {
            view.setProgress(progress);
        }
    }

    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        // Unlike the library, Spanned text skips on equal characters.
        if (text != null && TextUtils.equals(text, oldText)) {
            return;
        }
        view.setText(text);
    }
}
