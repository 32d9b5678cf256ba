/*
 * Hosts the pages of one forum's thread list in a view pager, each page a ThreadFragment made by
 * the inner ThreadPagerAdapter. It owns the ForumLocator that child pages update after loading and
 * the active DisplayOptions, which start from the per-forum entry in DisplayOptionsStore and are
 * pushed to every cached page when changed. It also builds the options menu: default forum,
 * bookmarks, sub-forum and prefix popups, the display options dialog, quick search, hiding read
 * subscriptions, and copying or opening the forum URL. Services are taken from
 * App.instance.component in onViewCreated, which the menu and click handlers rely on.
 */
package com.beltevel.view.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.beltevel.App;
import com.beltevel.R;
import com.beltevel.service.ApiService;
import com.beltevel.view.activity.BrowserActivity;
import com.beltevel.view.activity.ComposeMessageActivity;
import com.beltevel.view.activity.SearchActivity;
import com.beltevel.view.activity.ThreadActivity;
import com.beltevel.view.fragment.dialog.DisplayOptionsDialogFragment;
import com.beltevel.view.fragment.dialog.LoginPromptDialogFragment;

import java.util.List;

import unnamed.ActivityTracker;
import unnamed.AnchoredPopupMenu;
import unnamed.AppComponent;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.DisplayOptions;
import unnamed.DisplayOptionsStore;
import unnamed.Forum;
import unnamed.ForumLocator;
import unnamed.Prefix;
import unnamed.PostLocator;
import androidx.fragment.app.FragmentManager;
import unnamed.Logger;
import androidx.viewpager.widget.PagerAdapter;
import com.google.android.material.snackbar.Snackbar;
import unnamed.PromptActivity;
import unnamed.SearchQuery;

public final class ThreadViewPagerFragment extends BaseViewPagerFragment implements DisplayOptionsDialogFragment.DisplayOptionsListener {

    public static final String TAG = ThreadViewPagerFragment.class.getName();

    public AppPreferences appPreferences;
    public DisplayOptionsStore displayOptionsStore;

    public ForumLocator forum;
    public DisplayOptions displayOptions;
    public ThreadPagerAdapter pagerAdapter;

    /**
     * Only the forum id and page are taken from the locator; title, prefixes, sub-forums and the
     * closed flag are filled in later when a child page's bindThreads copies them.
     */
    public static ThreadViewPagerFragment newInstance(PostLocator threadUrl) {
        ForumLocator forumLocator = new ForumLocator();
        forumLocator.originalId = forumLocator.id = threadUrl.forumId;

        Bundle args = new Bundle();
        args.putParcelable("ARG_FORUM", forumLocator);
        args.putInt("ARG_PAGE", threadUrl.page);

        ThreadViewPagerFragment fragment = new ThreadViewPagerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; createPagerAdapter sets it again.
        pagerAdapter = null;
    }

