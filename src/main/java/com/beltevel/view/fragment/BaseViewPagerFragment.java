/*
 * Hosts a ViewPager whose pages are numbered from 1, keeps the current and total page counts in
 * step with a paging bar and with page-jump events, and runs a multi-select action mode over
 * integer ids. onCreate takes services from the app component and restores the page, pager and
 * selection state that onSaveInstanceState writes. onCreateView binds the paging bar if the window
 * has one, and onViewCreated builds the subclass's adapter and wires the swipe-back gesture and
 * the page listeners. Page changes flow through setCurrentPage and setTotalPages, which update the
 * bar's view model; a changed total also makes the adapter recount its pages.
 */
package com.beltevel.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ActionMode;
import androidx.collection.SparseArrayCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beltevel.App;
import com.beltevel.R;
import com.beltevel.view.fragment.dialog.PageJumpDialogFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import unnamed.ActionBarMode;
import unnamed.ActivityTracker;
import unnamed.AppComponent;
import unnamed.AppDatabase;
import unnamed.AppPreferences;
import unnamed.BaseViewPagerFragmentBinding;
import unnamed.EventBus;
import unnamed.EventHub;
import unnamed.LoginSession;
import unnamed.PageJumpEvent;
import unnamed.PagingViewModel;
import unnamed.PromptActivity;
import unnamed.ShadowDrawable;
import unnamed.StringUtils;
import unnamed.SwipeBackLayout;

/**
 * Subclasses supply the adapter and react to primary page changes; the fragment is its own
 * ActionMode callback, so selection changes start and end the mode here.
 */
public abstract class BaseViewPagerFragment extends BaseFragment implements ActionMode.Callback {

    /**
     * Null when the window has no paging bar; every use of it in this class is guarded by a null
     * check.
     */
    public BaseViewPagerFragmentBinding binding;

    public ActionMode actionMode;
    public ViewPager viewPager;
    public PagerAdapter pagerAdapter;

    /**
     * Holds boxed Integers, so removing one must pass an Integer object rather than an int index;
     * it is saved and restored across recreation.
     */
    public ArrayList<Integer> selectedIds = new ArrayList<>();

    public AppPreferences appPreferences;
    public EventBus eventBus;
    /** Holds the app's bus (bus()), as the component hands it out. */
    public EventHub eventHub;
    public LoginSession cacheManager;
    public AppDatabase historyManager;
    /** The same services under the names the thread and post pagers read them by. */
    public LoginSession sessionManager;
    public LoginSession session;
    public AppPreferences connectivityMonitor;
    public AppDatabase userPreferences;
    public AppDatabase bookmarkManager;
    public com.beltevel.service.ApiService apiService;

    public Disposable subscription;

    public SwipeBackLayout swipeLayout;

    /**
     * One-based page number, while the pager's items are zero-based.
     */
    public int currentPage;
    public int totalPages;
    /**
     * Last position and pixel offset reported by onPageScrolled; the swipe-back test reads them to
     * tell whether the first page sits unscrolled.
     */
    public int pagerPosition;
    public int pagerOffsetPixels;

    /**
     * True only on a fresh creation; scrollToFirstPage clears it so the initial jump happens just
     * once.
     */
    public boolean isFirstLoad;
    public boolean isFirstPageLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppComponent component = App.instance.component;
        preferences = component.preferencesProvider.get();
        themeManager = component.repositoryProvider.get();
        eventBus = component.eventBusProvider.get();
        eventHub = component.eventHub();
        appPreferences = component.appPreferencesProvider.get();
        cacheManager = component.loginSessionProvider.get();
        historyManager = component.appDatabaseProvider.get();
        // session and bookmarkManager alias the very objects fetched into cacheManager and
        // historyManager.
        session = cacheManager;
        bookmarkManager = historyManager;
        apiService = component.apiServiceProvider.get();

