/*
 * Adds page-by-page loading on top of the recycler-view fragment: the first load fetches
 * currentPage, and further pages are fetched one at a time below or above the loaded range as the
 * user scrolls or jumps. Three sparse maps tie the list to pages: pageFirstIds holds the first
 * item id of each loaded page, idToPage the page each item id first appeared on, and pages the
 * PageItem header rows. A scroll listener both starts adjacent loads and keeps currentPage in step
 * with the visible items. Page-jump events from the EventBus choose between scrolling to a cached
 * page, loading a neighbour, and reloading from the target page. The page counters are reported to
 * parentPager and kept in the saved state.
 */
package com.beltevel.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.beltevel.service.HtmlParserService;
import com.beltevel.view.fragment.dialog.PageJumpDialogFragment;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BaseActivity;
import unnamed.CaptchaHandler;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import unnamed.ErrorItem;
import unnamed.ErrorMessages;
import unnamed.EventBus;
import com.mikepenz.fastadapter.IItem;
import unnamed.ListItem;
import unnamed.LoadingViewModel;
import io.reactivex.Observable;
import unnamed.PageAdapter;
import unnamed.PageItem;
import unnamed.PageJumpEvent;
import unnamed.PageMarkerItem;
import unnamed.PageResult;
import io.reactivex.schedulers.Schedulers;
import unnamed.SnackbarActionListener;
import androidx.collection.SparseArrayCompat;
import unnamed.ThreadGroupItem;
import unnamed.ThreadInfo;

public abstract class BaseLoadMoreRecyclerViewFragment<D extends PageResult> extends BaseRecyclerViewFragment<D> {
    /**
     * Changed through setCurrentPage, which keeps nextPage one above and previousPage one below
     * it; previousPage 0 means nothing lies above page 1.
     */
    public int currentPage;
    public int nextPage;
    public int previousPage;
    public int totalPages;

    // Additional loading
    public boolean loadingForward;
    /**
     * Set after any error and cleared by a successful load, so the scroll listener does not retry
     * a failing request on every scroll event.
     */
    public boolean loadFailed;
    public Disposable adjacentPageDisposable;

    /**
     * All three maps are keyed by page number, except idToPage, which is keyed by item id; 10 is
     * only the initial capacity.
     */
    public SparseArrayCompat<Integer> pageFirstIds = new SparseArrayCompat<>(10);
    public SparseArrayCompat<Integer> idToPage = new SparseArrayCompat<>(10);
    public SparseArrayCompat<PageItem> pages = new SparseArrayCompat<>(10);

    /**
     * Kept so onPageLoaded can replay a scroll once a page arrives; stays null while pagination is
     * off.
     */
    public RecyclerView.OnScrollListener scrollListener;