    /**
     * Formats ApiService.forumPageUrl with the forum id and current page; for page 1 everything
     * from the last "&page=" on is cut, so the first page's link carries no page parameter.
     */
    public final String buildThreadUrl() {
        int threadId = forum.id;
        int page = currentPage;

        String threadUrl = String.format(ApiService.forumPageUrl, threadId, page);
        if (page == 1) {
            threadUrl = threadUrl.substring(0, threadUrl.lastIndexOf("&page="));
        }

        return threadUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // After recreation the child FragmentManager restores the dialog, but its listener field
        // is not restored, so it is pointed back at this fragment.
        if (savedInstanceState != null) {
            DisplayOptionsDialogFragment displayOptionsDialogFragment = (DisplayOptionsDialogFragment) getChildFragmentManager().findFragmentByTag(DisplayOptionsDialogFragment.TAG);
            if (displayOptionsDialogFragment != null) {
                displayOptionsDialogFragment.listener = this;
            }
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppComponent component = App.instance.component;
        sessionManager = component.sessionManagerProvider.get();
        cacheManager = component.cacheManagerProvider.get();
        connectivityMonitor = component.connectivityMonitorProvider.get();
        preferences = component.preferencesProvider.get();
        apiService = component.apiServiceProvider.get();
        userPreferences = component.userPreferencesProvider.get();
        appPreferences = component.preferencesProvider.get();
        displayOptionsStore = component.displayOptionsStoreProvider.get();

        // resolve forum info
        Parcelable parcelable = getArguments().getParcelable("ARG_FORUM");
        Logger.requireNonNull(parcelable);
        forum = (ForumLocator) parcelable;
        int forumId = forum.id;
        // Null when no options were saved for this forum; pages then request with null options
        // until the user applies some.
        displayOptions = displayOptionsStore.optionsByForum.containsKey(forumId) ? displayOptionsStore.optionsByForum.get(forumId) : null;

        // track current forum
        ActivityTracker.setCustomKey(ActivityTracker.Key.FORUM_ID, forum.id);

        // compose new message
        if (!forum.isSubscriptions()) {
            host.addFloatingActionButton(GoogleMaterial.Icon.gmd_subject, v -> {

                if (LoginPromptDialogFragment.promptIfLoggedOut(host)) {
                    return;
                }

                // Read at click time, so it reflects the closed flag and prefixes copied in by
                // ThreadFragment.bindThreads.
                ForumLocator f = forum;
                if (f.closed) {
                    CharSequence message = getText(R.string.message_forum_locked);
                    BaseActivity activity = host;
                    if (activity != null) {
                        activity.showConfirmDialog(null, message, null);
                    }
                    return;
                }

                ComposeMessageActivity.launchWithTarget(host, ComposeMessageActivity.MessageType.NEW_THREAD, f.id, null, null, f.prefixes);
            });
        }

        // Only on first creation: the total page count is set to the requested page before
        // scrolling so that page can be reached; later loads set the real count through
        // bindThreads.
        if (savedInstanceState == null) {
            int page = getArguments().getInt("ARG_PAGE");
            if (!isPagingDisabled() && page > 0) {
                setTotalPages(page);
                scrollToFirstPage(page);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.default_forum, menu);
        inflater.inflate(R.menu.bookmark, menu);
        inflater.inflate(R.menu.quick_search, menu);
        inflater.inflate(R.menu.thread_view_pager_fragment, menu);

        // set menu icons
        menu.findItem(R.id.forum_menu_sub_forums).setIcon(Logger.createMenuIcon(host, GoogleMaterial.Icon.gmd_forum, true));
        menu.findItem(R.id.forum_menu_prefixes).setIcon(Logger.createMenuIcon(host, GoogleMaterial.Icon.gmd_filter_list, true));
        MenuItem quickSearchItem = menu.findItem(R.id.quick_search);
        quickSearchItem.setIcon(Logger.createMenuIcon(host, GoogleMaterial.Icon.gmd_search, true));
        // Expanding the search view turns off fullscreen display; collapsing restores the
        // fullscreen preference.
        MenuItemCompat.setOnActionExpandListener(quickSearchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                host.applyDisplayMode(false);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                host.applyDisplayMode(appPreferences.isFullscreen());
                return true;
            }
        });

        SearchView searchView = (SearchView) quickSearchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // create search query and launch search activity
                SearchQuery searchQuery = new SearchQuery();
                searchQuery.setType(SearchQuery.Type.FORUM);
                // Restricts the search to this forum by passing its id as the only forum id.
                searchQuery.setForumIds(new String[]{Integer.toString(forum.id)});
                searchQuery.extraFields.put("query", query);
                SearchActivity.launch(getActivity(), searchQuery);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the SearchView's default handling.
                return false;
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Add-bookmark also needs a non-empty title, so it stays hidden until a loaded page copies
        // the title in; sub-forum and prefix items depend on lists filled the same way, which is
        // why ThreadFragment invalidates the menu.
        boolean isBookmarked = userPreferences.isBookmarked(Forum.from(forum));
        menu.findItem(R.id.add_bookmark).setVisible(!TextUtils.isEmpty(forum.title) && !forum.isSubscriptions() && !isBookmarked);
        menu.findItem(R.id.remove_bookmark).setVisible(!forum.isSubscriptions() && isBookmarked);
        menu.findItem(R.id.quick_search).setVisible(apiService.isLoggedIn() && !forum.isSubscriptions());
        menu.findItem(R.id.forum_menu_sub_forums).setVisible(forum.hasSubForums());
        menu.findItem(R.id.forum_menu_prefixes).setVisible(forum.hasPrefixes());
        menu.findItem(R.id.forum_menu_display_options).setVisible(!forum.isSubscriptions());
        menu.findItem(R.id.hide_read_subscriptions).setVisible(forum.isSubscriptions());
        menu.findItem(R.id.hide_read_subscriptions).setChecked(appPreferences.getBoolean(R.string.pref_key_hide_read_subscriptions, R.bool.pref_default_hide_read_subscriptions));
        menu.findItem(R.id.forum_menu_copy_link).setVisible(!forum.isSubscriptions());
        menu.findItem(R.id.forum_menu_view_in_browser).setVisible(!forum.isSubscriptions());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_default_forum: {
                // The whole locator is serialized and stored as the default forum.
                appPreferences.putString(R.string.pref_key_default_forum, appPreferences.serializer.serialize(forum));
                Spanned message = Html.fromHtml(getString(R.string.message_set_default_forum, forum.title));
                host.showSnackbar(message);
                return true;
            }
            case R.id.add_bookmark: {
                Forum bookmarkForum = Forum.from(forum);
                // The host is cast to PromptActivity and notified only when the bookmark list
                // actually changed.
                if (userPreferences.addBookmark(bookmarkForum)) {
                    ((PromptActivity) host).onBookmarkAdded(bookmarkForum, true);
                }
                return true;
            }
            case R.id.remove_bookmark: {
                Forum bookmarkForum = Forum.from(forum);
                if (userPreferences.removeBookmark(bookmarkForum)) {
                    ((PromptActivity) host).onBookmarkRemoved(bookmarkForum, true);
                }
                return true;
            }
            case R.id.forum_menu_sub_forums: {
                AnchoredPopupMenu popupMenu = new AnchoredPopupMenu(host,
                        host.findViewById(R.id.forum_menu_sub_forums));
                Menu menu = popupMenu.menu;
                List<ForumLocator> subForums = forum.subForums;
                // Each menu item id is the sub-forum's index in the list, which the click listener
                // uses to find the forum to open.
                for (int i = 0; i < subForums.size(); i++) {
                    menu.add(Menu.NONE, i, Menu.NONE, subForums.get(i).title);
                }
                popupMenu.onMenuItemClickListener = selected -> {
                    ThreadActivity.launch(host, subForums.get(selected.getItemId()));
                    return true;
                };
                popupMenu.show();
                return true;
            }
            case R.id.forum_menu_prefixes: {
                AnchoredPopupMenu popupMenu = new AnchoredPopupMenu(host, host.findViewById(R.id.forum_menu_prefixes));
                Menu menu = popupMenu.menu;
                List<Prefix> prefixes = forum.prefixes;
                for (int i = 0; i < prefixes.size(); i++) {
                    menu.add(Menu.NONE, i, Menu.NONE, prefixes.get(i).label);
                }
                popupMenu.onMenuItemClickListener = selected -> {
                    // A prefix pick replaces all current options with a new DisplayOptions holding
                    // only prefixid, and it is not saved to the store.
                    final DisplayOptions option = new DisplayOptions();
                    String prefixid = prefixes.get(selected.getItemId()).value;
                    option.params.put("prefixid", prefixid);
                    applyDisplayOptions(option);
                    return true;
                };
                popupMenu.show();
                return true;
            }
            case R.id.forum_menu_display_options: {
                DisplayOptionsDialogFragment dialogFragment = new DisplayOptionsDialogFragment();
                dialogFragment.prefixes = forum.prefixes;
                dialogFragment.settings = displayOptions;
                // The dialog's checkbox starts checked when this forum already has saved options.
                dialogFragment.checkedInitially = displayOptionsStore.optionsByForum.containsKey(forum.id);
                dialogFragment.listener = this;
                dialogFragment.show(getChildFragmentManager(), DisplayOptionsDialogFragment.TAG);
                return true;
            }
            case R.id.hide_read_subscriptions: {
                // Stores the opposite of the current check state, scrolls back to page 1 and
                // reloads the cached fragment for position 0 if one exists.
                appPreferences.putBoolean(R.string.pref_key_hide_read_subscriptions, !item.isChecked());
                if (currentPage != 1) {
                    smoothScrollToPage(1);
                }
                Object fragment = pagerAdapter.fragmentCache.get(0);
                if (fragment != null) {
                    ((ThreadFragment) fragment).refreshPage();
                }
                return true;
            }
            case R.id.forum_menu_copy_link: {
                Logger.copyToClipboard(host, buildThreadUrl());
                showSnackbar(getText(R.string.message_link_copied), Snackbar.LENGTH_SHORT);
                return true;
            }
            case R.id.forum_menu_view_in_browser: {
                BrowserActivity.open(host, buildThreadUrl(), true, true);
                return true;
            }
        }

