package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * Generated base binding of layout gallery_fragment: the views GalleryFragment uses. The binding made for the
 * layout is PhotoViewBinding (through PhotoViewBindingBase).
 */
public abstract class GalleryFragmentBinding extends ViewDataBinding {
    public final PhotoView photoView;
    public final ProgressBar progressBar;

    /**
     * The generated views are handed in once, and these fields never change after construction.
     */
    protected GalleryFragmentBinding(DataBindingComponent component, View root, int localFieldCount,
            PhotoView photoView, ProgressBar progressBar) {
        super(component, root, localFieldCount);
        this.photoView = photoView;
        this.progressBar = progressBar;
    }
}
