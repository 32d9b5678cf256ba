/*
 * Shows one forum thread as a pager of PostFragment pages and routes the thread's menus, the reply
 * button and per-post actions to dialogs, activities and the bookmark manager. newInstance packs a
 * PostLocator into arguments, and onViewCreated rebuilds the thread from them.
 * PostPagerAdapter.getItem reads the same arguments to build each page and hands it any data
 * already in postCache. updatePost is the entry point for a loaded page: it caches the page,
 * pushes it into the matching page fragment, grows the page count and scrolls there. Post action
 * events are handled only between onStart and onStop, and the inherited selectedIds drive
 * multiquote and reply.
 */
package com.beltevel.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import com.beltevel.view.fragment.dialog.CommonEditTextDialogFragment;
import com.beltevel.view.fragment.dialog.LoginPromptDialogFragment;
import com.beltevel.view.fragment.dialog.progress.GetEditPostInfoProgressDialogFragment;
import com.beltevel.view.fragment.dialog.progress.GetQuoteMessageProgressDialogFragment;
import com.beltevel.view.fragment.dialog.progress.IgnoreProgressDialogFragment;
import com.beltevel.view.fragment.dialog.progress.RatingProgressDialogFragment;
import com.beltevel.view.fragment.dialog.progress.SubscriptionProgressDialogFragment;
import com.beltevel.view.fragment.preference.AboutFragment;

import java.util.ArrayList;

import unnamed.ActionBarMode;
import unnamed.ActivityTracker;
import unnamed.AppComponent;
import unnamed.DeletePostCallback;
import io.reactivex.disposables.Disposable;
import unnamed.DisposableUtils;
import unnamed.Forum;
import unnamed.ForumPost;
import androidx.fragment.app.FragmentManager;
import org.jsoup.Jsoup;
import androidx.collection.SparseArrayCompat;
import androidx.viewpager.widget.PagerAdapter;
import com.google.android.material.snackbar.Snackbar;
import unnamed.PostActionEvent;
import unnamed.PostPage;
import unnamed.PostItem;
import unnamed.PostLocator;
import unnamed.PromptActivity;
import unnamed.ReportPostCallback;
import unnamed.SearchQuery;
import unnamed.Post;
import unnamed.ThreadInfo;
import unnamed.UserInfo;
import unnamed.Utils;

public class PostViewPagerFragment extends BaseViewPagerFragment {

  /**
   * Tag is the fully qualified class name, so it is unique to this fragment class.
   */
  public static final String FRAGMENT_TAG = PostViewPagerFragment.class.getName();

  /**
   * Built in newInstance with only its ids set, then read back from the arguments in
   * onViewCreated; title, slug, subscribed and locked are read from it later by menus and replies.
   */
  public ForumPost thread;

  /**
   * Kept so onStop can dispose the PostActionEvent subscription made in onStart.
   */
  public Disposable busSubscription;

  /**
   * Loaded pages keyed by zero-based page index (page - 1); the 10 is only an initial capacity,
   * not a limit. When paging is disabled this same instance is handed to each new PostFragment.
   */
  public SparseArrayCompat<PostPage> postCache = new SparseArrayCompat<>(10);

  /**
   * Set by createPagerAdapter and cleared in onDetach, so most callers check it for null before
   * use.
   */
  public PostPagerAdapter pagerAdapter;

