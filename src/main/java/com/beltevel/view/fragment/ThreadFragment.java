/*
 * Shows one page of a forum's thread list in a RecyclerView inside the pager run by
 * ThreadViewPagerFragment. The base class asks createPageRequest for an Observable per page and
 * passes results to onPageLoaded or onDataLoaded, and both hand them to bindThreads. bindThreads
 * copies the page's forum details into the parent pager's shared ForumLocator, groups sticky
 * threads under one collapsible header and puts the items into the adapter. The parent reference
 * is set in onAttach and cleared in onDetach, so bindThreads relies on the fragment being
 * attached.
 */
package com.beltevel.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.beltevel.R;
import com.beltevel.service.ApiService;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import unnamed.DisplayOptions;
import unnamed.ForumLocator;
import unnamed.ForumPost;
import unnamed.ListItem;
import unnamed.PageAdapter;
import unnamed.ResultHandler;
import unnamed.StringHolder;
import unnamed.ThreadGroupItem;
import unnamed.ThreadItem;
import unnamed.ThreadListPage;

public final class ThreadFragment extends BaseLoadMoreRecyclerViewFragment<ThreadListPage> {

    /**
     * Read from the arguments in onViewCreated and later overwritten by the parent's
     * applyDisplayOptions; used only by the positive-forum-id request.
     */
    public DisplayOptions displayOptions;
    public ThreadViewPagerFragment pagerFragment;
    public PageAdapter adapter;
    /**
     * Created on the first page that starts with a sticky thread and kept afterwards, so its
     * title, icon and click listener are set up only once.
     */
    public ThreadGroupItem stickyHeader;

    @Override
    public void onDetach() {
        super.onDetach();
        pagerFragment = null;
    }

    @Override
    public Observable<ThreadListPage> createPageRequest(final int page) {
        // A positive id requests that forum's threads with the current display options; zero or a
        // negative id uses the other service call, which takes the hide-read-subscriptions
        // preference instead.
        final int forumId = getArguments().getInt("ARG_FORUM_ID");
        Observable<ThreadListPage> observable;
        if (forumId > 0) {
            ApiService service = apiService;
            DisplayOptions options = displayOptions;
            observable = Observable.create(emitter -> service.getThreadList(forumId, page, options, ResultHandler.of(emitter)));
        } else {
            ApiService service = apiService;
            // Read when the Observable is built, not when it is subscribed, so a later preference
            // change needs a new request.
            boolean hideReadSubscriptions = userPreferences.getBoolean(R.string.pref_key_hide_read_subscriptions, R.bool.pref_default_hide_read_subscriptions);
            observable = Observable.create(emitter -> service.getThreadsOfForum(hideReadSubscriptions, page, ResultHandler.of(emitter)));
        }
        return observable;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent is assumed to be a ThreadViewPagerFragment; bindThreads writes the loaded
        // forum info into it.
        pagerFragment = (ThreadViewPagerFragment) getParentFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = recyclerView;
        displayOptions = getArguments().getParcelable("ARG_DISPLAY_OPTIONS");
        adapter = new PageAdapter();
        adapter.pagingPosition = getPagingPosition();
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
    }

    @Override
    public void onPageLoaded(ThreadListPage result, boolean forwardLoading) {
        super.onPageLoaded(result, forwardLoading);
        // Passes isUpdate false, so forwardLoading alone decides whether the page goes after or
        // before the items already shown.
        bindThreads(result, false, forwardLoading);
    }

    @Override
    public void onDataLoaded(ThreadListPage results) {
        super.onDataLoaded(results);
        // Passes isUpdate true, so the whole adapter content is replaced with this page.
        bindThreads(results, true, false);
    }

