/*
 * Passes the user's seek bar moves to the TextPreviewModel, telling it which bar moved.
 */
package unnamed;

import android.widget.SeekBar;

import com.beltevel.R;

/** Hands the user's moves of the sizes dialog's seek bars to the model. */
public class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {
    public final TextPreviewModel model;

    public SeekBarChangeHandler(TextPreviewModel model) {
        this.model = model;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code is ignored, so setting a bar programmatically does not feed back
        // into the model.
        if (fromUser) {
            // Any bar other than text_size_seek_bar counts as the emoticon bar.
            model.onStepChanged(seekBar.getId() == R.id.text_size_seek_bar, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
