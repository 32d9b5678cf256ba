package unnamed;

import android.widget.TextView;

/**
 * The sizes dialog's two seek bars: the steps the dialog reads and writes (textSizeStep,
 * emoticonSizeStep), shown in the preview once update runs.
 */
public class SeekBarController extends TextPreviewModel {
    public int textSizeStep;
    public int emoticonSizeStep;

    public SeekBarController(TextView preview) {
        super(preview);
    }

    /** Shows the steps set in the seek bars and the preview. */
    public void update() {
        // Copies the dialog's steps into the model's, so steps set from code show without a user
        // move.
        textStep = textSizeStep;
        emoticonStep = emoticonSizeStep;
        notifyChange();
    }

    @Override
    public void onStepChanged(boolean textSize, int step) {
        if (textSize) {
            textSizeStep = step;
        } else {
            emoticonSizeStep = step;
        }
        // Both pairs of steps now match; the base stores the step again and notifies.
        super.onStepChanged(textSize, step);
    }
}
