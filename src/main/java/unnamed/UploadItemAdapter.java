/*
 * Shows the upload queue as square tiles. Position 0 is the camera tile, positions 1 to
 * items.size() are the UploadItems in list order, and the last position is the gallery tile, so
 * list indices are adapter positions minus one. Tiles are built in code, each a frame holding an
 * image and a centred spinner. The two button tiles get their icon and click handler once, when
 * created. Each image tile's holder listens to its UploadItem's property changes and redraws its
 * spinner and dimming on the view's thread.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import com.beltevel.R;
import com.bumptech.glide.Glide;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.util.List;

/**
 * The composer's upload panel: a "take a photo" button first, then the queued images (each with
 * its upload state), then a "pick from the gallery" button; so it has two rows more than there
 * are images (ImagePicker relies on that).
 */
public class UploadItemAdapter extends RecyclerView.Adapter<UploadItemAdapter.ViewHolder> {
    public static final int TYPE_TAKE_PHOTO = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_PICK_IMAGE = 2;

    public final List<UploadItem> items;
    public final ImagePicker picker;

    public UploadItemAdapter(List<UploadItem> items, ImagePicker picker) {
        this.items = items;
        this.picker = picker;
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the camera and gallery tiles; an empty queue still shows both.
        return items.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TAKE_PHOTO;
        }
        // The last position is items.size() + 1; e.g. with 3 items, positions 1 to 3 are images
        // and 4 is the gallery tile.
        return position == items.size() + 1 ? TYPE_PICK_IMAGE : TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = parent.getResources().getDimensionPixelSize(R.dimen.upload_item_size);
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(image, new FrameLayout.LayoutParams(size, size));
        ProgressBar progress = new ProgressBar(parent.getContext());
        // The spinner is half the tile's size and centred over the image.
        frame.addView(progress, new FrameLayout.LayoutParams(size / 2, size / 2, android.view.Gravity.CENTER));
        ViewHolder holder = new ViewHolder(frame, image, progress);
        // Button tiles get their icon and click handler only here, since onBindViewHolder leaves
        // them alone; image tiles get neither.
        if (viewType == TYPE_TAKE_PHOTO) {
            image.setImageDrawable(IconUtils.createIcon(parent.getContext(), GoogleMaterial.Icon.gmd_photo_camera));
            frame.setOnClickListener(v -> picker.takePhoto());
        } else if (viewType == TYPE_PICK_IMAGE) {
            image.setImageDrawable(IconUtils.createIcon(parent.getContext(), GoogleMaterial.Icon.gmd_photo_library));
            frame.setOnClickListener(v -> picker.pickFromGallery());
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Button tiles never show the spinner and need no further binding.
        if (getItemViewType(position) != TYPE_ITEM) {
            holder.progress.setVisibility(View.GONE);
            return;
        }
        // Position 1 maps to item 0, because position 0 is the camera tile.
        UploadItem item = items.get(position - 1);
        Glide.with(holder.image).load(item.getUri()).into(holder.image);
        holder.bind(item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final ProgressBar progress;
        public UploadItem item;
        private final Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Changes may be notified off the main thread, so the redraw is posted to the
                // view's thread.
                itemView.post(() -> showStatus());
            }
        };

        public ViewHolder(View itemView, ImageView image, ProgressBar progress) {
            super(itemView);
            this.image = image;
            this.progress = progress;
        }

        public void bind(UploadItem item) {
            // A recycled holder first drops its callback on the previous item, so that item's
            // later changes no longer redraw this tile.
            if (this.item != null) {
                this.item.removeOnPropertyChangedCallback(callback);
            }
            this.item = item;
            item.addOnPropertyChangedCallback(callback);
            showStatus();
        }

        /** A spinner while the image waits or uploads; dimmed when its upload failed. */
        public void showStatus() {
            // Reads the item set by bind, so this needs bind to have run first.
            UploadItem.Status status = item.status;
            progress.setVisibility(status == UploadItem.Status.PENDING || status == UploadItem.Status.UPLOADING
                    ? View.VISIBLE : View.GONE);
            image.setAlpha(status == UploadItem.Status.ERROR ? 0.3f : 1f);
        }
    }
}
