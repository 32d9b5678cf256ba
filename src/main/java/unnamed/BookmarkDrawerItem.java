/*
 * Builds a navigation drawer row for one saved forum bookmark, with an icon chosen by bookmark
 * type that a numbered quick-jump icon can replace. Each bind adds a trailing button to the row.
 * Without a quick-jump source the button asks to confirm removal; with one it opens a popup menu
 * offering removal or assignment to a quick-jump slot. Assigning a slot takes it from any bookmark
 * that held it, saves both records through the DAO and tells the host and drawer to refresh.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.beltevel.R;
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import java.util.List;

public class BookmarkDrawerItem extends PrimaryDrawerItem implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

	public AppDatabase bookmarkManager;
	public Forum bookmark;
	public QuickJumpSource quickJumpSource;
	public PromptActivity host;

	public BookmarkDrawerItem(PromptActivity host, Forum bookmark) {
		this.bookmark = bookmark;
		this.host = host;
		this.quickJumpSource = host.quickJumpSource;
		this.bookmarkManager = AppDatabase.getInstance();
		mIdentifier = bookmark.hashCode();
		level = 2;

		withName(bookmark.name);
		mTag = bookmark;
		// Type 3 entries are shown without a description line
		if (bookmark.type != 3) {
			withDescription(bookmark.description);
		}

		// Types 0 to 3 each get an icon; any other type gets none here.
		switch (bookmark.type) {
			case 0:
				withIcon(GoogleMaterial.Icon.gmd_forum);
				break;
			case 1:
				withIcon(GoogleMaterial.Icon.gmd_subject);
				break;
			case 2:
				withIcon(GoogleMaterial.Icon.gmd_comment);
				break;
			case 3:
				withIcon(GoogleMaterial.Icon.gmd_search);
				break;
		}

		// The numbered icon replaces the type icon only when a quick-jump source exists and the
		// slot is within its item count. Ids outside 1 to 9 keep the type icon; for example, id 0
		// passes the check but matches no case.
		if (isQuickJumpEnabled() && quickJumpSource.getTotalItems() >= bookmark.quickJumpId) {
			switch (bookmark.quickJumpId) {
				case 1:
					withIcon(NumericTypeface.Icon.mdn_numeric_1_box);
					break;
				case 2:
					withIcon(NumericTypeface.Icon.mdn_numeric_2_box);
					break;
				case 3:
					withIcon(NumericTypeface.Icon.mdn_numeric_3_box);
					break;
				case 4:
					withIcon(NumericTypeface.Icon.mdn_numeric_4_box);
					break;
				case 5:
					withIcon(NumericTypeface.Icon.mdn_numeric_5_box);
					break;
				case 6:
					withIcon(NumericTypeface.Icon.mdn_numeric_6_box);
					break;
				case 7:
					withIcon(NumericTypeface.Icon.mdn_numeric_7_box);
					break;
				case 8:
					withIcon(NumericTypeface.Icon.mdn_numeric_8_box);
					break;
				case 9:
					withIcon(NumericTypeface.Icon.mdn_numeric_9_box);
					break;
			}
		}
	}

	public final boolean isQuickJumpEnabled() {
		return quickJumpSource != null;
	}

	public final void confirmRemove() {
		// The host is told only when the database reports the bookmark removed; the cancel button
		// has no action.
		host.showConfirmDialog(null, Html.fromHtml(host.getString(R.string.confirmation_remove_bookmark, bookmark.name)), host.getString(R.string.button_confirm), (dialog, id) -> {
			if (bookmarkManager.removeBookmark(bookmark)) {
				host.onBookmarkRemoved(bookmark, false);
			}
		}, host.getString(R.string.button_cancel), null);
	}

	@Override
	@SuppressLint("DefaultLocale")
	public void onClick(View v) {
		// Without quick jump, the button removes the bookmark directly, with no menu.
		if (!isQuickJumpEnabled()) {
			confirmRemove();
			return;
		}

		PopupMenu popup = new PopupMenu(host, v);
		popup.inflate(R.menu.bookmark_item);
		popup.setOnMenuItemClickListener(this);

		MenuItem quickJumpItem = popup.getMenu().findItem(R.id.bookmark_assign_to_quick_jump);
		SubMenu quickJumpMenu = quickJumpItem.getSubMenu();

		// Quick jump entries use their slot number as item id
		for (int i = 1; i <= quickJumpSource.getTotalItems(); i++) {
			Forum bookmarkForQuickJump = bookmarkManager.findByQuickJump(i);
			quickJumpMenu.add(Integer.MAX_VALUE, i, i,
					Html.fromHtml(String.format("#%d - %s",
							i,
							bookmarkForQuickJump == null ? host.getString(R.string.quick_jump_empty) : bookmarkForQuickJump.name)));
		}
		popup.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.bookmark_remove) {
			confirmRemove();
			return true;
		}

		// The group marks slot entries apart from the inflated items. The old holder is reset to 0
		// and saved before this bookmark takes the slot, so each slot ends up with one bookmark.
		if (item.getGroupId() == Integer.MAX_VALUE) {
			int quickJump = item.getItemId();
			Forum newBookmark = bookmark;
			Forum previousBookmark = bookmarkManager.findByQuickJump(quickJump);

			if (previousBookmark != null) {
				previousBookmark.quickJumpId = 0;
				bookmarkManager.dao.update(previousBookmark);
			}

			newBookmark.quickJumpId = quickJump;
			bookmarkManager.dao.update(newBookmark);
			host.refreshQuickJumps();

			host.drawer.getAdapter().notifyAdapterDataSetChanged();

			return true;
		}

		return false;
	}

	@Override
	public void bindView(AbstractBadgeableDrawerItem.ViewHolder holder, List payloads) {
		super.bindView(holder, payloads);

		ConstraintLayout rootView = (ConstraintLayout) holder.itemView;
		Context ctx = rootView.getContext();

		TextView nameView = rootView.findViewById(R.id.material_drawer_name);
		ViewGroup badgeContainer = rootView.findViewById(R.id.material_drawer_badge_container);

		// A name with no description below it may wrap to two lines; otherwise it stays on one.
		if (TextUtils.isEmpty(((Forum) mTag).description)) {
			nameView.setSingleLine(false);
			nameView.setMaxLines(2);
		} else {
			nameView.setSingleLine(true);
			nameView.setMaxLines(1);
		}

		int buttonSize = ctx.getResources().getDimensionPixelSize(R.dimen.drawer_bookmark_item_menu_button_size);
		int spacing = ctx.getResources().getDimensionPixelSize(R.dimen.spacing_normal);
		TypedValue outValue = new TypedValue();
		ctx.getTheme().resolveAttribute(R.attr.actionBarItemBackground, outValue, true);

		// A new button is built on every bind, and clearing the badge container first keeps
		// rebinding from stacking buttons.
		ImageButton buttonMenu = new ImageButton(ctx);
		buttonMenu.setPadding(spacing, spacing, spacing, spacing);
		buttonMenu.setBackgroundResource(outValue.resourceId);

		IconDrawable imgIcon = new IconDrawable(ctx);
		// The more icon stands for the popup menu, the clear icon for the direct removal done in
		// onClick.
		imgIcon.setIcon(isQuickJumpEnabled() ? GoogleMaterial.Icon.gmd_more_vert : GoogleMaterial.Icon.gmd_clear);

		// Tints the icon with the name's text colours when they exist.
		ColorStateList colorStateList = nameView.getTextColors();
		if (colorStateList != null) {
			imgIcon.colors = colorStateList;
			imgIcon.applyColors();
		}

		imgIcon.setSizePx(buttonSize);

		buttonMenu.setImageDrawable(imgIcon);
		buttonMenu.setOnClickListener(this);

		badgeContainer.removeAllViews();
		badgeContainer.addView(buttonMenu);
		badgeContainer.setVisibility(View.VISIBLE);

		// Trims the right padding by 4 dp before KitKat and by 5 dp from KitKat on.
		rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), ctx.getResources().getDimensionPixelSize(R.dimen.material_drawer_vertical_padding) - (int) Utils.dpToPx(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? 4f : 5f), rootView.getPaddingBottom());

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			// Before KitKat the button becomes a square three spacings wide; the assignment reuses
			// buttonSize for the height.
			buttonMenu.setLayoutParams(new LinearLayout.LayoutParams(buttonSize = spacing * 3, buttonSize));
		}

		// The name is constrained to the parent when there is no description and to the
		// description view otherwise. The edited set is then applied back to the row.
		ConstraintSet constraintSet = new ConstraintSet();
		constraintSet.clone(rootView);
		if (TextUtils.isEmpty(bookmark.description)) {
			constraintSet.connect(R.id.material_drawer_name, 4, 0, 4);
		} else {
			constraintSet.connect(R.id.material_drawer_name, 4, R.id.material_drawer_description, 3);
		}
		constraintSet.applyTo(rootView);
		rootView.setConstraintSet(null);
	}

	@Override
	public int getType() {
		return R.id.drawer_bookmark_item;
	}
}
