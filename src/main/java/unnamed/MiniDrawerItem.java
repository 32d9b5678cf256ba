/*
 * A compact drawer item that shows an icon and a badge. Its constructors copy identity, state,
 * icons, badge and colors from a source object. bindViewHolder pushes that state onto the row
 * view: tags, view id, enabled and selected flags, an optional themed selection background, the
 * badge, the icons tinted for normal and selected state, and padding. It then calls the post-bind
 * listener. The layout, type and holder methods give the adapter what it needs to inflate and
 * reuse rows of this kind.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.holder.ColorHolder;
import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.util.DrawerUIUtils;

import java.util.List;

public class MiniDrawerItem extends DrawerItemBase<MiniDrawerItem, MiniDrawerItem.ViewHolder> {

    public StringHolder badge;
    public BadgeStyle badgeStyle = new BadgeStyle();
    /**
     * Neither constructor copies this, so it stays false unless it is set on the instance.
     */
    public boolean enableSelectedBackground = false;

    /**
     * Both constructors copy the same fields.
     */
    public MiniDrawerItem(BaseItemSource baseItemBuilder) {
        this.identifier = baseItemBuilder.identifier;
        this.tag = baseItemBuilder.tag;
        this.badge = baseItemBuilder.badge;
        // Replaces the default BadgeStyle instance with the source's value.
        this.badgeStyle = baseItemBuilder.badgeStyle;
        this.isEnabled = baseItemBuilder.isEnabled;
        this.isSelectable = baseItemBuilder.isSelectable;
        this.isSelected = baseItemBuilder.isSelected;
        this.icon = baseItemBuilder.icon;
        this.selectedIcon = baseItemBuilder.selectedIcon;
        this.iconTinted = baseItemBuilder.iconTinted;
        this.selectedColor = baseItemBuilder.selectedColor;
        this.iconColor = baseItemBuilder.iconColor;
        this.selectedIconColor = baseItemBuilder.selectedIconColor;
        this.disabledIconColor = baseItemBuilder.disabledIconColor;
    }

    public MiniDrawerItem(PrimaryItemSource primaryDrawerItemBuilder) {
        this.identifier = primaryDrawerItemBuilder.identifier;
        this.tag = primaryDrawerItemBuilder.tag;
        this.badge = primaryDrawerItemBuilder.badge;
        this.badgeStyle = primaryDrawerItemBuilder.badgeStyle;
        this.isEnabled = primaryDrawerItemBuilder.isEnabled;
        this.isSelectable = primaryDrawerItemBuilder.isSelectable;
        this.isSelected = primaryDrawerItemBuilder.isSelected;
        this.icon = primaryDrawerItemBuilder.icon;
        this.selectedIcon = primaryDrawerItemBuilder.selectedIcon;
        this.iconTinted = primaryDrawerItemBuilder.iconTinted;
        this.selectedColor = primaryDrawerItemBuilder.selectedColor;
        this.iconColor = primaryDrawerItemBuilder.iconColor;
        this.selectedIconColor = primaryDrawerItemBuilder.selectedIconColor;
        this.disabledIconColor = primaryDrawerItemBuilder.disabledIconColor;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, List payloads) {
        ViewHolder holder = (ViewHolder) viewHolder;

        // The same item is also stored as the view's plain tag a few lines below, so lookups with
        // or without the key both find it. The view id is taken from hashCode, and the enabled and
        // selected states mirror the item's fields.
        holder.itemView.setTag(DrawerIds.material_drawer_item, this);

        //get the context
        Context ctx = holder.itemView.getContext();

        //use the hash code as view id
        holder.itemView.setId(hashCode());

        //set the item enabled state
        holder.itemView.setEnabled(isEnabled);

        //set selected should also be handled by the view not only by receiving events
        holder.itemView.setSelected(isSelected);

        //keep a reference to this item
        holder.itemView.setTag(this);

        // icon is tinted with the icon color, and selectedIcon with the selected icon
        // color.
        int color = getIconColor(ctx);
        // This color tints the selected icon, while getIconColor tints the normal icon.
        int selectedTextColor = ColorHolder.color(selectedIconColor, ctx, DrawerAttrs.material_drawer_selected_text, DrawerColors.material_drawer_selected_text);

        //apply the selection background
        if (enableSelectedBackground) {
            // The selection background is applied only when enableSelectedBackground is set, and it
            // uses the selected color.
            int selectedColor = getSelectedColor(ctx);
            // The selection background uses the item's selected color and its
            // selectedBackgroundAnimated flag.
            DrawerUIUtils.themeDrawerItem(ctx, holder.view, selectedColor, selectedBackgroundAnimated);
        }

        //bind the badge
        if (StringHolder.applyToOrHide(badge, holder.badgeView)) {
            // badgeStyle styling is applied only when applyToOrHide returns true.
            badgeStyle.style(holder.badgeView, null);
        }

        //get the correct icons
        ImageHolder.applyMultiIconTo(ImageHolder.decideIcon(icon, ctx, color, iconTinted, 1), color, ImageHolder.decideIcon(selectedIcon, ctx, selectedTextColor, iconTinted, 1), selectedTextColor, iconTinted, holder.iconView);

        int paddingLeft = ctx.getResources().getDimensionPixelSize(DrawerDimens.material_drawer_padding);
        int paddingTop = ctx.getResources().getDimensionPixelSize(DrawerDimens.material_mini_drawer_item_padding);
        // Left and right padding use the drawer padding dimension, and top and bottom use the mini
        // item padding dimension.
        holder.itemView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);

        //notify the post bind listener
        View itemView = holder.itemView;
        // Runs last, so the listener sees the fully bound view and can change it.
        PostBindListener postBindListener = this.onPostBindViewListener;
        if (postBindListener != null) {
            postBindListener.onBindView(this, itemView);
        }
    }

    @Override
    public int getLayoutResource() {
        return DrawerLayouts.material_drawer_item_mini;
    }

    @Override
    public int getType() {
        // The view type is an id resource, which keeps mini rows apart from other row kinds when
        // the adapter recycles views.
        return DrawerIds.material_drawer_item_mini;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v) {
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public ImageView iconView;
        public TextView badgeView;

        public ViewHolder(View view) {
            super(view);

            this.view = view;
            // Looks up the icon and badge views by id within the inflated row.
            this.iconView = (ImageView) view.findViewById(DrawerIds.material_drawer_icon);
            this.badgeView = (TextView) view.findViewById(DrawerIds.material_drawer_badge);
        }
    }
}
