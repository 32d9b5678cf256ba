package com.beltevel.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltevel.App;
import com.beltevel.R;
import com.beltevel.service.ApiService;
import com.beltevel.service.HtmlParserService;
import com.beltevel.view.fragment.dialog.CaptchaDialogFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppComponent;
import unnamed.AppPreferences;
import unnamed.ErrorItem;
import unnamed.ErrorMessages;
import unnamed.EventBus;
import unnamed.LoadingItem;
import unnamed.LoadingViewModel;
import unnamed.PageAdapter;
import unnamed.PageMarkerItem;

/**
 * A list screen: loads its data with the request createLoader makes (off the main thread) when
 * its view is first made, shows it, and reloads it on the refresh menu item. A failed load shows
 * the forum's own error in a dialog; any other failure shows a retry snackbar over the list, or an
 * error row in place of an empty list.
 *
 * @param <D> the loaded data
 */
public abstract class BaseRecyclerViewFragment<D> extends BaseFragment
        implements CaptchaDialogFragment.CaptchaListener {
    /**
     * The view, not the fragment, owns these. They are set in onViewCreated, so refreshPage may
     * only run after it; onActivityCreated is the first caller.
     */
    public RecyclerView recyclerView;
    public ProgressBar progressBar;

    public ApiService apiService;
    /** The app's settings (AppPreferences), as the list screens read them. */
    public AppPreferences appPreferences;

    public boolean loading;
    public D loadedData;
    public boolean waitingForCaptcha;
    public Disposable loadDisposable;

    /** The settings under the names the paged lists read them by. */
    public AppPreferences settings;
    public AppPreferences userPreferences;
    /** The pager this list is a page of, if any: told the page shown and the number of pages. */
    public BaseViewPagerFragment parentPager;
    /** What is loading (LoadingViewModel.STATE_*), kept across a state save. */
    public LoadingViewModel loadingViewModel = new LoadingViewModel();
    /** The app's bus, which the rows post their actions on. */
    public EventBus eventBus;
    /** Loads the images of the rows, for as long as this screen lives. */
    public RequestManager requestManager;
    /** The ids of the selected rows; a page of a pager shares its pager's list (ARG_SELECTED_ID_LIST). */
    public List<Integer> selectedIds = new ArrayList<>();
    /** The same list, under the name the private message lists use. */
    public List<Integer> selectedItems = selectedIds;
    /** The loading rows shown above and below the list while a page before or after it loads. */
    public LoadingItem topLoadingItem;
    public LoadingItem bottomLoadingItem;

    /** The request that loads this screen's data. */
    public abstract Observable<D> createLoader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dependencies come from the app's component providers, so App.instance must be set before
        // any of these fragments is created.
        AppComponent component = App.instance.component;
        apiService = component.apiServiceProvider.get();
        appPreferences = component.appPreferencesProvider.get();
        // settings, userPreferences and appPreferences are one object under three names, so a
        // change made through one is seen through the others.
        settings = appPreferences;
        userPreferences = appPreferences;
        requestManager = Glide.with(this);
        eventBus = component.eventBusProvider.get();
        // selectedItems is pointed at the argument list too, so both names keep naming one list.
        if (getArguments() != null && getArguments().getIntegerArrayList("ARG_SELECTED_ID_LIST") != null) {
            selectedIds = getArguments().getIntegerArrayList("ARG_SELECTED_ID_LIST");
            selectedItems = selectedIds;
        }
        // The captcha wait and the loading state come back after recreation, so onConfirmed still
        // knows whether a "load more" was the load that stopped.
        if (savedInstanceState != null) {
            waitingForCaptcha = savedInstanceState.getBoolean("STATE_IS_WAITING_FOR_CAPTCHA");
            LoadingViewModel saved = savedInstanceState.getParcelable("STATE_LOADING_VIEW_MODEL");
            if (saved != null) {
                loadingViewModel = saved;
            }
        }
        // Without this the refresh item that onOptionsItemSelected handles is not offered.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        // Null when there is no parent fragment or the parent is not a BaseViewPagerFragment.
        parentPager = parent instanceof BaseViewPagerFragment ? (BaseViewPagerFragment) parent : null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A detached page keeps no reference to its pager.
        parentPager = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycler_view_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);
    }

    /**
     * Loads the data once the subclass has set up its list in onViewCreated; a view made again
     * (back from another screen) shows the data already loaded.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadedData outlives the view, so a rebuilt view shows it without a new request.
        if (loadedData == null) {
            refreshPage();
        } else {
            onLoadFinished(loadedData);
        }
    }

    @Override
    public void onDestroyView() {
        // A running load must not deliver into a view that is gone; doFinally also runs
        // finishLoading on dispose.
        EventBus.unsubscribe(loadDisposable);
        loading = false;
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            refreshPage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Loads the data again, dropping a load still running and the snackbar of a failed one. */
    public void refreshPage() {
        EventBus.unsubscribe(loadDisposable);
        dismissSnackbar();
        loading = true;
        setLoadingState(LoadingViewModel.STATE_LOADING);
        // The spinner only shows while there is nothing else on the screen.
        PageAdapter adapter = getAdapter();
        // Needs progressBar, so the view must exist.
        progressBar.setVisibility(adapter == null || adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        // The request runs on the io scheduler, and results come back on the main thread because
        // they touch views. doFinally runs after success, error or dispose, so the spinner and
        // loading rows are always cleared.
        loadDisposable = createLoader()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::finishLoading)
                .subscribe(this::onLoadFinished, this::showError);
    }

    public void finishLoading() {
        loading = false;
        setTopLoading(false);
        setBottomLoading(false);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /** The loaded data arrived: keeps it, then shows it. */
    public void onLoadFinished(D data) {
        // loadedData already holds the new data by the time the subclass shows it.
        onDataLoaded(data);
        showData(data);
    }

    public void onDataLoaded(D data) {
        // A result means no captcha answer is pending any more.
        waitingForCaptcha = false;
        loadedData = data;
    }

    /** Puts the loaded data into the list; the subclass's part. */
    public void showData(D data) {
    }

    public void showError(Throwable e) {
        waitingForCaptcha = false;
        // A forum error goes to a dialog, and the rows are left as they are.
        if (e instanceof HtmlParserService.ForumError) {
            showAlertDialog(e.getMessage(), e.toString(), getText(R.string.button_ok), this::onErrorDialogClick, null, null);
            return;
        }
        CharSequence message = ErrorMessages.getMessage(e);
        PageAdapter adapter = getAdapter();
        // Expects the adapter to be set. An existing error row is replaced rather than covered by
        // a snackbar.
        if (adapter.getItemCount() > 0 && !(adapter.getItem(0) instanceof ErrorItem)) {
            // The list stays; the snackbar offers the same load again.
            if (host != null && host.coordinatorLayout != null) {
                Snackbar snackbar = Snackbar.make(host.coordinatorLayout, message, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.button_retry, this::onRetryClick);
                snackbar.show();
                host.rememberSnackbar(snackbar);
            }
        } else {
            ErrorItem errorItem = new ErrorItem();
            errorItem.message = message;
            errorItem.icon = GoogleMaterial.Icon.gmd_error;
            errorItem.listener = this::onRefreshClick;
            // All rows are replaced by the single error row; tapping it calls onRefreshClick.
            adapter.itemList.set(Collections.singletonList(errorItem));
        }
    }

    public void onRetryClick(View view) {
        refreshPage();
    }

    /** The error row was tapped: it goes, and the data is loaded again. */
    public void onRefreshClick(View view) {
        // Clearing first leaves no rows, so refreshPage can show the spinner in place of the error
        // row.
        getAdapter().itemList.clear();
        refreshPage();
    }

    public void onErrorDialogClick(DialogInterface dialog, int which) {
    }

    public void setLoadingState(int state) {
        loadingViewModel.state = state;
    }

    /** Shows or hides the loading row above the list (a previous page is loading). */
    public void setTopLoading(boolean show) {
        PageAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        // A non-null topLoadingItem means the row is shown. Repeated calls therefore add at most
        // one row and remove only one that is there.
        if (show && topLoadingItem == null) {
            adapter.headerSection.add(topLoadingItem = new LoadingItem());
        } else if (!show && topLoadingItem != null) {
            // A negative position means the row is no longer in the section; then only the field
            // is reset.
            int position = adapter.headerSection.getAdapterPosition(topLoadingItem);
            if (position >= 0) {
                adapter.headerSection.remove(adapter.headerSection.getGlobalPosition(position));
            }
            topLoadingItem = null;
        }
    }

    /** Shows or hides the loading row below the list (a next page is loading). */
    public void setBottomLoading(boolean show) {
        PageAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        if (show && bottomLoadingItem == null) {
            adapter.loadingSection.add(bottomLoadingItem = new LoadingItem());
        } else if (!show && bottomLoadingItem != null) {
            // A negative position means the row is no longer in the section; then only the field
            // is reset.
            int position = adapter.loadingSection.getAdapterPosition(bottomLoadingItem);
            if (position >= 0) {
                adapter.loadingSection.remove(adapter.loadingSection.getGlobalPosition(position));
            }
            bottomLoadingItem = null;
        }
    }

    /** Loads more of the list (the paged lists load the page before or after). */
    public void loadMore() {
        refreshPage();
    }

    /** The snackbar's retry after a failed "load more". */
    public void onLoadMoreClick(View view) {
        loadMore();
    }

    /** Drops the rows and the loaded data, and loads the list again from its current start. */
    public void reloadFromStart() {
        // If the view is rebuilt before this load ends, onActivityCreated loads again instead of
        // showing the old data.
        loadedData = null;
        PageAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.itemList.clear();
        }
        refreshPage();
    }

    public void scrollToPosition(int position) {
        // An offset of 0 puts the row at the top edge. Math.max turns the -1 of an empty list into
        // 0.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(Math.max(position, 0), 0);
        }
    }

    public void scrollToTop() {
        scrollToPosition(0);
    }

    public void scrollToLast() {
        PageAdapter adapter = getAdapter();
        if (adapter != null) {
            scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /** Scrolls to the row of this id (a post, a thread), if it is in the list. */
    public void scrollToItemId(int id) {
        PageAdapter adapter = getAdapter();
        // A negative position means the id is not in the list, and nothing scrolls.
        if (adapter != null && adapter.getPosition(id) >= 0) {
            scrollToPosition(adapter.getPosition(id));
        }
    }

    /** The same, once the rows just handed to the adapter are laid out. */
    public void scrollToPositionLater(int id) {
        if (recyclerView != null) {
            // Takes an id, not a position. The post runs after the current main-thread work.
            recyclerView.post(() -> scrollToItemId(id));
        }
    }

    /**
     * Puts a sponsored row (PageMarkerItem) among a page's rows, after the first position rows
     * (a page's headers), unless the user has paid to remove ads; compact asks for the small ad.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void insertAds(int page, int position, List list, boolean compact) {
        // An empty page gets no ad. The index is capped at the list size, e.g. position 3 in a
        // 2-row list inserts at 2, the end.
        if (host != null && !list.isEmpty() && PageMarkerItem.isShown()) {
            list.add(Math.min(position, list.size()), new PageMarkerItem(host, page, compact));
        }
    }

    /** The same, under the name the thread list uses. */
    @SuppressWarnings("rawtypes")
    public void addPageItems(int page, int position, List items, boolean compact) {
        insertAds(page, position, items, compact);
    }

    /** The captcha was answered: the load it stopped is made again. */
    @Override
    public void onConfirmed() {
        // The restored or current state tells which load the captcha stopped: STATE_LOADING_MORE
        // repeats loadMore, and any other state repeats the whole load.
        if (loadingViewModel.state == LoadingViewModel.STATE_LOADING_MORE) {
            loadMore();
        } else {
            refreshPage();
        }
    }

    @Override
    public void onCancelled() {
        // The rows are left as they are; only the wait ends.
        waitingForCaptcha = false;
    }

    public PageAdapter getAdapter() {
        // Null before onViewCreated or while no adapter is set.
        return recyclerView == null ? null : (PageAdapter) recyclerView.getAdapter();
    }

    /** Where the paging bar sits (settings: 0 at the bottom, 1 at the top). */
    public int getPagingPosition() {
        // The setting is stored as a string; a value that is not a number throws
        // NumberFormatException.
        return Integer.parseInt(appPreferences.getString(R.string.pref_key_paging_position, R.string.pref_default_paging_position));
    }
}
