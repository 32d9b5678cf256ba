/*
 * Hosts a search in a pager with one SearchFragment per result page. It reads the SearchQuery from
 * the "ARG_SEARCH" argument, records the search, and sets the toolbar title from the query's own
 * title or else from its type. Result pages write the server's result id back into searchArgs, so
 * a bookmark saved from the menu stores the serialized query and can reopen the same results. Each
 * page fragment gets the same query and a 1-based page number.
 */
package com.beltevel.view.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.beltevel.R;
import com.beltevel.view.fragment.dialog.CommonEditTextDialogFragment;

import unnamed.ActivityTracker;
import unnamed.Forum;
import unnamed.LoginSession;
import androidx.fragment.app.FragmentManager;
import unnamed.Preconditions;
import unnamed.PromptActivity;
import unnamed.SearchQuery;
import androidx.viewpager.widget.PagerAdapter;

public final class SearchViewPagerFragment extends BaseViewPagerFragment {
    public static final String TAG = SearchViewPagerFragment.class.getName();
    public SearchQuery searchArgs;
    /** The login session, which the result pages read the user by. */
    public LoginSession loginSession;

    @Override
    public void onPrimaryItemChanged() {
        // A title set on the query, for example by saving a bookmark, takes the place of the
        // type-based title.
        String title = searchArgs.title;

        if (TextUtils.isEmpty(title)) {
            switch (searchArgs.type) {
                case NEW_POSTS:
                    title = getString(R.string.search_new_posts);
                    break;
                case MY_RECENT_THREADS:
                    title = getString(R.string.drawer_my_recent_threads);
                    break;
                case MY_RECENT_POSTS:
                    title = getString(R.string.drawer_my_recent_posts);
                    break;
                case USER_THREADS:
                    title = getString(R.string.search_user_threads, searchArgs.user.name);
                    break;
                case USER_POSTS:
                    title = getString(R.string.search_user_posts, searchArgs.user.name);
                    break;
                case WHO_QUOTED_ME:
                    title = getString(R.string.drawer_who_quoted_me);
                    break;
                // THREAD and FORUM are not listed and take the default branch, which shows the
                // query text in italics.
                case ADVANCED:
                    title = getString(R.string.search_results);
                    break;
                default:
                    // The type-based title is the results label, a space, and the query text.
                    title = getString(R.string.search_results_query) + " " + searchArgs.getQueryText();
                    SpannableString string = new SpannableString(title);
                    // For the query text "cats", the title ends in "cats", and the span runs from
                    // that last occurrence to the end, so only the query is in italics.
                    string.setSpan(new StyleSpan(Typeface.ITALIC), title.lastIndexOf(searchArgs.getQueryText()), title.length(), 0);
                    host.setTitle(string);
                    // Returns early so the styled title is not overwritten by plain text below.
                    return;
            }
        }

        host.setTitle(title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Parcelable parcelable = getArguments().getParcelable("ARG_SEARCH");
        Preconditions.checkNotNull(parcelable);
        searchArgs = (SearchQuery) parcelable;
        // Result pages read the account through this field.
        loginSession = cacheManager;
        // Recorded each time the view is created, with the query's type and text.
        ActivityTracker.trackSearch(searchArgs.type, searchArgs.getQueryText());
    }

    @Override
    public PagerAdapter createPagerAdapter(FragmentManager fragmentManager) {
        return new SearchPagerAdapter(fragmentManager);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.bookmark, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.remove_bookmark);
        // The remove action is never shown on this screen.
        item.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_bookmark) {
            CommonEditTextDialogFragment fragment = new CommonEditTextDialogFragment();
            fragment.title = getString(R.string.menu_add_bookmark);
            fragment.hint = getString(R.string.edit_emoticon_set_dialog_hint);
            // Prefilled with the title currently shown, which the user can edit before saving.
            fragment.setInitialText(host.getTitle().toString());
            fragment.positiveText = getString(R.string.button_add);
            fragment.callback = new CommonEditTextDialogFragment.CommonEditTextCallback() {
                @Override
                public void onPositiveClick(CommonEditTextDialogFragment dialogFragment, EditText title) {
                    // The entered name is also saved as the query's title, so it shows as the page
                    // title from then on.
                    searchArgs.title = title.getText().toString();
                    // The bookmark stores the query's toString form as its data, together with the
                    // chosen name.
                    Forum forum = new Forum(0, searchArgs.title, searchArgs.toString(), 3);
                    // The host is told only when addBookmark returns true; the cast requires the
                    // host to be a PromptActivity.
                    if (historyManager.addBookmark(forum)) {
                        ((PromptActivity) host).onBookmarkAdded(forum, true);
                    }
                    dialogFragment.dismiss();
                }
            };
            fragment.show(host.getSupportFragmentManager(), CommonEditTextDialogFragment.TAG);
            return true;
        }

        return false;
    }

    public class SearchPagerAdapter extends BaseViewPagerFragment.FragmentPageAdapter {
        public SearchPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            SearchQuery query = searchArgs;
            Fragment fragment = new SearchFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("ARG_SEARCH", query);
            // Pager position 0 becomes page 1, position 1 becomes page 2, and so on.
            bundle.putInt("ARG_PAGE", position + 1);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
