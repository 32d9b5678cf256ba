/*
 * Shows a menu model as a modal drop-down list attached to an anchor view, with rows built by a
 * MenuItemsAdapter, and registers itself as a presenter of that menu. show() copies the anchor,
 * hooks layout and attach listeners to it, measures the width once and adds an optional header row
 * before displaying the list; onDismiss() undoes those hooks. A dismissed instance cannot be shown
 * again, and opening a submenu hands the dismiss listener over to a MenuPopupLauncher.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.R;
import androidx.core.view.ViewCompat;

public final class AnchoredMenuPopup extends BaseMenuPopup
		implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener, PopupPresenter, View.OnKeyListener {

	public static final int ITEM_LAYOUT = R.layout.abc_popup_menu_item_layout;
	public final Context context;
	public final int popupStyleAttr;
	public final int popupStyleRes;
	public final int popupWidth;
	public final MenuItemsAdapter mAdapter;
	public final MenuModel menu;
	public final boolean forceShowIcon;
	/**
	 * While the popup is showing and not modal, each layout pass either re-shows it to follow the
	 * anchor or dismisses it when the anchor is gone or hidden.
	 */
	public final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener =
			new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (isShowing() && !popup.modal) {
						final View anchor = anchorView;
						if (anchor == null || !anchor.isShown()) {
							dismiss();
						} else {
							popup.show();
						}
					}
				}
			};
	/**
	 * When the anchor leaves its window, this removes the layout listener and then unregisters
	 * itself, so each show adds it again. It first fetches a fresh observer if the stored one is
	 * dead, since a dead ViewTreeObserver throws on removal.
	 */
	public final View.OnAttachStateChangeListener mAttachStateChangeListener =
			new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					if (viewObserver != null) {
						if (!viewObserver.isAlive()) {
							viewObserver = v.getViewTreeObserver();
						}
						viewObserver.removeGlobalOnLayoutListener(mGlobalLayoutListener);
					}
					v.removeOnAttachStateChangeListener(this);
				}
			};
	public int gravity = Gravity.NO_GRAVITY;
	/**
	 * Copy of anchor taken at show time; cleanup and submenu launching use this copy, so a later
	 * setAnchorView does not affect a popup already shown.
	 */
	public View anchorView;
	public View anchor;
	public ViewTreeObserver viewObserver;
	public PopupWindow.OnDismissListener dismissListener;

	/**
	 * Set by onDismiss and never cleared here, so after the first dismissal isShowing() is false
	 * and show() throws.
	 */
	public boolean dismissed;
	public boolean forceShowHeader;
	public boolean measured;
	public int measuredWidth;
	public final MenuDropDownWindow popup;
	public PopupPresenter.Callback callback;

	public AnchoredMenuPopup(Context context, MenuModel menu, View anchor,
							 int popupStyleAttr, int popupStyleRes,
							 boolean overflowOnly) {
		this.context = context;
		this.menu = menu;
		this.forceShowIcon = overflowOnly;

		final LayoutInflater inflater = LayoutInflater.from(context);
		mAdapter = new MenuItemsAdapter(menu, inflater, forceShowIcon, ITEM_LAYOUT);

		this.popupStyleAttr = popupStyleAttr;
		this.popupStyleRes = popupStyleRes;

		final Resources res = context.getResources();
		// Width cap passed to the measuring step: the larger of half the screen width and the
		// preferred dialog width. For example, a 1080 px screen gives 540, raised to the dimension
		// if that resolves larger.
		popupWidth = Math.max(res.getDisplayMetrics().widthPixels / 2,
				res.getDimensionPixelSize(R.dimen.abc_config_prefDialogWidth));

		this.anchor = anchor;
		this.popup = new MenuDropDownWindow(context, null, this.popupStyleAttr, this.popupStyleRes);
		menu.addMenuPresenter(this, context);
	}

	@Override
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	@Override
	public void setForceShowIcon(boolean forceShowIcon) {
		mAdapter.forceShowIcon = forceShowIcon;
	}

	@Override
	public void setVerticalOffset(int yOffset) {
		this.popup.verticalOffset = yOffset;
		// The flag lets onSubMenuSelected tell an offset of zero from no offset; when it is unset,
		// the submenu uses 0.
		this.popup.verticalOffsetSet = true;
	}

	@Override
	public void setHorizontalOffset(int xOffset) {
		this.popup.horizontalOffset = xOffset;
	}

	@Override
	public void setForceShowHeader(boolean forceShowHeader) {
		this.forceShowHeader = forceShowHeader;
	}

	@Override
	public boolean isAlwaysVisible() {
		return false;
	}

	@Override
	public void setAnchorView(View anchor) {
		this.anchor = anchor;
	}

	@Override
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		dismissListener = listener;
	}

	@Override
	public ListView getListView() {
		return popup.listView;
	}

	@Override
	public void show() {
		boolean shown = false;
		if (!isShowing()) {
			if (!dismissed && anchor != null) {
				anchorView = anchor;

				popup.window.setOnDismissListener(this);
				popup.itemClickListener = this;
				popup.setModal(true);

				final View anchor = anchorView;
				// The layout listener is added only when no observer is stored, so it is never
				// registered twice. The observer is still re-read from the anchor, which may sit
				// in a new view tree.
				final boolean addGlobalListener = viewObserver == null;
				viewObserver = anchor.getViewTreeObserver(); // Refresh to latest
				if (addGlobalListener) {
					viewObserver.addOnGlobalLayoutListener(mGlobalLayoutListener);
				}
				anchor.addOnAttachStateChangeListener(mAttachStateChangeListener);

				popup.dropDownAnchor = anchor;
				popup.dropDownGravity = gravity;

				if (!measured) {
					measuredWidth = BaseMenuPopup.measureMenuWidth(mAdapter, null, context,
							popupWidth);
					measured = true;
				}
				popup.setContentWidth(measuredWidth);
				popup.window.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

				Rect bounds = epicenterBounds;
				popup.epicenterBounds = bounds != null ? new Rect(bounds) : null;

				// Display the popup
				popup.show();
				final ListView listView = popup.listView;
				listView.setOnKeyListener(this);
				if (forceShowHeader && menu.headerTitle != null) {
					final LayoutInflater inflater = LayoutInflater.from(context);
					final FrameLayout titleItemView = (FrameLayout) inflater.inflate(
							R.layout.abc_popup_menu_header_item_layout, listView, false);
					final TextView titleView = titleItemView.findViewById(android.R.id.title);
					if (titleView != null) {
						titleView.setText(menu.headerTitle);
					}
					// Disabled and added as not selectable, so the title row takes no clicks.
					titleItemView.setEnabled(false);
					listView.addHeaderView(titleItemView, null, false);
				}
				popup.setAdapter(mAdapter);
				popup.show();

				shown = true;
			}
		} else {
			shown = true;
		}
		if (!shown) {
			throw new IllegalStateException("StandardMenuPopup cannot be used without an anchor");
		}
	}

	@Override
	public void dismiss() {
		if (isShowing()) {
			popup.dismiss();
		}
	}

	@Override
	public void onDismiss() {
		// Set first so isShowing() is already false while the menu closes, which makes any
		// dismiss() reached from that close a no-op.
		dismissed = true;
		menu.close(true);

		if (viewObserver != null) {
			if (!viewObserver.isAlive()) {
				viewObserver = anchorView.getViewTreeObserver();
			}
			viewObserver.removeGlobalOnLayoutListener(mGlobalLayoutListener);
			viewObserver = null;
		}
		anchorView.removeOnAttachStateChangeListener(mAttachStateChangeListener);

		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	@Override
	public boolean isShowing() {
		return !dismissed && popup.isShowing();
	}

	@Override
	public void onMenuChanged(boolean removed) {
		// Changed items invalidate the cached width, and the adapter refresh redraws rows already
		// on screen.
		measured = false;
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onMenuModeChanged(MenuModel menu) {
	}

	@Override
	public void onMenuClosed(MenuModel menu, boolean allMenusAreClosing) {
		// Close events for any other menu are ignored.
		if (menu != this.menu) {
			return;
		}

		dismiss();

		PopupPresenter.Callback callback = this.callback;
		if (callback != null) {
			callback.onCloseMenu(menu, allMenusAreClosing);
		}
	}

	@Override
	public void setCallback(PopupPresenter.Callback cb) {
		callback = cb;
	}

	@Override
	public boolean onSubMenuSelected(SubMenuModel subMenu) {
		// Returns true only when the submenu has visible items and the launcher shows it. This
		// menu is closed without closing all menus, and the submenu takes over the dismiss
		// listener.
		if (subMenu.hasVisibleItems()) {
			MenuPopupLauncher subPopup = new MenuPopupLauncher(context, subMenu, anchorView,
					forceShowIcon, popupStyleAttr, popupStyleRes);
			subPopup.setPresenterCallback(callback);

			boolean preserveIconSpacing = subPopup.forceShowIcon = BaseMenuPopup.hasVisibleIcons(subMenu);
			BaseMenuPopup subMenuPopup = subPopup.popup;
			if (subMenuPopup != null) {
				subMenuPopup.setForceShowIcon(preserveIconSpacing);
			}

			// Pass responsibility for handling onDismiss callbacks to the submenu
			subPopup.onDismissListener = dismissListener;
			dismissListener = null;

			menu.close(false);

			int horizontalOffset = popup.horizontalOffset;
			int verticalOffset = !popup.verticalOffsetSet ? 0 : popup.verticalOffset;
			// RIGHT-resolving gravity shifts the submenu by the anchor width. For example, END in
			// a left-to-right layout resolves to RIGHT, so a 200 px anchor with offset 10 gives
			// 210.
			if ((Gravity.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(anchor))
					& Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
				horizontalOffset += anchor.getWidth();
			}

			boolean shown;
			// tryShow is tried first. Failing that, the submenu is placed at the computed offsets
			// if it has an anchor; without one, nothing is shown.
			if (!subPopup.tryShow()) {
				if (subPopup.anchorView == null) {
					shown = false;
				} else {
					subPopup.showPopup(horizontalOffset, verticalOffset, true, true);
					shown = true;
				}
			} else {
				shown = true;
			}

			if (shown) {
				if (callback != null) {
					callback.onOpenSubMenu(subMenu);
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Releasing the menu key dismisses the popup and consumes the event; other keys pass on to
		// the list.
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
			dismiss();
			return true;
		}
		return false;
	}
}