    public Disposable eventDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // A missing argument, or any value below 1 such as 0, starts at page 1. totalPages
            // equals the start page until the first result reports the real count.
            int startPage = Math.max(getArguments().getInt("ARG_PAGE", 1), 1);
            setCurrentPage(startPage);
            setTotalPages(startPage);
        } else {
            currentPage = savedInstanceState.getInt("STATE_CURRENT_PAGE");
            nextPage = savedInstanceState.getInt("STATE_NEXT_PAGE");
            previousPage = savedInstanceState.getInt("STATE_PREVIOUS_PAGE");
            totalPages = savedInstanceState.getInt("STATE_TOTAL_PAGES");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isPaginationEnabled()) {
            recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
                // Resolved on the first scroll event and cached for later ones; the cast requires
                // a LinearLayoutManager.
                LinearLayoutManager layoutManager;
                PageAdapter adapter;

                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (layoutManager == null) {
                        layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                        adapter = getAdapter();
                    }
                    // No load starts while one is running, after a failure, on an empty list, or
                    // when the only row is an error item.
                    if (!loading && !loadFailed
                            && !(adapter.itemList.getAdapterItemCount() == 1 && adapter.itemList.getAdapterItem(0) instanceof ErrorItem) && adapter.hasItems()) {
                        int itemCount = adapter.itemList.getAdapterItemCount();
                        int firstVisible = layoutManager.findFirstVisibleItemPosition();
                        int lastVisible = layoutManager.findLastVisibleItemPosition();
                        // The thresholds are the fourth row from the end and the fourth from the
                        // start, clamped for short lists: with 10 rows they are 6 and 3, with 3
                        // rows both are 2. Once the last visible row reaches the bottom threshold
                        // the next page loads; otherwise, once the first visible row reaches the
                        // top threshold, the previous page loads.
                        int bufferIndex = itemCount >= 4 ? itemCount - 4 : itemCount - 1;
                        int topBufferIndex = 3 >= itemCount ? itemCount - 1 : 3;
                        // A page already present in pageFirstIds is never fetched again, and
                        // nextPage above totalPages means the end has been reached.
                        if ((nextPage <= totalPages) && (pageFirstIds.indexOfKey(nextPage) < 0)
                                && (lastVisible >= adapter.getPosition(adapter.itemList.getAdapterItems().get(bufferIndex)))) {
                            loadAdjacentPage(true);
                        } else if ((previousPage > 0) && (pageFirstIds.indexOfKey(previousPage) < 0)
                                && (firstVisible <= adapter.getPosition(adapter.itemList.getAdapterItems().get(topBufferIndex)))) {
                            loadAdjacentPage(false);
                        }
                    }
                    // Find page & id of the topmost/bottommost visible element
                    final int index = dy > 0 ? layoutManager.findLastVisibleItemPosition() : layoutManager.findFirstVisibleItemPosition();
                    final IItem item = adapter.getItem(index);
                    if (item != null) {
                        if (item instanceof PageItem) {
                            setCurrentPage(((PageItem) item).page);
                        } else if (item instanceof PageMarkerItem) {
                            // The first element in a page
                            setCurrentPage(((PageMarkerItem) item).position);
                        } else {
                            int newId;
                            if (item instanceof ThreadGroupItem) {
                                // A group row is placed by the id of its first thread.
                                newId = ((ThreadGroupItem) item).threads.get(0).id;
                            } else {
                                newId = (int) item.getIdentifier();
                            }
                            // Ids of 0 or below, and ids never cached, leave currentPage
                            // unchanged.
                            if (newId > 0 && idToPage.indexOfKey(newId) >= 0) {
                                setCurrentPage(idToPage.get(newId));
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Jump to page event
        if (isPaginationEnabled()) {
            eventDisposable = EventBus.getInstance().toObservable().ofType(PageJumpEvent.class).subscribe(event -> {
                // Events arriving while the fragment is not added are dropped, because the handler
                // uses the child fragment manager and the list.
                if (!isAdded()) {
                    return;
                }
                int pageNumber = event.page;
                if (pageNumber == 0) { // Special case: load a specific page dialog
                    PageJumpDialogFragment dialog = new PageJumpDialogFragment();
                    Bundle args = new Bundle();
                    args.putInt("ARG_CURRENT_PAGE", currentPage);
                    args.putInt("ARG_TOTAL_PAGES", totalPages);
                    dialog.setArguments(args);
                    dialog.show(getChildFragmentManager(), PageJumpDialogFragment.TAG);
                } else if (pageFirstIds.indexOfKey(pageNumber) >= 0) { // Already loaded & cached
                    setCurrentPage(pageNumber);
                    if (pageNumber == 1) {
                        // Page 1 always starts at position 0.
                        recyclerView.scrollToPosition(0);
                    } else if (pages.indexOfKey(pageNumber) < 0) {
                        // A cached page without a header row is located by its first item id
                        // instead.
                        scrollToPositionLater(pageFirstIds.get(pageNumber));
                    } else {
                        // The position is taken now, while the scroll itself is posted to the
                        // view's queue.
                        final int itemPosition = getAdapter().getPosition(pages.get(pageNumber));
                        recyclerView.post(() -> scrollToPosition(itemPosition));
                    }
                } else if (pageNumber == nextPage) {
                    loadAdjacentPage(true);
                    recyclerView.post(this::scrollToLast);
                } else if (pageNumber == previousPage) {
                    loadAdjacentPage(false);
                    recyclerView.post(this::scrollToTop);
                } else if (pageNumber == nextPage + 1 && pageFirstIds.indexOfKey(nextPage) >= 0) {
                    // update current page in the pager without reloading data
                    setCurrentPage(nextPage);
                    // Example: currentPage 3 with page 4 already loaded, jump to 5; currentPage
                    // becomes 4, so nextPage is 5 and that page is loaded.
                    loadAdjacentPage(true);
                    recyclerView.post(this::scrollToLast);
                } else if (pageNumber == previousPage - 1 && pageFirstIds.indexOfKey(previousPage) >= 0) {
                    // Example: currentPage 5 with page 4 already loaded, jump to 3; currentPage
                    // becomes 4, so previousPage is 3 and that page is loaded.
                    setCurrentPage(previousPage);
                    loadAdjacentPage(false);
                    recyclerView.post(this::scrollToTop);
                } else {
                    // Any other page is too far from the loaded range, so a pending adjacent load
                    // is dropped and the list reloads from the target page, which createLoader
                    // then requests.
                    EventBus.dispose(adjacentPageDisposable);
                    setCurrentPage(pageNumber);
                    reloadFromStart();
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The subscription is made in onStart, so jump events are handled only between start and
        // stop.
        EventBus.dispose(eventDisposable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Adjacent-load callbacks touch recyclerView, so they are cancelled together with the
        // view.
        EventBus.dispose(adjacentPageDisposable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("STATE_IS_WAITING_FOR_CAPTCHA", waitingForCaptcha);
        outState.putParcelable("STATE_LOADING_VIEW_MODEL", loadingViewModel);
        // These four keys are the ones onCreate reads back.
        outState.putInt("STATE_CURRENT_PAGE", currentPage);
        outState.putInt("STATE_NEXT_PAGE", nextPage);
        outState.putInt("STATE_PREVIOUS_PAGE", previousPage);
        outState.putInt("STATE_TOTAL_PAGES", totalPages);
    }

    /**
     * Create an Observable that loads the given page.
     * @param page Page number
     */
    public abstract Observable<D> createPageRequest(int page);

    @Override
    public final Observable<D> createLoader() {
        // Initial loads and reloads always request currentPage, which onCreate or a page jump has
        // set beforehand.
        return createPageRequest(currentPage);
    }

    public boolean isPaginationEnabled() {
        return settings.usePagination();
    }

    /**
     * Remember the first id of a page and the page of each loaded id.
     * @param pageResult The result
     */
    public final void cachePageMapping(D pageResult) {
        List<?> items = pageResult.items;
        if (items != null && items.size() > 0) {
            // A page's first id is stored only the first time that page is seen. Every item is
            // cast to ThreadInfo, so page results must hold ThreadInfo items.
            if (pageFirstIds.indexOfKey(pageResult.page) < 0) {
                pageFirstIds.put(pageResult.page, ((ThreadInfo) items.get(0)).getIdentifier());
            }
            // Keep the first page an id was seen on
            for (Object item : items) {
                ThreadInfo info = (ThreadInfo) item;
                if (info.getIdentifier() > 0 && idToPage.indexOfKey(info.getIdentifier()) < 0) {
                    idToPage.put(info.getIdentifier(), pageResult.page);
                }
            }
        }
    }

    public void onPageLoaded(D result, boolean forwardLoading) {
        cachePageMapping(result);
        setTotalPages(result.pages);
        loadFailed = false;
        if (scrollListener != null) {
            // Posted so the replayed scroll runs after the adapter has been updated; if the buffer
            // row is still visible it starts the following page at once.
            recyclerView.post(() -> scrollListener.onScrolled(recyclerView, 0, forwardLoading ? 1 : -1));
        }
    }

    /**
     * Ignore the loading logic of the parent class completely and do our own thing.
     */
    @Override
    public void loadMore() {
        loadAdjacentPage(loadingForward);
    }

    /**
     * Load a page after - or before - the current page.
     * @param forwardLoading true to load after, false to load before
     */
    public void loadAdjacentPage(final boolean forwardLoading) {
        // A load still in flight (say a page jumped to while scrolling loads it) is dropped, so no
        // page is merged twice.
        EventBus.dispose(adjacentPageDisposable);
        // loadMore reads this flag, so a retry goes in the same direction as the load that failed.
        loadingForward = forwardLoading;
        recyclerView.post(() -> {
            if (forwardLoading) {
                setBottomLoading(true);
            } else {
                setTopLoading(true);
            }
        });

        setLoadingState(LoadingViewModel.STATE_LOADING_MORE);
        // Setting loading first keeps the scroll listener from starting a second request;
        // doFinally calls finishLoading on success and on error.
        loading = true;
        dismissSnackbar();
        // The request runs on the io scheduler and delivers on the main thread, where doOnNext
        // merges the page into loadedData before anything else sees it.
        Observable<D> request = createPageRequest(forwardLoading ? nextPage : previousPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(page -> {
                    if (loadedData != null) {
                        loadedData.merge(page, forwardLoading);
                    }
                });
        Consumer<D> afterNext = result -> {
            if (isPaginationEnabled()) {
                PageItem pageItem = getOrCreatePage(result.page);
                // A header already in the list is not added again.
                if (getAdapter().getPosition(pageItem) < 0) {
                    if (forwardLoading) {
                        if (pageFirstIds.indexOfKey(result.page) >= 0) {
                            // A page loaded below gets its header just before its own first item,
                            // found by id; if that item is not in the adapter, no header is added.
                            int index = getAdapter().getPosition((long) pageFirstIds.get(result.page).intValue());
                            if (index >= 0) {
                                getAdapter().itemList.add(index, pageItem);
                            }
                        } else {
                            PageAdapter adapter = getAdapter();
                            // Without a known first id, the header goes at the position of the
                            // list's first item.
                            adapter.itemList.add(adapter.itemList.getGlobalPosition(0), pageItem);
                        }
                    } else {
                        PageAdapter adapter = getAdapter();
                        adapter.itemList.add(adapter.itemList.getGlobalPosition(0), pageItem);
                    }
                }
            }
        };
        // For each page, the merge in doOnNext runs first, then onPageLoaded in the subscriber,
        // then the header insertion in doAfterNext, which follows the subscriber's onNext;
        // finishLoading runs last, and errors go to showError.
        adjacentPageDisposable = request.doAfterNext(afterNext)
                .doFinally(this::finishLoading)
                .subscribe(page -> onPageLoaded(page, forwardLoading), this::showError);
    }

    /**
     * Get a page information item for display.
     */
    public final PageItem getOrCreatePage(int page) {
        if (pages.indexOfKey(page) < 0) {
            // Each header is created once per page with the totalPages known at that moment and
            // reused afterwards.
            pages.put(page, new PageItem(page, totalPages));
        }
        return pages.get(page, null);
    }

    public void setCurrentPage(int page) {
        // The field starts at 0, so the first call from onCreate, with a page of at least 1,
        // always goes through; repeating the current page leaves the pager untouched.
        if (currentPage == page) {
            return;
        }
        currentPage = page;
        nextPage = currentPage + 1;
        previousPage = currentPage - 1;
        // parentPager is null when the fragment is not inside a pager, and then only the fields
        // change.
        if (parentPager != null && isPaginationEnabled()) {
            parentPager.onPageChanged(page);
        }
    }

    /**
     * Set the number of pages and notify the pager (when necessary).
     * @param totalPages new value
     */
    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
        if (parentPager != null && isPaginationEnabled()) {
            parentPager.onTotalPagesChanged(totalPages);
        }
    }

    @Override
    public void onDataLoaded(D result) {
        waitingForCaptcha = false;
        loadedData = result;
        // A result that is not appended replaces the list, so all three caches start over; an
        // appended result keeps them.
        if (!result.appended) {
            pageFirstIds.clear();
            idToPage.clear();
            pages.clear();
        }
        loadFailed = false;
        cachePageMapping(result);
        if (isPaginationEnabled()) {
            setCurrentPage(result.page);
            setTotalPages(result.pages);
        }
    }

    @Override
    public void showData(D loadedData) {
        super.showData(loadedData);
        if (isPaginationEnabled()) {
            List<?> items = loadedData.items;
            if (items != null && items.size() > 0) {
                PageAdapter adapter = getAdapter();
                // Header rows are rebuilt from the cache: page 1 at position 0, other pages before
                // their first item; a page with no cached id looks up id 0, and any negative
                // position is clamped to 0.
                if (loadedData.appended) {
                    // Re-insert the cached page items before the first item of their page
                    int page, index;
                    for (int i = 0; i < pages.size(); i++) {
                        page = pages.keyAt(i);
                        index = page == 1 ? 0 : adapter.getPosition((long) pageFirstIds.get(page, 0).intValue());
                        adapter.itemList.add(Math.max(index, 0), pages.get(page));
                    }
                } else {
                    // A fresh list gets a single header for its page, placed at the top.
                    adapter.itemList.add(adapter.itemList.getGlobalPosition(0), getOrCreatePage(loadedData.page));
                }
            }
        }
    }

    @Override
    public void showError(Throwable e) {
        waitingForCaptcha = false;
        if (e instanceof HtmlParserService.ForumError) {
            // Forum errors appear as a dialog titled with the message, with the exception text as
            // its body and only an OK button.
            showAlertDialog(e.getMessage(), e.toString(), getText(com.beltevel.R.string.button_ok), this::onErrorDialogClick, null, null);
        } else if (e instanceof HtmlParserService.CaptchaError) {
            // The captcha is read from a static field of CaptchaError, and waitingForCaptcha stays
            // true and is written to the saved state.
            waitingForCaptcha = true;
            CaptchaHandler.captcha = HtmlParserService.CaptchaError.captcha;
            CaptchaHandler.show(host, this);
        } else {
            CharSequence errorMessage = ErrorMessages.getMessage(e);
            PageAdapter adapter = ((PageAdapter) recyclerView.getAdapter());
            if (adapter.hasItems() && isAdded()) {
                // With rows already shown, the list is kept and the error goes to an indefinite
                // snackbar; its retry loads more if the failure happened while loading more,
                // otherwise it retries the whole load.
                View.OnClickListener listener = loadingViewModel.state == LoadingViewModel.STATE_LOADING_MORE
                        ? this::onLoadMoreClick : this::onRetryClick;
                BaseActivity activity = host;
                if (activity != null) {
                    Snackbar snackbar = null;
                    // When the host is not active, no snackbar is shown.
                    if (activity.active) {
                        snackbar = Snackbar.make(activity.coordinatorLayout, errorMessage, Snackbar.LENGTH_INDEFINITE);
                        CharSequence actionText = activity.getText(com.beltevel.R.string.button_retry);
                        // The action view is taken from the snackbar's content layout and given a
                        // SnackbarActionListener wrapping the chosen listener.
                        TextView actionView = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();
                        if (!TextUtils.isEmpty(actionText)) {
                            actionView.setVisibility(View.VISIBLE);
                            actionView.setText(actionText);
                            actionView.setOnClickListener(new SnackbarActionListener(snackbar, listener));
                        } else {
                            actionView.setVisibility(View.GONE);
                            actionView.setOnClickListener(null);
                        }
                        snackbar.show();
                    }
                    activity.rememberSnackbar(snackbar);
                }
            } else {
                // An empty list is replaced by a single error row with a refresh action; the
                // scroll listener sees this lone ErrorItem and starts no page loads.
                View.OnClickListener listener = this::onRefreshClick;
                adapter.clearAll();
                ErrorItem errorItem = new ErrorItem();
                errorItem.message = errorMessage;
                errorItem.icon = GoogleMaterial.Icon.gmd_error;
                errorItem.listener = listener;
                adapter.itemList.add(errorItem);
            }
        }
        // Set for every kind of error; it blocks scroll-triggered loads until onPageLoaded or
        // onDataLoaded clears it.
        loadFailed = true;
    }
}
