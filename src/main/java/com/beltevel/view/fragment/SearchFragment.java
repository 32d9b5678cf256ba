/*
 * Shows one page of search results inside a SearchViewPagerFragment. createPageRequest chooses the
 * API call from the query: a stored result search id first, then the type-specific calls, and
 * advanced search for every other type. applyResults writes the server's search id and the page
 * count back into the parent pager, marks the newest quote as seen for the who-quoted-me search,
 * turns the posts into thread items with ads inserted, and then replaces, appends or inserts them.
 * The parent reference is set in onAttach and cleared in onDetach, and applyResults dereferences
 * it without a check.
 */
package com.beltevel.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltevel.App;
import com.beltevel.service.ApiService;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppComponent;
import unnamed.CollectionUtils;
import unnamed.ForumPost;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import unnamed.LoginSession;
import io.reactivex.Observable;
import unnamed.PageAdapter;
import unnamed.ReadStateStore;
import unnamed.ResultHandler;
import unnamed.SearchQuery;
import unnamed.ThreadItem;
import unnamed.ThreadPage;

public final class SearchFragment extends BaseLoadMoreRecyclerViewFragment<ThreadPage> {
    public SearchQuery searchArgs;
    public PageAdapter adapter;
    /**
     * The parent pager, set in onAttach and cleared in onDetach.
     */
    public SearchViewPagerFragment pagerFragment;
    public LoginSession userProvider;

    @Override
    public void onDetach() {
        super.onDetach();
        pagerFragment = null;
    }

    @Override
    public void onPageLoaded(ThreadPage item, boolean forwardLoading) {
        super.onPageLoaded(item, forwardLoading);
        // Later pages are appended; a backward load goes in before the rows already shown.
        applyResults(item, false, forwardLoading);
    }

    @Override
    public Observable<ThreadPage> createPageRequest(int page) {
        // A known result search id takes priority over the search type: its result pages are
        // read.
        if (!TextUtils.isEmpty(searchArgs.resultSearchId)) {
            ApiService apiService = this.apiService;
            String query = searchArgs.resultSearchId;
            boolean showPosts = searchArgs.resultsAsPosts;
            // Reads the requested page of an existing result set rather than starting a new
            // search.
            return Observable.create(emitter -> apiService.searchThreads(query, page, showPosts, ResultHandler.of(emitter)));
        }

        switch (searchArgs.type) {
            case NEW_POSTS: {
                ApiService apiService = this.apiService;
                // This request does not use the page number.
                return Observable.create(emitter -> apiService.getNewThreads(ResultHandler.of(emitter)));
            }
            case MY_RECENT_THREADS:
                // These two search the logged-in user's own threads or posts, so they need an
                // active account.
                return apiService.searchObservable(userProvider.getAccount().userId, true);
            case MY_RECENT_POSTS:
                return apiService.searchObservable(userProvider.getAccount().userId, false);
            case USER_THREADS:
                // Uses the user carried in the query instead of the logged-in account.
                return apiService.searchObservable(searchArgs.user.id, true);
            case USER_POSTS:
                return apiService.searchObservable(searchArgs.user.id, false);
            // Every other type falls through to the advanced search with the full query
            // object.
            default: {
                ApiService apiService = this.apiService;
                SearchQuery query = searchArgs;
                return Observable.create(emitter -> apiService.advancedSearch(query, ResultHandler.of(emitter)));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        pagerFragment = (SearchViewPagerFragment) getParentFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchArgs = getArguments().getParcelable("ARG_SEARCH");
        // The login session is needed by the MY_RECENT request types.
        userProvider = App.instance.component.loginSession();
        RecyclerView recyclerView = this.recyclerView;

        adapter = new PageAdapter();
        adapter.pagingPosition = getPagingPosition();

        recyclerView.setLayoutManager(new LinearLayoutManager(host));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDataLoaded(ThreadPage threadsPage) {
        super.onDataLoaded(threadsPage);

        // A fresh load replaces the list.
        applyResults(threadsPage, true, false);

        // Posts from the user's own recent-posts search are flagged as their own.
        if (searchArgs.type == SearchQuery.Type.MY_RECENT_POSTS) {
            for (ForumPost item : threadsPage.items) {
                item.ownPost = true;
            }
        }
    }

    /**
     * purge replaces the list, append adds at the end, and when neither is set the results (an
     * earlier page) are inserted before the loaded ones.
     */
    public final void applyResults(ThreadPage threadsPage, boolean purge, boolean append) {
        SearchViewPagerFragment fragment = pagerFragment;
        SearchQuery search = threadsPage.searchQuery;
        int page = threadsPage.page;
        List<ForumPost> items = threadsPage.items;
        if (search != null) {
            // Copies the search id the server returned back into the pager's arguments, so later
            // pages and a bookmark read its results.
            fragment.searchArgs.resultSearchId = search.searchId;
        }
        // Remember the newest quote so it is no longer reported as unseen
        if (fragment.searchArgs.type == SearchQuery.Type.WHO_QUOTED_ME && page == 1 && items != null && items.size() > 0) {
            ReadStateStore.getInstance().markQuoteSeen(fragment.loginSession.getAccount().userId, items.get(0).postId);
        }

        // Tells the pager how many pages the result set has.
        pagerFragment.setTotalPages(threadsPage.pages);

        ArrayList threads = new ArrayList<>(CollectionUtils.map(threadsPage.items, ThreadItem::new));
        // Ads are added to the thread list before it reaches the adapter, using the page number.
        insertAds(threadsPage.page, 0, threads, false);

        if (purge) {
            ItemAdapter itemAdapter = adapter.itemAdapter;
            itemAdapter.setInternal(itemAdapter.intercept(threads), true, null);
        } else {
            if (append) {
                adapter.itemAdapter.add(threads);
            } else {
                // The adapter position of this item adapter's first row, so an earlier page lands
                // above the rows already shown.
                int position = adapter.itemAdapter.getGlobalPosition(0);
                ItemAdapter itemAdapter = adapter.itemAdapter;
                itemAdapter.addInternal(position, itemAdapter.intercept(threads));
            }
        }
    }
}
