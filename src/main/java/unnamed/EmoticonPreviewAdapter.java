/*
 * Fills the cells of an emoticon set's preview grid. The base ArrayAdapter puts the alias at each
 * position into the cell's text view, and getView then loads the emoticon at the same position
 * into the cell's image. The aliases array and the emoticons list are read by the same index, so
 * they must match in length and order.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.beltevel.R;
import com.bumptech.glide.Glide;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.util.List;

/** The cells of an emoticon set's preview: each emoticon's image over its alias. */
public class EmoticonPreviewAdapter extends ArrayAdapter<CharSequence> {
    public final Fragment fragment;
    public final List<Emoticon> emoticons;

    public EmoticonPreviewAdapter(Fragment fragment, Context context, int resource, int textViewResourceId,
            CharSequence[] aliases, List<Emoticon> emoticons) {
        // The aliases fill the text view named by textViewResourceId, and their count is the
        // adapter's count.
        super(context, resource, textViewResourceId, aliases);
        this.fragment = fragment;
        this.emoticons = emoticons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter reuses convertView when it is given one and sets the alias text; only
        // the image is added here.
        View view = super.getView(position, convertView, parent);
        ImageView imageView = view.findViewById(R.id.emoticon_image);
        // An image that cannot be had shows the broken-picture icon, as in posts.
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.image_placeholder);
        // The load is tied to the fragment, so Glide follows its lifecycle; getModel gives the
        // downloaded file when it exists, else the url.
        Glide.with(fragment).load(emoticons.get(position).getModel())
                .error(Utils.createIcon(getContext(), GoogleMaterial.Icon.gmd_broken_image, size, Theme.getIconColor()))
                .into(imageView);
        return view;
    }
}
