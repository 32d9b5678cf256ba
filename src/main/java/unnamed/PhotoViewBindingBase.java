package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * Generated base of PhotoViewBinding, the binding of layout gallery_fragment; the views are GalleryFragmentBinding's,
 * the name GalleryFragment reads them by.
 */
public abstract class PhotoViewBindingBase extends GalleryFragmentBinding {
    /**
     * Passes both views up unchanged and adds no fields; read them from GalleryFragmentBinding.
     */
    protected PhotoViewBindingBase(DataBindingComponent component, View root, int localFieldCount,
            PhotoView photoView, ProgressBar progressBar) {
        super(component, root, localFieldCount, photoView, progressBar);
    }
}
