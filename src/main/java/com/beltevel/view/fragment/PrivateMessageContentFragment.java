/*
 * Shows one private-message conversation: the first post of the loaded page stands on its own, and
 * the remaining posts sit under a collapsible history header. The parcel read in onViewCreated
 * supplies the conversation id for the loader, the title for the host and for quotes, and the
 * reply target for the floating button, so it must be set before any load or event. Between
 * onStart and onStop the fragment listens on the app event bus for post actions and turns each one
 * into a compose, search, quote or ignore flow. The history header's expanded state is stored in
 * app preferences and applied again on every load.
 */
package com.beltevel.view.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.beltevel.App;
import com.beltevel.R;
import com.beltevel.service.ApiService;
import com.beltevel.view.activity.ComposeMessageActivity;
import com.beltevel.view.activity.SearchActivity;
import com.beltevel.view.fragment.dialog.LoginPromptDialogFragment;
import com.beltevel.view.fragment.dialog.progress.GetQuotePrivateMessageProgressDialogFragment;
import com.beltevel.view.fragment.dialog.progress.IgnoreProgressDialogFragment;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import unnamed.ActivityTracker;
import unnamed.AppComponent;
import unnamed.EventBus;
import unnamed.ForumPost;
import unnamed.PageAdapter;
import unnamed.Post;
import unnamed.PostActionEvent;
import unnamed.PostItem;
import unnamed.PostPage;
import unnamed.PostsPage;
import unnamed.Preconditions;
import unnamed.ResultHandler;
import unnamed.SearchQuery;
import unnamed.StringHolder;
import unnamed.SubItem;
import unnamed.ThreadGroupItem;

public final class PrivateMessageContentFragment extends BaseRecyclerViewFragment<PostsPage> {
    public static final String TAG = PrivateMessageContentFragment.class.getName();
    /**
     * Created in onViewCreated; onDataLoaded replaces its whole contents on each load.
     */
    public PageAdapter adapter;
    public ForumPost threadArgs;
    /**
     * Built on the first load that has more than one post and kept for later loads, so its title,
     * icon and click listener are set up only once.
     */
    public ThreadGroupItem historyHeader;
    /**
     * Live only between onStart and onStop.
     */
    public Disposable subscription;

