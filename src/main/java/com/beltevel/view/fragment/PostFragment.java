/*
 * Shows a thread's posts as a paged RecyclerView list. createPageRequest serves a page from
 * postCache when possible; otherwise it asks ApiService by thread, by thread with a redirect, or
 * by post id. Each loaded page goes through bindPostData, which copies thread details into the
 * parent PostViewPagerFragment, updates its page count, turns posts into PostItems with ads and
 * places them in the adapter. The parent is captured in onAttach and cleared in onDetach, and
 * bindPostData throws if it is missing.
 */
package com.beltevel.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltevel.R;
import com.beltevel.service.ApiService;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityTracker;
import unnamed.AppUtils;
import unnamed.CollectionUtils;
import unnamed.ForumPost;
import unnamed.GestureTouchListener;
import unnamed.HistoryManager;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import unnamed.ItemStore;
import unnamed.PageAdapter;
import androidx.collection.SparseArrayCompat;
import unnamed.PageResult;
import unnamed.PostContent;
import unnamed.PostItem;
import unnamed.PostItemBinding;
import unnamed.PostPage;
import com.bumptech.glide.request.target.PreloadTarget;
import io.reactivex.Observable;
import java.io.File;
import unnamed.ResultHandler;

/*
A fragment displaying forum posts from a single page.
 */
public final class PostFragment extends BaseLoadMoreRecyclerViewFragment {

  public PageAdapter postAdapter;

  /**
   * Set in onAttach and nulled in onDetach; bindPostData throws when it is null.
   */
  public PostViewPagerFragment viewPagerFragment;

  public int postId;
  public int threadId;

  /**
   * Post id to scroll to after the next bind; 0 means none, and it is reset to 0 once used.
   */
  public int goToPostId;
  public boolean shouldGoToNewPost;
  /**
   * Keyed by zero-based page index, so page 3 is stored under key 2.
   */
  public SparseArrayCompat<PostPage> postCache;

  @Override
  public void onDetach() {
    super.onDetach();
    this.viewPagerFragment = null;
  }

  @Override
  public void onPageLoaded(PageResult data, boolean forwardLoading) {
    PostPage postPage = (PostPage) data;

    super.onPageLoaded(postPage, forwardLoading);
    bindPostData(postPage, false, forwardLoading);

  }

  @Override
  public void onDataLoaded(PageResult data) {
    // A fresh page replaces every item in the adapter.
    addPostPage((PostPage) data);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The parent must be a PostViewPagerFragment, or the cast throws ClassCastException.
    this.viewPagerFragment = (PostViewPagerFragment) getParentFragment();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    AppUtils.checkNotNull(getArguments());

    // Absent keys read as 0 or false, and a thread id of 0 makes createPageRequest fetch by post
    // id.
    this.postId = getArguments().getInt("ARG_POST_ID");
    this.threadId = getArguments().getInt("ARG_THREAD_ID");

    this.goToPostId = getArguments().getInt("ARG_GO_TO_POST_ID");
    this.shouldGoToNewPost = getArguments().getBoolean("ARG_SHOULD_GO_TO_NEW_POST");

    RecyclerView recyclerView = this.recyclerView;
    PageAdapter adapter = this.postAdapter = new PostAdapter();
    adapter.pagingPosition = this.getPagingPosition();
    adapter.setHasStableIds(true);
    recyclerView.setLayoutManager(new PostLayoutManager(this.host));
    recyclerView.setAdapter(adapter);
  }

  /**
   * Marks the parent's first page as loaded, replaces all items with this page, then shows the
   * data.
   */
  public void showPost(PostPage data) {
    BaseViewPagerFragment parentPager = this.parentPager;
    if (parentPager != null) {
      parentPager.isFirstPageLoaded = true;
    }
    super.onDataLoaded(data);
    bindPostData(data, true, false);
    showData(data);
  }

  public void onAddItemObject(Object data) {
    addPostPage((PostPage) data);
  }

  @Override
  public void refreshPage() {
    // Emptying the cache makes the refresh fetch every page again.
    SparseArrayCompat<PostPage> cache = this.postCache;
    if (cache != null) {
      cache.clear();
    }
    super.refreshPage();
  }