        // Initialize from saved state.
        if (savedInstanceState == null) {
            // A fresh screen starts as page 1 of 1.
            currentPage = 1;
            totalPages = 1;
            isFirstLoad = true;
        } else {
            // The page counts fall back to 1 if a key is absent from the bundle.
            currentPage = savedInstanceState.getInt("STATE_CURRENT_PAGE", 1);
            totalPages = savedInstanceState.getInt("STATE_TOTAL_PAGES", 1);
            isFirstLoad = savedInstanceState.getBoolean("STATE_IS_FIRST_LOAD");
            isFirstPageLoaded = savedInstanceState.getBoolean("STATE_IS_FIRST_PAGE_LOADED");
            pagerPosition = savedInstanceState.getInt("STATE_PAGER_POSITION");
            pagerOffsetPixels = savedInstanceState.getInt("STATE_PAGER_OFFSET_PIXELS");
            selectedIds = savedInstanceState.getIntegerArrayList("STATE_SELECTED_ID_LIST");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("STATE_CURRENT_PAGE", currentPage);
        outState.putInt("STATE_TOTAL_PAGES", totalPages);
        outState.putInt("STATE_PAGER_POSITION", pagerPosition);
        outState.putInt("STATE_PAGER_OFFSET_PIXELS", pagerOffsetPixels);
        outState.putBoolean("STATE_IS_FIRST_LOAD", isFirstLoad);
        outState.putBoolean("STATE_IS_FIRST_PAGE_LOADED", isFirstPageLoaded);
        // Every key written here is read back in onCreate; renaming one on one side only loses that value
        // on restore.
        outState.putIntegerArrayList("STATE_SELECTED_ID_LIST", selectedIds);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        if (savedInstanceState != null && binding != null) {
            binding.pageJumpButton.setTag(R.id.tag_item_binding, binding.pageJumpButton);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The paging bar is searched from the window's root view, so it lives in the host's layout
        // rather than in this fragment's own layout.
        View paging = container.getRootView().findViewById(R.id.paging);
        if (paging != null) {
            // Reuses the paging bar's existing binding or creates one from its layout tag.
            DataBindingComponent bindingComponent = DataBindingUtil.sDefaultComponent;
            ViewDataBinding pagingBinding = ViewDataBinding.getBinding(paging);
            if (pagingBinding == null) {
                Object tag = paging.getTag();
                if (!(tag instanceof String)) {
                    throw new IllegalArgumentException("View is not a binding layout");
                }
                String layoutTag = (String) tag;
                // A layout id of 0 means the tag names no known binding layout, which is rejected
                // with an exception.
                int layoutId = DataBindingUtil.sMapper.getLayoutId(layoutTag);
                if (layoutId == 0) {
                    throw new IllegalArgumentException(StringUtils.concat("View is not a binding layout. Tag: ", tag));
                }
                pagingBinding = DataBindingUtil.sMapper.getDataBinder(bindingComponent, paging, layoutId);
            }
            // The cast requires the paging bar's layout to be the one generating
            // BaseViewPagerFragmentBinding.
            binding = (BaseViewPagerFragmentBinding) pagingBinding;
            paging.setVisibility(View.VISIBLE);
        }
        return inflater.inflate(R.layout.base_view_pager_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding to viewModel.
        if (binding != null) {
            binding.setViewModel(new PagingViewModel());
            // The paging bar lies over the bottom of the screen: the pages end above it, so a list's
            // last row can be read.
            view.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.paging_bar_height));
        }

        if (swipeLayout != null) {
            swipeLayout.shadowDrawable = new ShadowDrawable(Color.WHITE);
            swipeLayout.shadowEnabled = true;
            swipeLayout.invalidate();
            swipeLayout.shadowWidth = swipeLayout.dpToPx(2);
            swipeLayout.invalidate();
            // Returning true blocks swipe-back for this move. With x past the swipe_back_offset
            // dimension on item 0 at offset 0 the result is false and swipe-back passes; on item
            // 1, or mid-scroll, it is true and blocked.
            swipeLayout.setOnInterceptMoveEventListener((v, dx, x, y) -> {
                // A host that blocks swipe-back blocks it for every view, before the pager test.
                if (host instanceof PromptActivity) {
                    if (((PromptActivity) host).isSwipeBackBlocked()) {
                        return true;
                    }
                }

                // Swipe back only passes on the first page while it is not scrolled.
                if (v == viewPager) {
                    return !(x > getResources().getDimensionPixelSize(R.dimen.swipe_back_offset)
                            && pagerPosition == 0
                            && pagerOffsetPixels == 0
                            && x >= 0);
                }

                // Moves over any view other than the pager never block swipe-back.
                return false;
            });
        }

        // The child fragment manager nests the page fragments inside this fragment, so they share
        // its lifecycle.
        pagerAdapter = createPagerAdapter(getChildFragmentManager());
        viewPager = view.findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pagerPosition = position;
                pagerOffsetPixels = positionOffsetPixels;
            }