    /**
     * Drops the event-bus subscription made in onStart so post actions stop reaching this fragment once
     * it is paused.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.dispose(subscription);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new subscription is made on every start; onStop disposes it, so post actions are not
        // handled while the fragment is stopped.
        subscription = App.instance.component.eventHub().bus().toObservable(PostActionEvent.class).subscribe(event -> {
            Post postItem = event.post;
            switch (event.actionId) {
                case R.id.post_item_send_private_message:
                    // The compose screen opens only when promptIfLoggedOut returns false.
                    if (!LoginPromptDialogFragment.promptIfLoggedOut(host)) {
                        // A new message addressed to the post's author, with no title or body and
                        // thread id 0, unlike the floating button's reply.
                        ComposeMessageActivity.launchReply(getActivity(), ComposeMessageActivity.MessageType.NEW_PRIVATE_MESSAGE,
                                postItem.author.name, null, null, 0);
                    }
                    break;
                case R.id.post_item_find_threads: {
                    // Searches for threads started by the post's author.
                    SearchQuery query = new SearchQuery();

                    query.setType(SearchQuery.Type.USER_THREADS);
                    query.user = postItem.author;

                    SearchActivity.launch(getContext(), query);
                    break;
                }
                case R.id.post_item_find_posts: {
                    // Same as above, but for the author's posts.
                    SearchQuery query = new SearchQuery();

                    query.setType(SearchQuery.Type.USER_POSTS);
                    query.user = postItem.author;

                    SearchActivity.launch(getContext(), query);
                    break;
                }
                // Both action ids lead to the same quote dialog, which gets the post id, the
                // author's name and this conversation's title.
                case R.id.post_quote:
                case R.id.post_item_quote:
                    GetQuotePrivateMessageProgressDialogFragment.newInstance(postItem.id, postItem.author.name, threadArgs.title).show(
                            getFragmentManager(), GetQuotePrivateMessageProgressDialogFragment.TAG);
                    break;
                case R.id.post_item_ignore:
                    if (!LoginPromptDialogFragment.promptIfLoggedOut(host)) {
                        // The ignore request starts only from the confirm button; Html.fromHtml
                        // renders markup from the string resource around the author's name.
                        showAlertDialog(null, Html.fromHtml(getString(R.string.confirmation_ignore_user, postItem.author.name)),
                                getText(R.string.button_confirm),
                                (dialog, which) -> IgnoreProgressDialogFragment.newInstance(postItem.author, 0)
                                        .show(getFragmentManager(), IgnoreProgressDialogFragment.TAG),
                                getText(R.string.button_cancel), null);
                    }
                    break;
            }
        });
    }

    @Override
    public Observable<PostsPage> createLoader() {
        // Captures the service and the conversation id at creation time; each subscription sends a
        // new request through ResultHandler.
        ApiService apiService = this.apiService;
        int id = threadArgs.id;
        return Observable.<PostPage>create(emitter -> apiService.getPostsPage(id, true, ResultHandler.of(emitter))).map(PostsPage::new);
    }

    @Override
    public void onDataLoaded(PostsPage item) {
        // Marks the load finished and keeps the page as the loaded data before the list is
        // rebuilt.
        loading = false;
        loadedData = item;

        ArrayList items = new ArrayList<>();

        // An empty page leaves the adapter and the screen tracking untouched.
        if (item.posts.size() != 0) {
            // The first post becomes the top item; for a page of 4 posts, 1 is shown here and the
            // other 3 go under the history header.
            items.add(new PostItem(item.posts.get(0), false, item.pageInfo, eventBus));

            if (item.posts.size() > 1) {
                ArrayList<SubItem> posts = new ArrayList<>();

                for (int i = 1; i < item.posts.size(); ++i) {
                    posts.add(new PostItem(item.posts.get(i), false, item.pageInfo, eventBus));
                }

                if (historyHeader == null) {
                    historyHeader = new ThreadGroupItem();
                    historyHeader.title = new StringHolder(R.string.private_message_history);
                    historyHeader.setTitleTextSize(R.dimen.thread_item_subtitle_size);
                    historyHeader.icon = GoogleMaterial.Icon.gmd_history;
                    // Remembers whether the history group was left expanded
                    historyHeader.onClickListener = (view, adapterItem, listItem, position) -> {
                        appPreferences.putBoolean(R.string.pref_key_show_private_message_history, listItem.expanded);
                        return false;
                    };
                }

                // Replaces the header's children with this page's older posts on every load.
                historyHeader.setSubItems(posts);
                items.add(historyHeader);
            }

            // Swaps the adapter's whole contents for the new list at once.
            adapter.itemAdapter.setInternal(adapter.itemAdapter.intercept(items), true, null);

            if (historyHeader != null) {
                // Collapses first, then expands only if the stored preference says so, so the
                // header follows the saved choice rather than whatever state the adapter kept.
                adapter.expandableExtension.collapse(adapter.getPosition(historyHeader), false);
                if (appPreferences.getBoolean(R.string.pref_key_show_private_message_history,
                        R.bool.pref_default_show_private_message_history)) {
                    adapter.expandableExtension.expand(adapter.getPosition(historyHeader));
                }
            }

            // Recorded only for pages that had at least one post.
            ActivityTracker.trackScreen(null, "Private Message", null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Parcelable parcelable = getArguments().getParcelable("ARG_THREAD");
        // The fragment cannot work without the "ARG_THREAD" parcel, so a missing argument fails
        // here instead of at the first load.
        Preconditions.checkNotNull(parcelable);
        threadArgs = (ForumPost) parcelable;

        RecyclerView recyclerView = this.recyclerView;

        adapter = new PageAdapter();
        adapter.pagingPosition = getPagingPosition();

        recyclerView.setLayoutManager(new LinearLayoutManager(host));
        recyclerView.setAdapter(adapter);

        host.setTitle(threadArgs.title);
        // Replies to the conversation's author under the same title and conversation id.
        host.addFloatingActionButton(GoogleMaterial.Icon.gmd_reply, fab ->
                ComposeMessageActivity.launchReply(getActivity(), ComposeMessageActivity.MessageType.REPLY_PRIVATE_MESSAGE,
                        threadArgs.author, threadArgs.title, null, threadArgs.id));
    }
}
