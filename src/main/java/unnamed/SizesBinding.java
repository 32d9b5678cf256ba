package unnamed;

import android.view.View;

/**
 * The binding of layout sizes_dialog (SizesDialogFragment): the preview text, and the seek bar
 * controller as the model it binds.
 */
public class SizesBinding extends SeekBarBinding {
    public SizesBinding(BindingComponent component, View view) {
        super(component, view);
    }
}
