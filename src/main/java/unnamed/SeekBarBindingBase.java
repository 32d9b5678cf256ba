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
    public final SeekBar progressSeekBar;
    public final TextView previewText;
    public final SeekBar signatureSeekBar;
    public TextPreviewModel model;

    protected SeekBarBindingBase(DataBindingComponent component, View root, int localFieldCount,
            SeekBar progressSeekBar, TextView previewText, SeekBar signatureSeekBar) {
        super(component, root, localFieldCount);
        this.progressSeekBar = progressSeekBar;
        this.previewText = previewText;
        this.signatureSeekBar = signatureSeekBar;
    }

    public abstract void setModel(TextPreviewModel model);
}