        // Items not handled above return false.
        return false;
    }

    @Override
    public void onPrimaryItemChanged() {
        host.setTitle(forum.title);
    }

    @Override
    public PagerAdapter createPagerAdapter(FragmentManager fragmentManager) {
        return pagerAdapter = new ThreadPagerAdapter(fragmentManager);
    }

    @Override
    public void onApply(DisplayOptions inputSettings, boolean persist) {
        applyDisplayOptions(inputSettings);
        if (persist) {
            displayOptionsStore.optionsByForum.put(forum.id, inputSettings);
            displayOptionsStore.putString(R.string.pref_key_display_options, displayOptionsStore.serializer.serialize(displayOptionsStore.optionsByForum));
        } else {
            displayOptionsStore.optionsByForum.remove(forum.id);
            displayOptionsStore.putString(R.string.pref_key_display_options, displayOptionsStore.serializer.serialize(displayOptionsStore.optionsByForum));
        }
    }

    public void applyDisplayOptions(DisplayOptions option) {
        displayOptions = option;
        FragmentPageAdapter adapter = pagerAdapter;
        // Only cached pages get the new options and reload; pages created later read
        // displayOptions in getItem.
        for (int i = 0; i < adapter.fragmentCache.size(); i++) {
            ThreadFragment fragment = (ThreadFragment) adapter.fragmentCache.valueAt(i);
            fragment.displayOptions = option;
            fragment.refreshPage();
        }
    }

    public class ThreadPagerAdapter extends FragmentPageAdapter<ThreadFragment> {

        public ThreadPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            final int forumId = forum.id;
            // With paging disabled every position loads ARG_PAGE, defaulting to 1; otherwise page
            // numbers are 1-based, so position 2 loads page 3.
            final int page = isPagingDisabled() ? ThreadViewPagerFragment.this.getArguments().getInt("ARG_PAGE", 1) : position + 1;
            // The current options are copied into the arguments so a newly created page matches
            // what was last applied.
            DisplayOptions options = displayOptions;
            Fragment fragment = new ThreadFragment();
            Bundle args = new Bundle();
            args.putInt("ARG_FORUM_ID", forumId);
            args.putInt("ARG_PAGE", page);
            args.putParcelable("ARG_DISPLAY_OPTIONS", options);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
