package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.materialdrawer.holder.ColorHolder;
import com.mikepenz.materialdrawer.holder.ImageHolder;

import java.util.List;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public abstract class DrawerItemBase<Item, VH extends RecyclerView.ViewHolder> {
    public long identifier;
    public Object tag;
    public boolean isEnabled;
    public boolean isSelectable;
    public boolean isSelected;
    public ImageHolder icon;
    public ImageHolder selectedIcon;
    public boolean iconTinted;
    public ColorHolder selectedColor;
    public ColorHolder iconColor;
    public ColorHolder selectedIconColor;
    public ColorHolder disabledIconColor;
    public boolean selectedBackgroundAnimated;
    public PostBindListener onPostBindViewListener;

    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, List payloads);

    public abstract int getLayoutResource();

    public abstract int getType();

    public abstract RecyclerView.ViewHolder createViewHolder(View view);

    /**
     * Both color getters throw here, unlike the library's item, which resolves the color from its
     * holders or theme.
     */
    public int getIconColor(Context context) {
        throw new UnsupportedOperationException();
    }

    public int getSelectedColor(Context context) {
        throw new UnsupportedOperationException();
    }
}
