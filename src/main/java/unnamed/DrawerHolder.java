/*
 * Holds the settings and views of a navigation drawer and builds its list UI. The constructor
 * creates header, content and footer item adapters that share one IdTracker, and getAdapter wraps
 * them in a cached CompositeAdapter. The public fields must be set before buildView, which reads
 * them. buildView puts a RecyclerView inside scrimLayout and attaches sticky header and footer
 * views with their shadows. It adds the header as a list item, sets up selection and click
 * handling, and applies the initial selection. List clicks go through the composite adapter's
 * listener, which may close the drawer through closeDrawerWithDelay; sticky footer clicks go to
 * SharedUtils.onFooterItemClick.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.materialize.view.ScrimInsetsRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class DrawerHolder {

    /**
     * When set, buildView uses its container either as the sticky header or as the first list
     * item, depending on isStickyHeaderFromView.
     */
    public DrawerHeader headerHolder;

    /**
     * Wrapped by getAdapter in this order: header first, content second, footer third.
     */
    public ModelItemAdapter<DrawerItem, DrawerItem> headerItemAdapter;
    public ModelItemAdapter<DrawerItem, DrawerItem> itemsAdapter;
    public ModelItemAdapter<DrawerItem, DrawerItem> footerItemAdapter;

    public HeaderBuilder headerBuilder;

    public boolean isSelectionEnabled = false;
    public boolean isDrawerLocked = false;
    public final IdTracker tracker = new IdTracker();
    public boolean isDrawerCloseable = true;
    public boolean isInnerShadowEnabled = false;
    public boolean isTranslucentStatusBar = false;
    public boolean isSystemUiVisible = false;
    public boolean isTranslucentNavigation = false;
    public boolean isFullscreen = false;

    // Background's
    public int backgroundColor = 0;
    public int backgroundColorRes = -1;
    public Drawable backgroundDrawable = null;
    public int backgroundDrawableRes = -1;

    // Layout
    public int selectedPosition = -1;
    public Integer drawerGravity = GravityCompat.START; // for gravity
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.ItemAnimator itemAnimator;
    public boolean isAnimationsEnabled = false;
    public View stickyHeaderView;

    public boolean isStickyHeaderFromView = false;
    public boolean isHeaderVisible = false;
    public boolean isSavedInstanceEnabled = true;

    public View headerView;
    public boolean scrollToTopOnClose = false;
    public boolean isHeaderDividerEnabled = true;
    public boolean isHeaderTopPinned = true;
    public HeaderSelection headerSelection = null;

    public boolean isHeaderElevated = true;

    /**
     * Set to -1 whenever a list click clears the footer selection.
     */
    public int lastSelectedPosition;

    public View stickyFooterShadow;

    public boolean isFooterTopPadded = true;
    public boolean isFooterDividerVisible = false;
    public boolean isStickyFooterShadowEnabled = true;
    public ViewGroup stickyFooterView;

    public CompositeAdapter<DrawerItem> adapter;
    /**
     * When this list is non-empty, buildView builds a footer from it and that footer replaces any
     * stickyFooterView set beforehand.
     */
    public List<DrawerItem> footerItems = new ArrayList<>();

    public Activity activity;

    public ViewGroup rootContainer;
    public ScrimInsetsRelativeLayout scrimLayout;
    public DrawerLayout drawerLayout;
    public DrawerHandle.OnDrawerListener onDrawerListener;
    public DrawerHandle.OnItemClickListener onItemClickListener;
    public DrawerHandle.OnDrawerItemStateListener onDrawerItemStateListener;
    public DrawerHandle.OnItemLongClickListener onItemLongClickListener;

    public RecyclerView recyclerView;

    public Toolbar toolbar;

    public MultiSelectHandler multiSelectHandler = null;
    public boolean isFireOnInitialSelection = false;
    public boolean isMultiSelect = false;
    /**
     * The adapter position selected in buildView. A value of 0 may be replaced by the position of
     * selectedIdentifier, or moved to 1 when a header view exists.
     */
    public int initialPosition = 0;
    public long selectedIdentifier = 0L;
    public boolean isSingleSelection = false;

    public ItemExtension<DrawerItem> itemExtension = new ItemExtension<>();
    public StateHolder stateHolder;

    public boolean closeOnItemClick = true;
    /**
     * A delay in milliseconds before closing. Any negative value closes the drawer at once; 0
     * still posts the close to a Handler.
     */
    public int closeDelay = 50;
    /**
     * When greater than 0, onItemClickListener runs later and its return value is dropped, so it
     * cannot mark the click as consumed.
     */
    public int itemClickDelay = 0;
    public boolean isItemsInitialized = false;
    public boolean isDrawerAttached = false;
    public boolean isOpenPending = false;

    public DrawerHolder() {
        ModelItemAdapter headerAdapter = new SimpleItemAdapter<>();
        headerAdapter.idTracker = tracker;
        this.headerItemAdapter = headerAdapter;
        ModelItemAdapter contentAdapter = new SimpleItemAdapter<>();
        contentAdapter.idTracker = tracker;
        this.itemsAdapter = contentAdapter;
        ModelItemAdapter footerAdapter = new SimpleItemAdapter<>();
        footerAdapter.idTracker = tracker;
        this.footerItemAdapter = footerAdapter;

        itemAnimator = new ItemChangeAnimator();

        // This runs after the three adapters exist because getAdapter wraps those exact instances.
        // isSingleSelection is read here while it still holds its initializer value of false, so
        // setting it later does not change the adapter already built.
        getAdapter();
    }

    /**
     * Does nothing unless closeOnItemClick is true and drawerLayout is set. If closeDelay is 0 or
     * more, the close is posted on a Handler bound to the calling thread's Looper, followed by a
     * smooth scroll to the top when scrollToTopOnClose is set. If closeDelay is negative, the
     * drawer closes immediately with no scroll.
     */
    public void closeDrawerWithDelay() {
        if (this.closeOnItemClick && this.drawerLayout != null) {
            if (this.closeDelay > -1) {
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                drawerLayout.closeDrawers();
                                if (scrollToTopOnClose) {
                                    recyclerView.smoothScrollToPosition(0);
                                }
                            }
                        },
                        closeDelay
                );
            } else {
                drawerLayout.closeDrawers();
            }
        }
    }

    /**
     * Needs activity and scrimLayout to be set. Each call adds its views to scrimLayout again.
     */
    public final void buildView() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (drawerLayout != null) {
                // In left-to-right layout a START drawer gets the right-hand shadow and an END
                // drawer the left-hand one. In right-to-left layout the two sides swap.
                if (ViewCompat.getLayoutDirection(rootContainer) == ViewCompat.LAYOUT_DIRECTION_LTR) {
                    //noinspection ResourceType
                    drawerLayout.setDrawerShadow(drawerGravity == GravityCompat.START ? DrawerDrawables.material_drawer_shadow_right : DrawerDrawables.material_drawer_shadow_left, drawerGravity);
                } else {
                    //noinspection ResourceType
                    drawerLayout.setDrawerShadow(drawerGravity == GravityCompat.START ? DrawerDrawables.material_drawer_shadow_left : DrawerDrawables.material_drawer_shadow_right, drawerGravity);
                }
            }
        }

        // now create the recyclerView if it was not set
        View listViewLayout;
        // A RecyclerView that was supplied is used as is: the animator, layout manager and
        // system-bar padding below are applied only to an inflated one.
        if (recyclerView != null) {
            listViewLayout = recyclerView;
        } else {
            // Inflated without attaching, so the view can be added below with weighted, full-size
            // params.
            listViewLayout = LayoutInflater.from(activity).inflate(DrawerLayouts.material_drawer_recycler_view, scrimLayout, false);
            recyclerView = listViewLayout.findViewById(DrawerIds.material_drawer_recycler_view);
            recyclerView.setItemAnimator(itemAnimator);
            recyclerView.setFadingEdgeLength(0);
            recyclerView.setClipToPadding(false);

            //noinspection ConstantConditions
            recyclerView.setLayoutManager(layoutManager);

            // Top padding is the status bar height unless isFullscreen is set. Bottom padding
            // stays 0 unless the orientation checks below find a reason to pad for the navigation
            // bar.
            int systemTop = 0;
            int systemBottom = 0;
            //handle the fullscreen and translucent drawer not correct recyclerview padding.
            if (!isFullscreen) {
                systemTop = SharedUtils.getStatusBarHeight(activity, false);
            }

            //handle the translucentStatusBar drawer which show full page
            int orientation = activity.getResources().getConfiguration().orientation;
            // Orientations other than portrait and landscape fall through the switch and leave
            // systemBottom at 0.
            switch (orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    if ((isTranslucentStatusBar || isTranslucentNavigation) && Build.VERSION.SDK_INT >= 21 && !isFullscreen) {
                        systemBottom = SharedUtils.getNavigationBarHeight(activity);
                    }
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    if ((isTranslucentStatusBar || isTranslucentNavigation) && Build.VERSION.SDK_INT >= 21 && !isFullscreen) {
                        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                        DisplayMetrics metrics = new DisplayMetrics();
                        windowManager.getDefaultDisplay().getMetrics(metrics);

                        Configuration configuration = activity.getResources().getConfiguration();

                        // In landscape, the bottom gets navigation bar padding only on a square
                        // display, on a display whose smallest width is at least 600dp, or when
                        // width is less than height. For example, 1920x1080 pixels with a smallest
                        // width of 360dp meets none of these, so systemBottom stays 0.
                        if ((metrics.widthPixels == metrics.heightPixels || configuration.smallestScreenWidthDp >= 600) || metrics.widthPixels < metrics.heightPixels) {
                            systemBottom = SharedUtils.getNavigationBarHeight(activity);
                        }
                    }
                    break;
            }
            // The sticky header, header item and sticky footer steps below overwrite parts of this
            // padding.
            recyclerView.setPadding(0, systemTop, 0, systemBottom);
        }
        LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listViewParams.weight = 1;
        // The sticky header and footer steps below attach BELOW and ABOVE rules to this list's
        // layout params by id.
        scrimLayout.addView(listViewLayout, listViewParams);

        // show the inner shadow on the side of the drawer gravity
        if (isInnerShadowEnabled) {
            // bringToFront makes the shadow draw over the list that was just added to scrimLayout.
            View view = scrimLayout.findViewById(DrawerIds.material_drawer_inner_shadow);
            view.setVisibility(View.VISIBLE);
            view.bringToFront();
            if (drawerGravity == GravityCompat.START) {
                //noinspection ResourceType
                view.setBackgroundResource(DrawerDrawables.material_drawer_shadow_left);
            } else {
                //noinspection ResourceType
                view.setBackgroundResource(DrawerDrawables.material_drawer_shadow_right);
            }
        }

        // set the background after the view was inflated
        if (backgroundColor != 0) {
            // The first background source that is set wins, checked in this order: a non-zero
            // color, then a color resource other than -1, then a drawable, then a drawable
            // resource. Because a color of 0 counts as unset, transparent black cannot be chosen
            // through backgroundColor.
            scrimLayout.setBackgroundColor(backgroundColor);
        } else if (backgroundColorRes != -1) {
            //noinspection ResourceType
            scrimLayout.setBackgroundColor(ContextCompat.getColor(activity, backgroundColorRes));
        } else if (backgroundDrawable != null) {
            ViewCompat.setBackground(scrimLayout, backgroundDrawable);
        } else if (backgroundDrawableRes != -1) {
            ViewCompat.setBackground(scrimLayout, ContextCompat.getDrawable(scrimLayout.getContext(), backgroundDrawableRes));
        }

        //handle the header view
        if (headerHolder != null) {
            // In the non-sticky case, the holder's divider and pin flags replace the values of
            // isHeaderDividerEnabled and isHeaderTopPinned.
            if (isStickyHeaderFromView) {
                stickyHeaderView = headerHolder.config.headerContainer;
            } else {
                headerView = headerHolder.config.headerContainer;
                isHeaderDividerEnabled = headerHolder.config.dividerEnabled;

                isHeaderTopPinned = headerHolder.config.topPinned;
            }
        }

        //we can use the headerView, or the stickyHeaderView
        if (stickyHeaderView != null) {
            //add the sticky header view and align it to the top
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The header is inserted at child index 0 and given an id so the list can be placed
            // BELOW it. After that, all list padding, including the status-bar padding set
            // earlier, is reset to 0.
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
            stickyHeaderView.setId(DrawerIds.material_drawer_sticky_header); //set the id
            scrimLayout.addView(stickyHeaderView, 0, params);

            //now align the recyclerView below the stickyHeader ;)
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, DrawerIds.material_drawer_sticky_header);
            recyclerView.setLayoutParams(layoutParams);

            //set the background of the sticky header
            stickyHeaderView.setBackgroundColor(SharedUtils.getThemeColor(activity, DrawerAttrs.material_drawer_background, DrawerColors.material_drawer_background));

            //set a shadow
            //you can disable this if you want a sticky header without a shadow
            if (isHeaderElevated) {
                // On API 21 and later the header gets a 4dp elevation. Older versions instead add
                // a separate 4dp-tall view with a bottom shadow drawable, placed below the
                // header's id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    stickyHeaderView.setElevation(SharedUtils.dpToPx(4.0F, activity));
                } else {
                    //noinspection ResourceType
                    View view = new View(activity);
                    view.setBackgroundResource(DrawerDrawables.material_drawer_shadow_bottom);
                    scrimLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, (int) SharedUtils.dpToPx(4.0F, activity));
                    params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    params.addRule(RelativeLayout.BELOW, DrawerIds.material_drawer_sticky_header);
                    view.setLayoutParams(params);
                }
            }

            //set the padding of the recyclerView to 0
            recyclerView.setPadding(0, 0, 0, 0);

        }

        //add the header view as first item
        if (headerView != null) {

            // The header view becomes a container item in headerItemAdapter, and then the list's
            // top padding is set to 0 while its side and bottom padding stay.
            if (recyclerView == null) {
                throw new RuntimeException("can't use a headerView without a recyclerView");
            }

            //add the header as a container item
            if (isHeaderTopPinned) {
                // The two branches differ only in the item's position, TOP or NONE, which follows
                // isHeaderTopPinned.
                ContainerDrawerItem headerItem = new ContainerDrawerItem();
                headerItem.view = headerView;
                headerItem.selection = headerSelection;
                headerItem.dividerEnabled = isHeaderDividerEnabled;
                headerItem.position = ContainerDrawerItem.Position.TOP;
                headerItemAdapter.add(new DrawerItem[]{headerItem});
            } else {
                ContainerDrawerItem headerItem = new ContainerDrawerItem();
                headerItem.view = headerView;
                headerItem.selection = headerSelection;
                headerItem.dividerEnabled = isHeaderDividerEnabled;
                headerItem.position = ContainerDrawerItem.Position.NONE;
                headerItemAdapter.add(new DrawerItem[]{headerItem});
            }

            //remove the top padding of the recyclerView
            recyclerView.setPadding(recyclerView.getPaddingLeft(), 0, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());

        }

        //create an footer onClick listener so we can handle the onClick events
        final View.OnClickListener footerOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item stored on the clicked view under the item tag key to
                // SharedUtils.onFooterItemClick.
                DrawerItem drawerItem = (DrawerItem) v.getTag(DrawerIds.material_drawer_item);
                SharedUtils.onFooterItemClick(DrawerHolder.this, drawerItem, v, true);
            }
        };

        Context ctx = scrimLayout.getContext();

        //handle all sticky footer logic
        if (footerItems != null && footerItems.size() > 0) {
            // Builds a vertical column with the theme's drawer background, an optional divider,
            // and one generated view per footer item.
            LinearLayout footerLayout = new LinearLayout(ctx);
            footerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setBackgroundColor(SharedUtils.getThemeColor(ctx, DrawerAttrs.material_drawer_background, DrawerColors.material_drawer_background));

            if (isFooterDividerVisible) {
                //create the divider
                LinearLayout dividerFooterContainer = new LinearLayout(ctx);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The divider is a container at least 1dp tall that is filled with the theme
                // divider color.
                dividerFooterContainer.setMinimumHeight((int) SharedUtils.dpToPx(1.0F, ctx));
                dividerFooterContainer.setOrientation(LinearLayout.VERTICAL);

                //draw the divider
                int dividerColor = SharedUtils.getThemeColor(ctx, DrawerAttrs.material_drawer_divider, DrawerColors.material_drawer_divider);
                dividerFooterContainer.setBackgroundColor(dividerColor);
                footerLayout.addView(dividerFooterContainer, params);
            }

            //now create the footerItems
            for (DrawerItem drawerItem : footerItems) {
                View view = drawerItem.generateView(footerLayout.getContext(), footerLayout);
                view.setTag(drawerItem); //set additional data
                // Disabled items get no click listener, so they produce no footer clicks.
                if (drawerItem.isEnabled()) {
                    view.setOnClickListener(footerOnClickListener);
                }
                footerLayout.addView(view);
                SharedUtils.applyItemPadding(view);
            }

            //the footer is added so remove the padding
            footerLayout.setPadding(0, 0, 0, 0);

            // This replaces any stickyFooterView that was assigned beforehand.
            stickyFooterView = footerLayout;
        }

        //we can use the stickyFooterView, or the footerView
        if (stickyFooterView != null) {
            //add the sticky footer view and align it to the bottom
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The footer is aligned to the parent's bottom and given an id so the list and the
            // shadow can be placed ABOVE it.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            stickyFooterView.setId(DrawerIds.material_drawer_sticky_footer); //set the id so the recyclerView can be above this one
            scrimLayout.addView(stickyFooterView, params);

            //handle tablets with android:windowTranslucentNavigation" to support the soft navigation
            if ((isTranslucentStatusBar || isTranslucentNavigation) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On API 19 and later with a translucent status or navigation bar, the footer gets
                // bottom padding equal to the navigation bar height.
                stickyFooterView.setPadding(0, 0, 0, SharedUtils.getNavigationBarHeight(ctx));
            }

            //now align the recyclerView above the stickyFooter ;)
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            // After the list is aligned above the footer, its bottom padding is set to the drawer
            // padding dimension, which replaces any navigation-bar padding applied earlier.
            layoutParams.addRule(RelativeLayout.ABOVE, DrawerIds.material_drawer_sticky_footer);
            recyclerView.setLayoutParams(layoutParams);

            if (isStickyFooterShadowEnabled) {
                //set a shadow
                stickyFooterShadow = new View(ctx);
                // A shadow strip whose height is the sticky footer elevation dimension, placed
                // directly above the footer.
                stickyFooterShadow.setBackgroundResource(DrawerDrawables.material_drawer_shadow_top);
                //noinspection ResourceType
                scrimLayout.addView(stickyFooterShadow, ViewGroup.LayoutParams.MATCH_PARENT, ctx.getResources().getDimensionPixelSize(DrawerDimens.material_drawer_sticky_footer_elevation));
                params = (RelativeLayout.LayoutParams) stickyFooterShadow.getLayoutParams();
                params.addRule(RelativeLayout.ABOVE, DrawerIds.material_drawer_sticky_footer);
                stickyFooterShadow.setLayoutParams(params);
            }

            //keep a bottom padding on the recyclerView
            //noinspection ResourceType
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), ctx.getResources().getDimensionPixelSize(DrawerDimens.material_drawer_padding));
        }

        //add the adapter to the recyclerView
        CompositeAdapter<DrawerItem> adapter = this.adapter;

        //configure the multi selection
        SelectionState<DrawerItem> selection = adapter.selection;
        // Multi-select turns off long-click selection and allows deselecting, which replaces the
        // defaults that getAdapter set.
        selection.multiSelect = isMultiSelect;
        if (isMultiSelect) {
            selection.longClickSelect = false;
            selection.allowDeselect = true;
        }

        this.recyclerView.setAdapter(adapter);

        //set the selection after the adapter was created
        if (initialPosition == 0 && selectedIdentifier != 0L) {
            // Only used when no explicit position was given. The identifier is looked up across
            // the composite adapter's items.
            initialPosition = SharedUtils.getPositionByIdentifier(this, selectedIdentifier);
        }
        //with a header view the first selectable position is 1
        if (headerView != null && initialPosition == 0) {
            // With a header item at position 0, the default moves to 1. For example, a header plus
            // five items with no identifier selects position 1, which is the first content item.
            initialPosition = 1;
        }
        // Clears any earlier selection so that initialPosition ends up as the only selected
        // position.
        adapter.selection.deselectAll();
        adapter.selection.select(initialPosition, false, false);

        //set the click listener after all items were added
        adapter.onClickListener = new ItemClickListener() {
            @Override
            public boolean onClick(final View v, SubAdapter subAdapter, AdapterItem item, final int position) {
                final DrawerItem drawerItem = (DrawerItem) item;

                // handle the footer selection
                if (drawerItem == null || !(drawerItem instanceof SelectableDrawerItem) || drawerItem.isSelectable()) {
                    // The footer selection is cleared unless the item is a SelectableDrawerItem
                    // that is not selectable.
                    deselectFooterItems();
                    lastSelectedPosition = -1;
                }

                boolean consumed = false;

                // handle sub menu clicks
                if (drawerItem instanceof ClickableDrawerItem) {
                    // The item's own listener runs first, but without a delay,
                    // onItemClickListener's result overwrites it. For example, if the item
                    // listener returns true and the global one returns false, consumed becomes
                    // false and the drawer closes.
                    ClickableDrawerItem clickableItem = (ClickableDrawerItem) drawerItem;
                    if (clickableItem.getOnItemClickListener() != null) {
                        consumed = clickableItem.getOnItemClickListener().onItemClick(v, position, drawerItem);
                    }
                }

                // handle onItemClickListener will be called first before closeItem the drawer
                if (onItemClickListener != null) {
                    // With a delay, consumed keeps whatever the item's own listener returned.
                    if (itemClickDelay > 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onItemClickListener.onItemClick(v, position, drawerItem);
                            }
                        }, itemClickDelay);
                    } else {
                        consumed = onItemClickListener.onItemClick(v, position, drawerItem);
                    }
                }

                // see if we have a multiSelect enabled
                if (!consumed && multiSelectHandler != null) {
                    // selectable items are rejected while a multi select handler is set
                    if (drawerItem.isSelectable()) {
                        if (drawerItem.getIdentifier() == -1L) {
                            throw null;
                        }
                        throw null;
                    }
                    // Only non-selectable items reach this point. Marking them consumed keeps the
                    // drawer open.
                    consumed = true;
                }

                // closeItem the drawer after everything else was done, expandable items with sub items stay open
                boolean result = true;
                // An expandable item with sub items returns true and leaves the drawer open. Any
                // other item closes the drawer when nothing consumed the click, and returns
                // consumed.
                if (!(drawerItem instanceof ExpandableItem) || drawerItem.getSubItems() == null) {
                    if (!consumed) {
                        closeDrawerWithDelay();
                    }
                    result = consumed;
                }
                return result;
            }
        };

        //long clicks are passed to the onItemLongClickListener
        adapter.onLongClickListener = new ItemLongClickListener<DrawerItem>() {
            @Override
            public boolean onLongClick(View v, SubAdapter subAdapter, AdapterItem iItem, int pos) {
                DrawerItem drawerItem = (DrawerItem) iItem;
                //handle the default onItemLongClickListener
                if (onItemLongClickListener != null) {
                    // The item passed to the listener is looked up again by pos in the composite
                    // adapter. With no listener, false is returned and the long click is not
                    // handled.
                    return onItemLongClickListener.onItemLongClick(v, pos, (DrawerItem) getAdapter().getItem(pos));
                } else {
                    return false;
                }
            }
        };

        // scroll to the top
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }

        //fire the click listener for the initial selection
        if (isFireOnInitialSelection && onItemClickListener != null) {
            // Uses the first entry of the selection set, or -1 when nothing is selected. The view
            // passed to the listener is null.
            int position = -1;
            if (((CompactSet) adapter.getSelections()).size != 0) {
                position = (Integer) ((CompactSet) adapter.getSelections()).iterator().next();
            }
            onItemClickListener.onItemClick(null, position, (DrawerItem) getAdapter().getItem(position));
        }
    }

    public CompositeAdapter<DrawerItem> getAdapter() {
        // Built once and cached in adapter; later calls return the same instance.
        if (adapter == null) {
            List adapters = Arrays.asList(new ModelItemAdapter[]{headerItemAdapter, itemsAdapter, footerItemAdapter});
            Collection extensions = Arrays.asList(new AdapterExtension[]{itemExtension});
            CompositeAdapter newAdapter = new CompositeAdapter<>();
            if (adapters == null) {
                newAdapter.adapters.add(new SimpleItemAdapter());
            } else {
                newAdapter.adapters.addAll(adapters);
            }
            //attach the sub adapters in their order
            for (int i = 0; i < newAdapter.adapters.size(); i++) {
                ((SubAdapter) newAdapter.adapters.get(i)).attachTo(newAdapter).setOrder(i);
            }
            // Size caching runs after every sub adapter is attached and has its order set.
            newAdapter.cacheSizes();
            //add the extensions to the adapter
            if (extensions != null) {
                for (AdapterExtension extension : (Collection<AdapterExtension>) extensions) {
                    newAdapter.addExtension(extension);
                }
            }
            // Assigned before the selection setup below, which reads it through this.adapter.
            this.adapter = newAdapter;

            //use stable ids
            newAdapter.enableStableIds(true);

            //reset the selection settings
            SelectionState<DrawerItem> selection = this.adapter.selection;
            // Single-select defaults with deselect turned off. buildView may switch on
            // multi-select and deselect later.
            selection.multiSelect = false;
            selection.allowDeselect = false;
            this.adapter.setSingleSelection(isSingleSelection);
        }
        return adapter;
    }

    /**
     * checks if the currently set footer contains selectable items. and deselects them
     */
    public void deselectFooterItems() {
        // Only a LinearLayout footer is cleared, which is what buildView builds from footerItems.
        // Every direct child, including a divider, has its activated and selected states set to
        // false.
        if (stickyFooterView instanceof LinearLayout) {
            for (int i = 0; i < stickyFooterView.getChildCount(); i++) {
                stickyFooterView.getChildAt(i).setActivated(false);
                stickyFooterView.getChildAt(i).setSelected(false);
            }
        }
    }
}