    /**
     * Builds the list items for one loaded page and applies them. isUpdate replaces the items,
     * forwardLoading adds the page after the loaded ones, and when both are false it goes before
     * them.
     */
    public final void bindThreads(ThreadListPage result, boolean isUpdate, boolean forwardLoading) {
        // keep the pager's forum info in sync with the loaded page
        ThreadViewPagerFragment fragment = pagerFragment;
        ForumLocator forum = result.forum;
        // The subscriptions list does not overwrite the pager's locator; otherwise fields are
        // copied into the existing object because the pager's menu and title read that object.
        if (forum != null && !forum.isSubscriptions()) {
            // Compared before the copy; the pager's onPrepareOptionsMenu shows the prefix and
            // sub-forum items from these flags, so the menu is invalidated only when either flag
            // changes.
            boolean menuChanged = fragment.forum.hasPrefixes() != forum.hasPrefixes()
                    || fragment.forum.hasSubForums() != forum.hasSubForums();
            ForumLocator current = fragment.forum;
            current.originalId = current.id = forum.id;
            current.title = forum.title;
            current.closed = forum.closed;
            current.prefixes = forum.prefixes;
            current.subForums = forum.subForums;
            if (menuChanged) {
                fragment.host.invalidateOptionsMenu();
            }
            fragment.host.setTitle(fragment.forum.title);
        }
        pagerFragment.setTotalPages(result.pages);

        List items = new ArrayList<>();

        // number of header items placed before the page's threads
        int position = 0;
        // Only a first sticky thread triggers grouping, but then every sticky thread in the page
        // is grouped and hidden sticky threads are dropped. Example: [S1, S2 hidden, N1, N2] gives
        // [header with S1, N1, N2] and position 1.
        if (result.threads.size() > 0 && result.threads.get(0).sticky) {
            List<ListItem> stickyItems = new ArrayList<>();
            List<ThreadItem> normalItems = new ArrayList<>();
            for (ForumPost thread : result.threads) {
                if (thread.sticky) {
                    if (!thread.hidden) {
                        stickyItems.add(new ThreadItem(thread));
                    }
                } else {
                    normalItems.add(new ThreadItem(thread));
                }
            }

            if (stickyHeader == null) {
                // Reuses a group item already at the top of the adapter instead of creating a
                // second header.
                stickyHeader = adapter.getItem(0) instanceof ThreadGroupItem ? (ThreadGroupItem) adapter.getItem(0) : new ThreadGroupItem();
                stickyHeader.title = new StringHolder(R.string.sticky_thread);
                stickyHeader.setTitleTextSize(R.dimen.thread_item_subtitle_size);
                stickyHeader.icon = GoogleMaterial.Icon.gmd_flag;
                stickyHeader.onClickListener = (view, adapter, item, pos) -> {
                    // The expandable extension has toggled the group before this runs, so the
                    // threads are hidden when it is now collapsed (expanded is false).
                    userPreferences.putBoolean(R.string.pref_key_hide_sticky_threads, !item.expanded);
                    // Returning false leaves the click to the adapter's own listener.
                    return false;
                };
            }
            // The header's sub-items are replaced by this page's visible sticky threads on each
            // grouped page.
            stickyHeader.setSubItems(stickyItems);

            items.add(stickyHeader);
            items.addAll(normalItems);

            position = 1;
        } else {
            for (ForumPost thread : result.threads) {
                items.add(new ThreadItem(thread));
            }
        }

        addPageItems(result.page, position, items, false);

        if (isUpdate) {
            adapter.itemAdapter.set(items, true, null);
        } else if (forwardLoading) {
            adapter.itemAdapter.add(items);
        } else {
            // Backward loading inserts at the global position of index 0, so an earlier page
            // appears above the current items.
            adapter.itemAdapter.add(adapter.itemAdapter.getGlobalPosition(0), items);
        }

        // hide or show sticky items
        if (stickyHeader != null) {
            // Collapsing first and then expanding only when the preference does not hide sticky
            // threads makes the group state follow the stored preference after every bind.
            adapter.expandableExtension.collapse(adapter.getPosition(stickyHeader), false);
            if (!userPreferences.getBoolean(R.string.pref_key_hide_sticky_threads, R.bool.pref_default_hide_sticky_threads)) {
                adapter.expandableExtension.expand(adapter.getPosition(stickyHeader));
            }
        }
    }
}
