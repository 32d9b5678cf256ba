/*
 * Glide transition that fades an ImageView from the drawable it already shows to the new one, by
 * wrapping both in a TransitionDrawable.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;

/**
 * Cross-fades from the image view's current drawable to the new one.
 */
public class CrossFadeTransition implements Transition {
    public final int durationMillis;
    public final boolean crossFadeEnabled;

    public CrossFadeTransition(int durationMillis, boolean crossFadeEnabled) {
        this.durationMillis = durationMillis;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    @Override
    public boolean transition(Object current, ViewAdapter adapter) {
        Drawable next = (Drawable) current;
        ViewAdapter viewAdapter = adapter;
        Drawable previous = ((ImageView) viewAdapter.getView()).getDrawable();
        // With no current drawable, a transparent layer fills the first slot, so the new image
        // fades in from blank.
        if (previous == null) {
            previous = new ColorDrawable(Color.TRANSPARENT);
        }
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{previous, next});
        // When this is enabled, the first layer also fades out as the second fades in.
        transitionDrawable.setCrossFadeEnabled(crossFadeEnabled);
        transitionDrawable.startTransition(durationMillis);
        ((ImageView) viewAdapter.getView()).setImageDrawable(transitionDrawable);
        // Returning true tells Glide the transition has already set the drawable on the view.
        return true;
    }
}
