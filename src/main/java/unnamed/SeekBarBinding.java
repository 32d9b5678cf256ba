/*
 * Data binding for a text-size preview screen: two seek bars set text and emoticon steps, and a
 * preview shows sample text with emoticons. The model is observed in slot 0. Property changes
 * become dirty bits, and executeBindings takes and clears the bits under the lock, then updates
 * only the views whose bits are set. Bit 1 stands for a new model and 32 for invalidateAll, so
 * either one refreshes every view.
 */
package unnamed;

import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltevel.widget.ExtendScrollView;

public class SeekBarBinding extends SeekBarBindingBase {

    /**
     * Starts with every bit set; the constructor then narrows it to 32 through invalidateAll.
     */
    public long dirtyFlags = -1;
    public final ExtendScrollView scrollView;

    public SeekBarBinding(DataBindingComponent component, View view) {
        // mapBindings collects four views: index 0 is the scroll root, 1 the preview text, and 2
        // and 3 the seek bars.
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, null));
    }

    private SeekBarBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 1,
            (SeekBar) bindings[3],
            (TextView) bindings[1],
            (SeekBar) bindings[2]);
        textSizeSeekBar.setTag(null);
        scrollView = (ExtendScrollView) bindings[0];
        scrollView.setTag(null);
        previewText.setTag(null);
        emoticonSizeSeekBar.setTag(null);
        // Stores this binding on the root view under the data binding tag id, so it can be found
        // from the view.
        view.setTag(BindingIds.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setModel(TextPreviewModel model) {
        // Registering before storing moves the observation to the new model, so its property
        // changes reach onFieldChange.
        updateRegistration(0, model);
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    /**
     * Maps model field ids to dirty bits: 0 all, 21 text, 22 text size, 23 emoticonStep, 4 textStep.
     */
    public final boolean onChangeModel(int id) {
        // Id 0 means the whole model changed, and it maps to the same bit as setModel.
        if (id == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        if (id == 21) {
            synchronized (this) {
                dirtyFlags |= 2L;
                return true;
            }
        }
        if (id == 22) {
            synchronized (this) {
                dirtyFlags |= 4L;
                return true;
            }
        }
        if (id == 23) {
            synchronized (this) {
                dirtyFlags |= 8L;
                return true;
            }
        }
        if (id == 4) {
            synchronized (this) {
                dirtyFlags |= 16L;
                return true;
            }
        }
        // Other ids set no bit and return false.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the bits, since 32 alone already matches every mask in
            // executeBindings.
            dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the model, is observed.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeModel(fieldId);
    }

    /**
     * Each mask is that view's field bit plus 1 (model) and 32 (full rebind); for example 49 is 1
     * + 16 + 32 for textStep.
     */
    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        TextPreviewModel data = model;
        int emoticonStep = 0;
        float fontSize = 0f;
        SeekBarChangeHandler listener = null;
        int textStep = 0;
        Spanned text = null;

        if ((flags & 63) != 0) {
            // With a null model every value keeps its default (step 0, size 0, no text, no
            // listener), and these defaults are still pushed to the views.
            if ((flags & 41) != 0 && data != null) {
                emoticonStep = data.emoticonStep;
            }
            if ((flags & 49) != 0 && data != null) {
                textStep = data.textStep;
            }
            if ((flags & 35) != 0 && data != null) {
                // The model's imageGetter supplies the drawables for the embedded img tags.
                text = Html.fromHtml("The quick brown fox jumps over the lazy dog <img src=\"/images/smilies/Off/pudency.gif\">\n<img src=\"/images/smilies/Off/adore.gif\" >\n<img src=\"/images/smilies/Off/beauty.gif\">\n<img src=\"/images/smilies/Off/sweet_kiss.gif\">\n<img src=\"/images/smilies/Off/beat_brick.gif\">", data.imageGetter, null);
            }
            if ((flags & 37) != 0 && data != null) {
                fontSize = data.getTextSize();
            }
            if ((flags & 33) != 0 && data != null) {
                listener = new SeekBarChangeHandler(data);
            }
        }
        if ((flags & 49) != 0) {
            BindingAdapters.setProgress(textSizeSeekBar, textStep);
        }
        // Mask 33 resets the listeners only on a new model or full rebind, not on step, text or
        // size changes; one handler instance serves both seek bars.
        if ((flags & 33) != 0) {
            textSizeSeekBar.setOnSeekBarChangeListener(listener);
            emoticonSizeSeekBar.setOnSeekBarChangeListener(listener);
        }
        if ((flags & 35) != 0) {
            BindingAdapters.setText(previewText, text);
        }
        if ((flags & 37) != 0) {
            // The model's size is in pixels, so it is applied without scaling.
            previewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }
        if ((flags & 41) != 0) {
            BindingAdapters.setProgress(emoticonSizeSeekBar, emoticonStep);
        }
    }
}