  /**
   * The arguments written here are the only input that onViewCreated and PostPagerAdapter.getItem
   * read, so any key added here must also be read there.
   */
  public static PostViewPagerFragment newInstance(PostLocator postLocator) {
    final ForumPost thread = new ForumPost();
    // Both id and threadId take the locator's thread id; a locator that names only a post leaves
    // them at its threadId value, which getItem then treats as a post-based view.
    thread.threadId = thread.id = postLocator.threadId;

    final Bundle args = new Bundle();
    args.putParcelable("ARG_THREAD", thread);
    args.putInt("ARG_PAGE", postLocator.page);
    args.putInt("ARG_POST_ID", postLocator.postId);
    args.putInt("ARG_GO_TO_POST_ID", postLocator.anchorPostId);
    args.putBoolean("ARG_SHOULD_GO_TO_NEW_POST", postLocator.gotoNewPost);

    final PostViewPagerFragment f = new PostViewPagerFragment();
    f.setArguments(args);

    return f;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    final Bundle args = getArguments();

    final Parcelable parcelable = args.getParcelable("ARG_THREAD");
    // Fails early if the thread argument is missing, instead of failing later with a null thread.
    Utils.checkNotNull(parcelable);
    thread = (ForumPost) parcelable;
    host.addFloatingActionButton(GoogleMaterial.Icon.gmd_comment, v -> {
      // For the thread whose id equals the first default bookmark id, an FAQ prompt appears first;
      // OK still continues to replyOrQuote, and the neutral button opens the FAQ instead.
      if (thread.id == getResources().getIntArray(R.array.default_thread_bookmark_ids)[0]) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(host);
        final Spanned message = Html.fromHtml(getString(R.string.message_read_faq));
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.button_ok), (dialog, which) -> replyOrQuote());
        final String faqText = getString(R.string.button_faq);
        final DialogInterface.OnClickListener faqListener = (dialog, which) -> {
          AboutFragment.showFaq(host);
        };
        builder.setNeutralButton(faqText, faqListener);
        builder.create().show();
      } else {
        replyOrQuote();
      }
    });

    // Runs only on first creation; on restore the pager keeps its own page and count.
    if (savedInstanceState == null) {
      int startingPage = args.getInt("ARG_PAGE");

      // For example, ARG_PAGE 5 sets the total to 5 so page 5 exists, then jumps there; a page of
      // 0 or disabled paging leaves the pager at its start.
      if (!isPagingDisabled() && startingPage > 0) {
        setTotalPages(startingPage);
        scrollToFirstPage(startingPage);
      }
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();

    pagerAdapter = null;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Three menu resources are combined, and the items that onPrepareOptionsMenu and
    // onOptionsItemSelected look up come from them.
    inflater.inflate(R.menu.quick_search, menu);

    inflater.inflate(R.menu.bookmark, menu);
    inflater.inflate(R.menu.post_view_pager_fragment, menu);

    final MenuItem searchMenuItem = menu.findItem(R.id.quick_search);
    // Search is scoped to the thread id, so it is disabled when the id is not positive.
    searchMenuItem.setEnabled(thread.id > 0);
    searchMenuItem.setIcon(Utils.getIcon(host, GoogleMaterial.Icon.gmd_search, true));
    MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
      // Display mode is turned off while the search box is expanded, and on collapse it is set
      // back to whatever the settings hold.
      @Override public boolean onMenuItemActionExpand(MenuItem item) {
        host.applyDisplayMode(false);
        return true;
      }

      @Override public boolean onMenuItemActionCollapse(MenuItem item) {
        host.applyDisplayMode(App.instance.component.settings().isDisplayModeEnabled());
        return true;
      }
    });

    final SearchView searchView = (SearchView) searchMenuItem.getActionView();
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      // The submitted text becomes a thread search, with the thread id and the query passed as
      // extra fields.
      @Override public boolean onQueryTextSubmit(String query) {
        final SearchQuery searchQuery = new SearchQuery();
        searchQuery.setType(SearchQuery.Type.THREAD);
        searchQuery.extraFields.put("searchthreadid", Integer.toString(thread.id));
        searchQuery.extraFields.put("query", query);
        SearchActivity.launch(getContext(), searchQuery);
        return true;
      }

      @Override public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to the SearchView's default handling.
        return false;
      }
    });
  }

  /**
   * Visibility is recomputed from the thread and the bookmark manager each time the menu is
   * prepared, so subscribe state and bookmark changes show up on the next prepare.
   */
  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    final Forum forum = Forum.fromThread(thread);
    final boolean isBookmarked = bookmarkManager.contains(forum);

    menu.findItem(R.id.post_fragment_subscribe).setVisible(!thread.subscribed);
    menu.findItem(R.id.post_fragment_unsubscribe).setVisible(thread.subscribed);
    // Adding needs a non-empty slug, the thread not already being a bookmark itself, and no
    // matching entry in the manager; remove shows only when the manager has a match.
    menu.findItem(R.id.add_bookmark)
        .setVisible(!TextUtils.isEmpty(thread.slug) && !thread.isBookmarked() && !isBookmarked);
    menu.findItem(R.id.remove_bookmark)
        .setVisible(!thread.isBookmarked() && isBookmarked);
    // The search item is shown only to logged-in users, on top of the enabled state set at
    // creation.
    menu.findItem(R.id.quick_search).setVisible(session.isLoggedIn());
  }

  @Override
  public void onStop() {
    super.onStop();

    // The event subscription lives from onStart to onStop only, so post actions are handled only while
    // this fragment is in that state and are not delivered twice.
    DisposableUtils.dispose(busSubscription);
  }

  @Override
  public void onStart() {
    super.onStart();

    // Each PostActionEvent carries the post item and the id of the tapped action; the switch maps
    // that id to a screen, dialog or bookmark change.
    busSubscription = eventBus
        .toObservable()
        .ofType(PostActionEvent.class)
        .subscribe(event -> {
          final PostItem postItem = event.item;
          switch (event.actionId) {
            case R.id.post_item_view_profile:
              BrowserActivity.open(
                  host,
                  String.format(ApiService.memberUrl, postItem.author.id),
                  true,
                  true
              );
              break;
            case R.id.post_item_send_private_message:
              final String username = postItem.author.username;
              // Here and below, the action runs only when showIfNotLoggedIn returns false;
              // otherwise that call has already shown the login prompt.
              if (!LoginPromptDialogFragment.showIfNotLoggedIn(host)) {
                ComposeMessageActivity.launchReply(
                    host, ComposeMessageActivity.MessageType.NEW_PRIVATE_MESSAGE, username, null, null, 0
                );
              }
              break;
            case R.id.post_item_ignore:
              final UserInfo ignoredUser = postItem.author;
              // The user and post id are captured before the dialog so the confirm lambda uses
              // these values when it runs.
              final int postId = postItem.id;

              if (!LoginPromptDialogFragment.showIfNotLoggedIn(host)) {
                showAlertDialog(
                    null,
                    Html.fromHtml(getString(R.string.confirmation_ignore_user, ignoredUser.username)),
                    getText(R.string.button_confirm),
                    (dialog, which) -> IgnoreProgressDialogFragment.newInstance(ignoredUser, postId)
                        .show(getChildFragmentManager(), IgnoreProgressDialogFragment.TAG),
                    getText(R.string.button_cancel),
                    null
                );
              }
              break;
            case R.id.post_item_find_threads:
              final UserInfo findThreadUser = postItem.author;

              if (!LoginPromptDialogFragment.showIfNotLoggedIn(host)) {
                final SearchQuery searchQuery = new SearchQuery();
                searchQuery.setType(SearchQuery.Type.USER_THREADS);
                searchQuery.user = findThreadUser;
                SearchActivity.launch(getContext(), searchQuery);
              }
              break;
            case R.id.post_item_find_posts:
              final UserInfo findPostUser = postItem.author;

              if (!LoginPromptDialogFragment.showIfNotLoggedIn(host)) {
                final SearchQuery postSearchQuery = new SearchQuery();
                postSearchQuery.setType(SearchQuery.Type.USER_POSTS);
                postSearchQuery.user = findPostUser;
                SearchActivity.launch(getContext(), postSearchQuery);
              }
              break;
            case R.id.post_item_edit:
              // Editing opens a progress dialog that loads the post's edit info by post id.
              GetEditPostInfoProgressDialogFragment.newInstance(postItem.id)
                  .show(getChildFragmentManager(), GetEditPostInfoProgressDialogFragment.TAG);
              break;
            case R.id.post_quote:
            case R.id.post_item_quote:
              // canReply itself shows the login prompt or the locked-thread message when it
              // returns false, so nothing else is shown here.
              if (canReply()) {
                final ArrayList<Integer> ids = new ArrayList<>();
                ids.add(postItem.id);

                GetQuoteMessageProgressDialogFragment.newInstance(thread, ids)
                    .show(getChildFragmentManager(), GetQuoteMessageProgressDialogFragment.TAG);
              }
              break;
            case R.id.post_item_copy_link:
            case R.id.post_copy_link:
              // The link is built from the post id only, not from the thread or page.
              final String url = String.format(ApiService.postUrl, postItem.id);
              Utils.copyToClipboard(host, url);
              showSnackbar(getText(R.string.message_link_copied), Snackbar.LENGTH_SHORT);
              break;
            case R.id.post_item_delete:
              if (!LoginPromptDialogFragment.showIfNotLoggedIn(host)) {
                final CommonEditTextDialogFragment deleteDialogFragment = new CommonEditTextDialogFragment();
                // A delete may have an empty reason, whereas the report dialog below sets
                // multi-line text input instead.
                deleteDialogFragment.allowEmpty = true;
                deleteDialogFragment.title = getString(R.string.delete_post);
                deleteDialogFragment.hint = getString(R.string.reason);
                deleteDialogFragment.positiveText = getString(R.string.button_delete);
                deleteDialogFragment.callback = new DeletePostCallback(this, postItem);
                deleteDialogFragment.show(getChildFragmentManager(), CommonEditTextDialogFragment.TAG);
              }
              break;
            case R.id.post_item_report:
              if (!LoginPromptDialogFragment.showIfNotLoggedIn(host)) {
                final CommonEditTextDialogFragment reportDialogFragment = new CommonEditTextDialogFragment();
                reportDialogFragment.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                reportDialogFragment.title = getString(R.string.report_post);
                reportDialogFragment.hint = getString(R.string.reason);
                reportDialogFragment.positiveText = getString(R.string.button_report);
                reportDialogFragment.callback = new ReportPostCallback(this, postItem);
                reportDialogFragment.show(getChildFragmentManager(), CommonEditTextDialogFragment.TAG);
              }
              break;
            case R.id.post_item_toggle_bookmark:
            case R.id.post_bookmark:
              // The post HTML is reduced to plain body text for the bookmark subtitle.
              final String bodyText = Jsoup
                  .parse(postItem.html)
                  .select("body")
                  .text();

              // The subtitle is "#number - snippet", where the snippet is at most 100 characters:
              // a 250-character post 12 gives "#12 - " plus its first 100 characters, and a
              // 40-character body is used whole.
              final Forum toggleBookmarkForum = new Forum(
                  postItem.id,
                  thread.getTitle(),
                  String.format(
                      "#%d - %s",
                      postItem.number,
                      bodyText.substring(0, Math.min(100, bodyText.length()))
                  ),
                  2
              );

              // This works as a toggle: when add returns false, removal is tried, so tapping again
              // on a bookmarked post removes it.
              if (bookmarkManager.add(toggleBookmarkForum)) {
                ((PromptActivity) host).onBookmarkAdded(toggleBookmarkForum, true);
              } else if (bookmarkManager.remove(toggleBookmarkForum)) {
                ((PromptActivity) host).onBookmarkRemoved(toggleBookmarkForum, true);
              }
              break;
            case R.id.post_multiquote:
              final int id = postItem.id;
              // The row in the visible page is redrawn first; toggleSelection then updates the
              // shared selection that replyOrQuote quotes from.
              if (pagerAdapter.fragmentCache.get(pagerAdapter.currentPosition) != null) {
                final PostFragment fragment = pagerAdapter.fragmentCache.get(pagerAdapter.currentPosition);
                // Update the adapter item
                fragment.postAdapter.getNotifier().notifyItemChanged(fragment.postAdapter.getPosition(id));
              }
              // Update the pager item
              toggleSelection(id);
              break;
            case R.id.post_item_toggle_text_selection:
              // The event may have no text view, in which case nothing is toggled.
              final TextView bodyView = event.textView;
              if (bodyView != null) {
                Utils.setTextSelectable(bodyView, !bodyView.isTextSelectable());
              }
              break;
            default:
              break;
          }
        });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Every handled item returns true to consume the click; unknown ids fall through to default
    // and return false.
    switch (item.getItemId()) {
      case R.id.add_bookmark:
        final Forum bookmark = Forum.fromThread(thread);
        if (bookmarkManager.add(bookmark)) {
          ((PromptActivity) host).onBookmarkAdded(bookmark, true);
        }
        return true;
      case R.id.remove_bookmark:
        final Forum unBookmark = Forum.fromThread(thread);
        if (bookmarkManager.remove(unBookmark)) {
          ((PromptActivity) host).onBookmarkRemoved(unBookmark, true);
        }
        return true;
      case R.id.post_fragment_subscribe:
        if (!LoginPromptDialogFragment.showIfNotLoggedIn(host)) {
          SubscriptionProgressDialogFragment
              .newInstance(thread.id, true)
              .show(getChildFragmentManager(), SubscriptionProgressDialogFragment.TAG);
        }
        return true;
      case R.id.post_fragment_unsubscribe:
        SubscriptionProgressDialogFragment
            .newInstance(thread.id, false)
            .show(getChildFragmentManager(), SubscriptionProgressDialogFragment.TAG);
        return true;
      case R.id.post_fragment_copy_link:
        Utils.copyToClipboard(host, buildPostUrl());
        showSnackbar(getText(R.string.message_link_copied), Snackbar.LENGTH_SHORT);
        return true;
      case R.id.post_fragment_view_in_browser:
        BrowserActivity.open(host, buildPostUrl(), true, true);
        return true;
      case R.id.post_fragment_share:
        // Share text is "Title | url" when the thread has a title, otherwise just the URL.
        String shareText = buildPostUrl();
        if (!TextUtils.isEmpty(thread.getTitle())) {
          shareText = thread.getTitle() + " | " + shareText;
        }
        // Track share button
        ActivityTracker.trackShare(Integer.toString(thread.id), thread.forumName, thread.getTitle());
        // Share
        Utils.share(host, shareText);
        return true;
      case R.id.rating_1_star:
      case R.id.rating_2_star:
      case R.id.rating_3_star:
      case R.id.rating_4_star:
      case R.id.rating_5_star:
        // Each star item maps to a rating from 1 to 5; the inner switch only runs for those five
        // ids, so rating is never left at 0.
        int rating = 0;
        switch (item.getItemId()) {
          case R.id.rating_1_star:
            rating = 1;
            break;
          case R.id.rating_2_star:
            rating = 2;
            break;
          case R.id.rating_3_star:
            rating = 3;
            break;
          case R.id.rating_4_star:
            rating = 4;
            break;
          case R.id.rating_5_star:
            rating = 5;
            break;
        }
        if (!LoginPromptDialogFragment.showIfNotLoggedIn(host)) {
          // This progress dialog goes on the host's fragment manager, unlike the others, which use
          // the child manager.
          RatingProgressDialogFragment.newInstance(thread.id, rating)
              .show(host.getSupportFragmentManager(), RatingProgressDialogFragment.TAG);
          // Track rate button
          ActivityTracker.trackRating(rating, Integer.toString(thread.id), thread.forumName, thread.getTitle());
        }
        return true;
      default:
        return false;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are never called for this
    // fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public void onPrimaryItemChanged() {
    // The title is reapplied whenever the primary page changes, using the title of the thread held
    // here.
    host.setTitle(thread.getTitle());
  }

  /**
   * The base class clears the pager-level selection; each cached page fragment also keeps its own
   * selectedIds, which are cleared and rebound here so no row stays checked.
   */
  @Override
  public void clearSelection() {
    super.clearSelection();

    for (int i = 0; pagerAdapter != null && i < pagerAdapter.fragmentCache.size(); i++) {
      // Reset the fragment
      final PostFragment fragment = pagerAdapter.fragmentCache.valueAt(i);
      fragment.selectedIds.clear();
      // Refresh the adapter
      fragment.postAdapter.getNotifier().notifyDataSetChanged();
    }
  }

  /**
   * Returns true only for a logged-in user in an unlocked thread; each false path has already
   * shown its own prompt or message.
   */
  public final boolean canReply() {
    if (!LoginPromptDialogFragment.showIfNotLoggedIn(host)) {
      if (thread.locked) {
        final CharSequence msg = getText(R.string.message_thread_locked);
        if (host != null) {
          host.showConfirmDialog(null, msg, null);
        }
        return false;
      }

      return true;
    }

    return false;
  }

  /**
   * With no posts selected this opens a plain thread reply; with a selection it fetches quotes for
   * all selected ids before composing.
   */
  public final void replyOrQuote() {
    if (canReply()) {
      if (selectedIds.size() == 0) {
        ComposeMessageActivity.launchWithTarget(
            host, ComposeMessageActivity.MessageType.REPLY_THREAD, thread.id, thread.slug, null, null
        );
      } else {
        GetQuoteMessageProgressDialogFragment
            .newInstance(thread, selectedIds)
            .show(getChildFragmentManager(), GetQuoteMessageProgressDialogFragment.TAG);
      }
    }
  }

  @Override
  public boolean onCreateActionMode(ActionBarMode mode, Menu menu) {
    // The action mode, shown while posts are selected, offers a single reply-with-quote action.
    mode.getMenuInflater().inflate(R.menu.quote, menu);
    menu.findItem(R.id.menu_reply_with_quote)
        .setIcon(Utils.getIcon(host, GoogleMaterial.Icon.gmd_reply, false));
    return true;
  }

  @Override
  public boolean onActionItemClicked(ActionBarMode mode, MenuItem item) {
    if (item.getItemId() == R.id.menu_reply_with_quote) {
      replyOrQuote();
    }
    // Always returns true, so every click is treated as handled, even for other ids.
    return true;
  }

  /**
   * Formats the thread page URL from the thread id and the current page; for page 1 the text from
   * the last "&page=" onward is cut off, so a URL ending "&page=1" becomes the bare thread URL.
   */
  public final String buildPostUrl() {
    String url = String.format(ApiService.threadPageUrl, thread.id, currentPage);

    if (currentPage == 1) {
      url = url.substring(0, url.lastIndexOf("&page="));
    }

    return url;
  }

  public void cachePost(PostPage postData) {
    // An empty cache means no page of this thread has been cached yet, so the thread view is
    // tracked once per fragment.
    if (postCache.size() == 0) {
      // First time loading this thread.
      ActivityTracker.trackThreadView(Integer.toString(thread.id), thread.forumName, thread.getTitle());
    }

    // Update class variable
    postCache.put(postData.page - 1, isPagingDisabled() ? new PostPage(postData) : postData);
    // Update the page count of all cached pages
    for (int i = 0; i < postCache.size(); i++) {
      postCache.valueAt(i).pages = postData.pages;
    }
  }

  /**
   * Steps run in order: clear the selection, cache the page, show it in its fragment, grow the
   * page count, scroll to it, then scroll to the anchor post.
   */
  public void updatePost(PostPage postData) {
    // Clear selected post
    clearSelection();

    cachePost(postData);

    // Update the host's fragment
    if (pagerAdapter != null) {
      int position;
      // In single page mode the visible fragment shows every load; otherwise the page's key (page
      // - 1) is turned into an index in fragmentCache, and that index is -1 when the fragment for
      // that page has not been created.
      if (preferences.isSinglePageMode()) {
        position = pagerAdapter.currentPosition;
      } else {
        position = pagerAdapter.fragmentCache.indexOfKey(postData.page - 1);
      }

      if (position >= 0) {
        // Fragment exists
        final PostFragment fragment = pagerAdapter.fragmentCache.valueAt(position);
        fragment.showData(postData);
      }
    }

    // The total is set before scrolling so that the target page exists in the pager.
    setTotalPages(postData.pages);
    smoothScrollToPage(postData.page);

    if (pagerAdapter != null) {
      final int highlightPostId = postData.locator.anchorPostId;

      if (pagerAdapter.fragmentCache.get(pagerAdapter.currentPosition) != null) {
        final PostFragment fragment = pagerAdapter.fragmentCache.get(
            pagerAdapter.currentPosition
        );
        // Posting to the RecyclerView delays the scroll until it has handled the new data, so the
        // anchor post can be found in the list.
        fragment.recyclerView.post(() -> fragment.scrollToItemId(highlightPostId));
      }
    }
  }

  @Override
  public PagerAdapter createPagerAdapter(FragmentManager fm) {
    // The adapter is kept so that selection, cache and update code can reach its page fragments.
    return pagerAdapter = new PostPagerAdapter(fm);
  }

  public class PostPagerAdapter extends FragmentPageAdapter<PostFragment> {

    public PostPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    /**
     * A positive thread id loads by thread and page; otherwise the view is post-based and starts
     * from ARG_POST_ID on page 1.
     */
    @Override
    public Fragment getItem(int position) {
      final Bundle args = PostViewPagerFragment.this.getArguments();
      final int threadId = thread.id;

      PostFragment f;

      if (threadId > 0) {
        // Only position 0 of the first page built asks for the newest post, because the flag is
        // removed from the arguments at the end of this method.
        if (args.getBoolean("ARG_SHOULD_GO_TO_NEW_POST") && position == 0) {
          f = PostFragment.newInstance(
              0, thread.id, 1, 0, true, selectedIds
          );
        } else {
          f = PostFragment.newInstance(
              0,
              thread.id,
              isPagingDisabled() ? args.getInt("ARG_PAGE", 1) : position + 1,
              args.getInt("ARG_GO_TO_POST_ID"),
              false,
              selectedIds
          );
        }
      } else {
        f = PostFragment.newInstance(
            args.getInt("ARG_POST_ID"),
            0,
            1,
            args.getInt("ARG_GO_TO_POST_ID"),
            false,
            selectedIds
        );
      }

      // Positions and cache keys are both zero-based, so a page already loaded is shown without
      // fetching it again.
      f.loadedData = postCache.get(position, null);
      if (isPagingDisabled()) {
        // Pass the already loaded pages to the new fragment
        f.postCache = postCache;
      }

      // Removing the flag means later pages and recreated fragments load their normal page rather
      // than jumping to the newest post.
      args.remove("ARG_SHOULD_GO_TO_NEW_POST");

      return f;
    }
  }
}
