package unnamed;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Generated base binding of layout sizes_dialog: the text size seek bar, the preview text and the
 * emoticon size seek bar, bound to a TextPreviewModel. The binding made for the layout is
 * SizesBinding (through SeekBarBinding).
 */
public abstract class SeekBarBindingBase extends ViewDataBinding {
    public final SeekBar textSizeSeekBar;
    public final TextView previewText;
    public final SeekBar emoticonSizeSeekBar;
    /**
     * Not set by the constructor; stays null until a model is assigned.
     */
    public TextPreviewModel model;

    protected SeekBarBindingBase(DataBindingComponent component, View root, int localFieldCount,
            SeekBar textSizeSeekBar, TextView previewText, SeekBar emoticonSizeSeekBar) {
        // localFieldCount is the number of observables this binding watches, passed on to
        // ViewDataBinding.
        super(component, root, localFieldCount);
        this.textSizeSeekBar = textSizeSeekBar;
        this.previewText = previewText;
        this.emoticonSizeSeekBar = emoticonSizeSeekBar;
    }

    /**
     * Implemented by the generated subclass for the layout.
     */
    public abstract void setModel(TextPreviewModel model);
}
