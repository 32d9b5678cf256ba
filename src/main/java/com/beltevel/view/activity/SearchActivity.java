/*
 * Shows search results for a SearchQuery. launch puts the query in the intent, and
 * launchFromBookmark builds a query only for bookmarks of type 3. onCreate gets the query from the
 * new-posts action or the extra. An advanced query with no extra fields opens
 * AdvancedSearchFragment, and any other query opens SearchViewPagerFragment. Both fragments are
 * added only on first creation. After recreation the pager fragment is found by its tag and given
 * the swipe-back layout again.
 */
package com.beltevel.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beltevel.R;
import com.beltevel.view.fragment.AdvancedSearchFragment;
import com.beltevel.view.fragment.SearchViewPagerFragment;

import unnamed.BaseActivity;
import unnamed.Forum;
import unnamed.PromptActivity;
import unnamed.SearchQuery;

/**
 * Activity to display a set of search result.
 */
public final class SearchActivity extends PromptActivity {

    public static void launch(final Context context, final SearchQuery query) {
        final Intent intent = new Intent(context, SearchActivity.class);

        intent.putExtra("ARG_SEARCH", query);

        BaseActivity.startActivityKeepingTitle(context, intent);
    }

    public static void launchFromBookmark(final Context context, final Forum bookmark) {
        // Bookmarks of any other type are ignored, and no screen opens.
        if (bookmark.type != 3) {
            return;
        }

        SearchActivity.launch(context, SearchQuery.fromNotification(bookmark.description));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewWithSwipeBack(R.layout.base_activity);
        layoutHelper.init();

        final SearchQuery query;

        // The new-posts action brings no extra, so a fresh query of type NEW_POSTS is built here.
        if ("android.intent.action.SEARCH_NEW_POSTS".equals(getIntent().getAction())) {
            query = new SearchQuery();
            query.setType(SearchQuery.Type.NEW_POSTS);
        } else {
            query = getIntent().getParcelableExtra("ARG_SEARCH");
        }

        // A missing extra leaves nothing to search, so the screen closes.
        if (query == null) {
            finish();
            return;
        }

        // An advanced search without search terms yet opens the advanced search form, which
        // starts the search itself.
        if (query.type == SearchQuery.Type.ADVANCED && query.extraFields.isEmpty()) {
            // On recreation the form fragment is restored by the fragment manager, so only the
            // early return runs.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame_layout, AdvancedSearchFragment.newInstance(), AdvancedSearchFragment.TAG).commit();
            }
            return;
        }

        // Opening "who quoted me" results clears the matching quotes notification.
        if (query.type == SearchQuery.Type.WHO_QUOTED_ME) {
            cancelNotification(R.id.notification_quotes);
        }

        if (query.type == SearchQuery.Type.NEW_POSTS) {
            screenTracker.track("search_new_posts");
        }

        final SearchViewPagerFragment fragment;

        if (savedInstanceState == null) {
            fragment = new SearchViewPagerFragment();
            final Bundle args = new Bundle();

            args.putParcelable("ARG_SEARCH", query);

            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragment, SearchViewPagerFragment.TAG).commit();
        } else {
            fragment = (SearchViewPagerFragment) getSupportFragmentManager().findFragmentByTag(SearchViewPagerFragment.TAG);
        }

        // swipeLayout is a plain field that is set again on each creation, including when the
        // fragment is restored. The null check covers a tag lookup that finds nothing.
        if (fragment != null) {
            fragment.swipeLayout = swipeBackLayout;
        }
    }

}