  @Override
  public Observable<PostPage> createPageRequest(final int page) {
    SparseArrayCompat<PostPage> postCache;
    if ((postCache = this.postCache) != null && postCache.indexOfKey(page - 1) >= 0) {

      // Emits the cached page and completes as soon as it is subscribed to, with no network call.
      return Observable.create(emitter -> {
        PostPage response = this.postCache.get(page - 1);

        emitter.onNext(response);
        emitter.onComplete();
      });
    } else {

      int threadId = this.threadId;
      if (threadId > 0) {
        // The redirect request passes page 0 rather than the asked page while the new-post flag is
        // set; bindPostData clears the flag once a thread arrives.
        if (this.shouldGoToNewPost) {
          ApiService apiService = this.apiService;
          if (apiService == null) {
            // apiService must be set before a request is built, or a NullPointerException is
            // thrown.
            throw null;
          }
          return Observable.create(emitter -> {
            apiService.getPostsRedirect(0, threadId, ResultHandler.of(emitter));
          });
        } else {
          ApiService apiService = this.apiService;

          if (apiService == null) {
            throw null;
          }
          return Observable.create(emitter -> {
            apiService.getPostsRedirect(page, threadId, ResultHandler.of(emitter));
          });
        }
      } else {
        // Without a thread id, posts are fetched by postId.
        ApiService apiService = this.apiService;
        int postId = this.postId;
        if (apiService == null) {
          throw null;
        }
        return Observable.create(emitter -> {
          apiService.getPosts(postId, ResultHandler.of(emitter));
        });
      }
    }
  }

  public void addPostPage(PostPage data) {
    super.onDataLoaded(data);
    bindPostData(data, true, false);
  }

  /**
   * Binds a loaded page. replaceItems replaces every item, appendItems appends them, and
   * otherwise items are inserted at the adapter's last position.
   */
  public final void bindPostData(final PostPage postPage, boolean replaceItems, boolean appendItems) {

    ForumPost thread = postPage.thread;

    // A thread id learned from the first response is kept for later page requests.
    if (this.threadId == 0 && thread != null) {
      this.threadId = thread.threadId;
    }

    PostViewPagerFragment viewPagerFragment = this.viewPagerFragment;
    if (viewPagerFragment == null) {
      throw null;
    }
    if (thread != null) {
      ForumPost threadInfo = viewPagerFragment.thread;
      // The parent's shared thread object gets id and threadId both set to the thread's id.
      threadInfo.threadId = threadInfo.id = thread.threadId;
      threadInfo.title = thread.title;
      // The reply's title and the bookmark's name come from the thread's title.
      threadInfo.slug = thread.title;
      threadInfo.forumName = thread.forumName;
      // The page names the thread's forum in its navigation bar.
      threadInfo.navbarTitle = thread.navbarTitle;
      threadInfo.forumId = thread.forumId;
      threadInfo.newPostId = thread.newPostId;
      threadInfo.replyCount = thread.replyCount;
      threadInfo.viewCount = thread.viewCount;
      viewPagerFragment.host.setTitle(viewPagerFragment.thread.getTitle());

      if (viewPagerFragment.preferences.isHistoryEnabled()) {
        HistoryManager.getInstance().recordThread(thread, true);
      }

      // Records the thread's post id only when the parent has no go-to post yet, so an existing
      // target is kept.
      int currentGoToPostId = viewPagerFragment.getArguments().getInt("ARG_GO_TO_POST_ID");
      if (currentGoToPostId == 0) {
        Bundle arguments = viewPagerFragment.getArguments();
        int newPostId = thread.postId;
        arguments.putInt("ARG_GO_TO_POST_ID", newPostId);
      }

      ActivityTracker.track(ActivityTracker.Extras.THREAD_ID, thread.threadId);
    }

    viewPagerFragment.cachePost(postPage);
    viewPagerFragment.setTotalPages(postPage.pages);
    viewPagerFragment.scrollToFirstPage(postPage.page);

    // A one-shot switch: the first page carrying a thread turns the new-post request into a scroll
    // to that thread's post id.
    if (this.shouldGoToNewPost && this.goToPostId == 0 && thread != null) {
      this.shouldGoToNewPost = false;
      this.goToPostId = thread.postId;
    }

    // With pagination off and a different page, only an adjacent page triggers reloadFromStart;
    // others bind nothing. For example, at page 4, page 5 reloads but page 7 is ignored.
    if (!this.isPaginationEnabled() && this.currentPage != postPage.page) {
      if (Math.abs(this.currentPage - postPage.page) == 1) {
        reloadFromStart();
      }
    } else {
      List<PostContent> postContents = postPage.posts;
      List posts = CollectionUtils.map(postContents, item -> {
        boolean isSelected = this.selectedIds.contains(item.id);
        // Selection comes from selectedIds, while the image URLs come from loadedData rather than
        // from this postPage.
        return new PostItem(item, isSelected, ((PostPage) this.loadedData).imageUrls, this.requestManager);
      });

      ArrayList postItems = new ArrayList<>(posts);
      insertAds(postPage.page, 0, postItems, true);

      if (replaceItems) {
        ItemStore items = postAdapter.items;
        items.replaceAll(items.wrap(postItems), true, null);
      } else if (appendItems) {
        postAdapter.items.addAll(postItems);
      } else {
        PageAdapter adapter = this.postAdapter;
        int lastPosition = adapter.getLastPosition();
        ItemStore items = adapter.items;
        items.addAllAt(lastPosition, items.wrap(postItems));
      }

      if (goToPostId > 0) {
        // Reset after scheduling so that later pages do not scroll again.
        this.scrollToPositionLater(goToPostId);
        this.goToPostId = 0;
      }

    }

    // Preloading runs only while online and when the preload preference is on.
    if (preferences.isOnline() &&
        preferences.getBoolean(R.string.pref_key_preload_images, R.bool.pref_default_preload_images)) {
      ViewGroup recyclerView = this.recyclerView;
      if (recyclerView != null) {
        recyclerView.post(() -> {
          // The posted block runs later, after the fragment may have lost its host, so nothing is
          // preloaded then.
          if (this.host != null) {

            for (String url : postPage.imageUrls) {
              RequestBuilder<File> request = this.requestManager.downloadOnly().load(url);
              if (request == null) {
                throw null;
              }
              // downloadOnly fetches each page image into Glide's disk cache without displaying
              // it.
              request.submit();
            }

            List<PostContent> pagePosts = postPage.posts;
            if (pagePosts != null) {
              for (PostContent post : pagePosts) {
                if (post.image != null) {
                  RequestBuilder<File> request = this.requestManager.downloadOnly().load(post.image.url);
                  RequestManager manager = this.requestManager;
                  // Integer.MIN_VALUE is Glide's original-size marker, so each post's image is
                  // preloaded at full size.
                  request.into(PreloadTarget.obtain(manager, Integer.MIN_VALUE, Integer.MIN_VALUE));
                }
              }
            }
          }
        });
      }

    }
  }

