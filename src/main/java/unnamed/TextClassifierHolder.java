/*
 * Supplies a TextClassifier for a TextView: a classifier already in the field is returned as is,
 * otherwise the system TextClassificationManager's classifier, with TextClassifier.NO_OP when that
 * service is absent.
 */
package unnamed;

import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

public final class TextClassifierHolder {
    public TextView textView;
    public TextClassifier textClassifier;

    public TextClassifierHolder(TextView view) {
        if (view == null) {
            // A null view is rejected at construction with a NullPointerException.
            throw null;
        } else {
            this.textView = view;
        }
    }

    public TextClassifier getTextClassifier() {
        TextClassifier textClassifier = this.textClassifier;
        if (textClassifier == null) {
            TextClassificationManager textClassificationManager = this.textView.getContext().getSystemService(TextClassificationManager.class);
            if (textClassificationManager != null) {
                return textClassificationManager.getTextClassifier();
            }
            textClassifier = TextClassifier.NO_OP;
        }

        return textClassifier;
    }
}