            @Override
            public void onPageSelected(int position) {
                // The zero-based position becomes a page number: position 2 shows page 3.
                // Re-applying the same total then refreshes the jump button without making the
                // adapter recount.
                setCurrentPage(position + 1);
                setTotalPages(totalPages);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }

        };
        viewPager.addOnPageChangeListener(pageChangeListener);

        // On recreation the mode is restarted if the restored selection is non-empty, and the
        // restored numbers are pushed into the fresh view model made above.
        if (savedInstanceState != null) {
            actionMode = null;
            updateActionMode();

            // Updates the UI from loaded state.
            setCurrentPage(currentPage);
            setTotalPages(totalPages);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isPagingDisabled()) {
            // Subscribed in onStart and disposed in onStop, so jump events are handled only while
            // the fragment is started, and not at all when paging is disabled.
            subscription = eventBus.toObservable()
                    .ofType(PageJumpEvent.class).subscribe(event -> {
                        // Page 0 asks for the page jump dialog.
                        if (event.page == 0) {
                            // The dialog gets the pager's live item, not the stored field.
                            int currentPage = viewPager.getCurrentItem() + 1;
                            Bundle args = new Bundle();
                            args.putInt("ARG_CURRENT_PAGE", currentPage);
                            args.putInt("ARG_TOTAL_PAGES", totalPages);
                            PageJumpDialogFragment dialog = new PageJumpDialogFragment();
                            dialog.setArguments(args);
                            dialog.show(getChildFragmentManager(), PageJumpDialogFragment.TAG);
                        } else {
                            // The event's page is one-based, like smoothScrollToPage expects.
                            smoothScrollToPage(event.page);
                        }
                    });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.dispose(subscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (swipeLayout != null) {
            swipeLayout.setOnInterceptMoveEventListener(null);
        }

        if (viewPager != null) {
            // The pager is kept in a field past the view's life, so its listeners are dropped here
            // along with the references they hold.
            viewPager.clearOnPageChangeListeners();
        }

        // The cached page fragments belong to the destroyed view.
        if (pagerAdapter instanceof FragmentPageAdapter) {
            ((FragmentPageAdapter) pagerAdapter).fragmentCache.clear();
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode controller, Menu menu) {
        // Wraps the controller and delegates to the overload below. Returning false aborts the
        // action mode, so a subclass must override that overload and return true for a selection
        // to show a mode.
        return onCreateActionMode(ActionBarMode.of(controller), menu);
    }

    /** The same, for the screens whose callbacks take the mode as an ActionBarMode. */
    public boolean onCreateActionMode(ActionBarMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode controller, Menu menu) {
        // False tells the framework the menu needs no update.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode controller, MenuItem item) {
        return onActionItemClicked(ActionBarMode.of(controller), item);
    }

    public boolean onActionItemClicked(ActionBarMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode controller) {
        if (actionMode != null) {
            actionMode = null;
        }

        // actionMode is already null and the cleared selection is empty, so the updateActionMode
        // call inside clearSelection neither starts nor finishes a mode and does not loop back
        // here.
        clearSelection();
        onActionModeFinished();
    }

    /** Called once the selection mode ended and the selection was cleared. */
    public void onActionModeFinished() {
    }

    /**
     * Called from onViewCreated before the pager field is set.
     */
    public abstract PagerAdapter createPagerAdapter(FragmentManager fm);

    /** A page that loads its neighbours into one list (infinite scroll) scrolled to another page. */
    public void onPageChanged(int page) {
        // Only updates the stored number and the paging bar; the pager itself is not moved.
        setCurrentPage(page);
    }

    /** A page learnt the number of pages. */
    public void onTotalPagesChanged(int pages) {
        setTotalPages(pages);
    }

    /**
     * Stores the current page and shows it in the paging bar.
     *
     * @param page New page number.
     */
    public void setCurrentPage(int page) {
        // The field is kept even without a paging bar, so it can be saved and restored.
        currentPage = page;

        if (binding != null) {
            PagingViewModel viewModel = binding.viewModel;
            ObservableInt currentPageValue = viewModel.currentPage;
            int oldPage = currentPageValue.value;
            // The view model is notified only when the shown page really changes.
            if (page != oldPage) {
                if (page != oldPage) {
                    currentPageValue.value = page;
                    currentPageValue.notifyChange();
                }
                viewModel.notifyChange();
            }
        }

        // Records the page on every call, even when it is unchanged.
        ActivityTracker.track(ActivityTracker.Key.PAGE, page);
    }

    public void setTotalPages(int pages) {
        if (binding != null) {
            PagingViewModel viewModel = binding.viewModel;
            ObservableInt totalPagesValue = viewModel.totalPages;
            int oldPages = totalPagesValue.value;
            if (pages != oldPages) {
                if (pages != oldPages) {
                    totalPagesValue.value = pages;
                    totalPagesValue.notifyChange();
                }
                viewModel.notifyChange();
            }
            // The jump button works only with more than one page: 1 disables it, 2 enables it.
            binding.pageJumpButton.setEnabled(pages > 1);
        }

        // The adapter recounts only on a real change with paging on: a total going from 1 to 5
        // makes getCount return 5.
        if (totalPages != pages) {
            totalPages = pages;

            if (!isPagingDisabled()) {
                viewPager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    public void smoothScrollToPage(int page) {
        // One-based page to zero-based item: page 3 is item 2.
        viewPager.setCurrentItem(page - 1, true);
    }

    public void scrollToPage(int page, boolean smoothScroll) {
        viewPager.setCurrentItem(page - 1, smoothScroll);
    }

    /**
     * Despite its name, position is a page number: 1 selects item 0. Only the first call after a
     * fresh creation moves the pager.
     */
    public void scrollToFirstPage(int position) {
        if (isFirstLoad) {
            if (position == 2) {
                // The jump to the second page is posted to the next message loop pass.
                new Handler().post(() -> viewPager.setCurrentItem(position - 1, false));
            } else {
                viewPager.setCurrentItem(position - 1, false);
            }

            isFirstLoad = false;
        }
    }

    public boolean isPagingDisabled() {
        return appPreferences.isPagingDisabled();
    }

    public void clearSelection() {
        selectedIds.clear();
        updateActionMode();
    }

    public void toggleSelection(int position) {
        if (selectedIds.contains(position)) {
            // Integer.valueOf selects remove(Object); with a selection of [7], remove(7) would
            // instead remove by index 7 and fail.
            selectedIds.remove(Integer.valueOf(position));
        } else {
            selectedIds.add(position);
        }

        updateActionMode();
    }

    /**
     * Starts, finishes or retitles the action mode to match the selection.
     */
    public void updateActionMode() {
        // The mode is shown exactly while at least one id is selected.
        boolean show = selectedIds.size() > 0;

        if (show && actionMode == null) {
            actionMode = host.startSupportActionMode(this);
        } else if (!show && actionMode != null) {
            // Finishing leads to the mode's destroy callback onDestroyActionMode, which nulls
            // actionMode.
            actionMode.finish();
        }

        if (actionMode != null) {
            // The title shows the selection count and is refreshed on every change.
            actionMode.setTitle(getString(R.string.message_number_of_selected_items, selectedIds.size()));
        }
    }

    public abstract void onPrimaryItemChanged();

    /**
     * An inner class, so every adapter reads the fragment's totalPages and paging setting
     * directly.
     */
    public abstract class FragmentPageAdapter<F extends BaseFragment> extends FragmentStatePagerAdapter {

        /**
         * Live page fragments keyed by pager position, filled in instantiateItem and emptied in
         * destroyItem.
         */
        public SparseArrayCompat<F> fragmentCache = new SparseArrayCompat<>(10);

        public int cachedCount;
        /**
         * The paging setting is read once, when the adapter is built.
         */
        public boolean initialPagingDisabled = isPagingDisabled();
        public int currentPosition;

        public FragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the existing fragment for this position or creates one;
            // either way it is cached.
            F fragment = (F) super.instantiateItem(container, position);
            fragmentCache.put(position, fragment);
            return fragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

            currentPosition = position;
            // The pager may call setPrimaryItem several times for the same position, so this hook
            // can repeat.
            onPrimaryItemChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragmentCache.remove(position);
        }

        @Override
        public int getCount() {
            // While the setting matches its value at construction, the count is 1 with paging
            // disabled or totalPages otherwise; after the setting flips, the last computed count
            // is returned unchanged.
            if (isPagingDisabled() == initialPagingDisabled) {
                cachedCount = isPagingDisabled() ? 1 : totalPages;
            }

            return cachedCount;
        }

    }

}