  /**
   * Adds a double-tap gesture to each post body while it is attached, and undoes it on recycle so
   * a reused holder starts non-selectable.
   */
  public static class PostAdapter extends PageAdapter {
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
      super.onViewAttachedToWindow(viewHolder);
      if (!(viewHolder instanceof PostItem.ViewHolder)) {
        return;
      }
      PostItem.ViewHolder postViewHolder = (PostItem.ViewHolder) viewHolder;
      PostItemBinding binding = (PostItemBinding) postViewHolder.binding;
      TextView postBody = binding.postBody;

      // Double tap makes the post text selectable.
      GestureDetector gestureDetector = new GestureDetector(postBody.getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
          // The first double tap turns on text selection and consumes the event; once the text is
          // selectable, double taps pass through.
          if (!postBody.isTextSelectable()) {
            AppUtils.setTextSelectable(postBody, true);
            return true;
          }
          return false;
        }
      });
      postBody.setOnTouchListener(new GestureTouchListener(gestureDetector));
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
      super.onViewRecycled(viewHolder);
      if (!(viewHolder instanceof PostItem.ViewHolder)) {
        return;
      }
      PostItem.ViewHolder itemViewHolder = (PostItem.ViewHolder) viewHolder;
      PostItemBinding binding = (PostItemBinding) itemViewHolder.binding;
      TextView postBody = binding.postBody;
      postBody.setOnTouchListener(null);
      if (postBody.isTextSelectable()) {
        AppUtils.setTextSelectable(postBody, false);
      }
    }
  }

  /**
   * A vertical list that refuses child requests to be scrolled on screen, so the list does not
   * jump when a child asks for it.
   */
  public static class PostLayoutManager extends LinearLayoutManager {
    public PostLayoutManager(Context context) {
      super(context, VERTICAL, false);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
      return false;
    }
  }

  public static PostFragment newInstance(int postId,
                                         int threadId,
                                         int page,
                                         int goToPostId,
                                         boolean shouldGoToNewPost,
                                         List<Integer> selectedIds
  ) {
    PostFragment fragment = new PostFragment();

    Bundle args = new Bundle();
    args.putInt("ARG_POST_ID", postId);
    args.putInt("ARG_THREAD_ID", threadId);
    args.putInt("ARG_PAGE", page);
    args.putInt("ARG_GO_TO_POST_ID", goToPostId);
    args.putBoolean("ARG_SHOULD_GO_TO_NEW_POST", shouldGoToNewPost);
    // selectedIds must be an ArrayList, or this cast throws ClassCastException.
    args.putIntegerArrayList("ARG_SELECTED_ID_LIST", (ArrayList<Integer>) selectedIds);
    fragment.setArguments(args);
    return fragment;
  }
}
