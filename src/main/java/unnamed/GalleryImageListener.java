package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.beltevel.R;
import com.beltevel.view.fragment.GalleryFragment;

/**
 * Ends a gallery page's loading: the progress bar goes once the image is shown or has failed; a
 * failure is told to the user. Glide itself puts the image into the view.
 */
public class GalleryImageListener implements RequestListener<Drawable> {
    public final GalleryFragment fragment;
    public final String url;

    public GalleryImageListener(GalleryFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // The bar is hidden on failure too, so the spinner never stays up.
        fragment.progressBar.setVisibility(View.GONE);
        Logger.log(e, "Failed to load image %s", url);
        // The message needs a host. The progress bar above is hidden either way.
        if (fragment.host != null) {
            fragment.host.showMessage(fragment.getString(R.string.gallery_load_image_fail));
        }
        // Returning false lets Glide go on with its own failure handling, such as an error
        // drawable.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        fragment.progressBar.setVisibility(View.GONE);
        // Returning false lets Glide put the image into the target itself.
        return false;
    }
}
