package unnamed;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import androidx.databinding.BaseObservable;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

/**
 * What the sizes preview shows: the text size step (textStep; step 4 is the normal size, each
 * step 5% more or less) and the emoticon size step (emoticonStep; step 4 is an emoticon twice the
 * text size, each step 1/8 more or less), with the preview's emoticons drawn at that size.
 */
public class TextPreviewModel extends BaseObservable {
    public int textStep;
    public int emoticonStep;
    /** The preview text's size before any step applies, in pixels. */
    public final float baseTextSize;
    public final Html.ImageGetter imageGetter;

    public TextPreviewModel(TextView preview) {
        Context context = preview.getContext();
        baseTextSize = preview.getTextSize();
        // The source is ignored: every image is the same emoticon icon, sized when the text is
        // parsed, so a later step change shows only once the preview text is parsed again.
        imageGetter = source -> {
            IconDrawable drawable = new IconDrawable(context, GoogleMaterial.Icon.gmd_insert_emoticon);
            int size = (int) getEmoticonSize();
            drawable.setSizePx(size);
            drawable.setBounds(0, 0, size, size);
            return drawable;
        };
    }

    public float getTextSize() {
        // Step 4 gives the base size; step 6 gives 1.10 times, step 0 gives 0.80 times.
        return baseTextSize * (1 + (textStep - 4) * 0.05f);
    }

    public float getEmoticonSize() {
        // Step 4 gives twice the text size; step 0 gives 1.5 times, step 8 gives 2.5 times.
        return getTextSize() * (2 + (emoticonStep - 4) * 0.125f);
    }

    /** A seek bar moved: the text size bar sets textStep, the other one emoticonStep. */
    public void onStepChanged(boolean textSize, int step) {
        if (textSize) {
            textStep = step;
        } else {
            emoticonStep = step;
        }
        // Notifies every bound property, not only the one that moved.
        notifyChange();
    }
}
