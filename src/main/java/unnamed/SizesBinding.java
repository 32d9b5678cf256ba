package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sizes_dialog (SizesDialogFragment): the preview text, and the seek bar
 * controller as the model it binds.
 */
public class SizesBinding extends SeekBarBinding {
    /**
     * Adds nothing to SeekBarBinding; this type names the sizes_dialog layout's binding.
     */
    public SizesBinding(DataBindingComponent component, View view) {
        super(component, view);
    }
}
