/*
 * Shows the forum index as collapsible sections, each built from a level-0 forum and the deeper
 * entries that follow it, with every section expanded after loading. The loader asks apiService
 * for the forum list, and onLoadFinished groups the flat list into ForumSection headers with
 * ForumItem children. The options menu acts on a locator that carries only the home title. It can
 * bookmark or un-bookmark that locator, set it as the default forum, or launch an advanced search
 * from the quick-search field. Which bookmark item is visible depends on the bookmark store each
 * time the menu is prepared.
 */
package com.beltevel.view.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.beltevel.App;
import com.beltevel.R;
import com.beltevel.view.activity.SearchActivity;

import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.materialize.holder.DimenHolder;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import unnamed.AppComponent;
import unnamed.AppDatabase;
import unnamed.Forum;
import unnamed.ForumItem;
import unnamed.ForumLocator;
import unnamed.PageAdapter;
import unnamed.Preconditions;
import unnamed.PromptActivity;
import unnamed.ResultHandler;
import unnamed.SearchQuery;
import unnamed.StringHolder;
import unnamed.ThreadGroupItem;

public final class ForumListFragment extends BaseRecyclerViewFragment {

  /**
   * Created in onCreate with only the home title set, and turned into a Forum for each bookmark
   * check and action.
   */
  public ForumLocator forum;
  public PageAdapter adapter;
  public AppDatabase bookmarkStore;

  @Override public Observable<List<ForumLocator>> createLoader() {
    // ResultHandler.of bridges the API callback into this emitter.
    return Observable.create(emitter -> apiService.getForums(ResultHandler.of(emitter)));
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    RecyclerView recyclerView = this.recyclerView;
    PageAdapter adapter = new PageAdapter();
    // The paging position comes from the base class before the adapter is attached.
    adapter.pagingPosition = getPagingPosition();
    this.adapter = adapter;
    recyclerView.setLayoutManager(new LinearLayoutManager(host));
    recyclerView.setAdapter(adapter);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    forum = new ForumLocator();
    forum.title = getString(R.string.drawer_home);
    // Fetched from the app component in onCreate, before onPrepareOptionsMenu reads it.
    bookmarkStore = App.instance.component.bookmarkStoreProvider.get();
  }

  /**
   * Forums arrive as one flat list in display order. An entry with level 0 starts a new section.
   * Any other entry joins the most recent section, and entries that come before the first section
   * are dropped.
   */
  @SuppressWarnings("unchecked") @Override public void onLoadFinished(Object data) {
    List<ForumLocator> forums = (List<ForumLocator>) data;
    waitingForCaptcha = false;
    loadedData = forums;

    ArrayList sections = new ArrayList<>();
    ForumSection presentSection = null;
    // Example: levels [0 A, 1 a1, 1 a2, 0 B, 2 b1] give section A with a1 and a2, and section B
    // with b1.
    for (ForumLocator f : forums) {
      if (f.level != 0) {
        if (presentSection != null) {
          presentSection.subItems.add(new ForumItem(f));
        }
        continue;
      }
      presentSection = new ForumSection();
      presentSection.title = new StringHolder(f.name);
      presentSection.setTitleTextSize(R.dimen.thread_item_title_size);
      // Each section starts with an empty child list, which later non-zero-level entries fill.
      presentSection.setSubItems(new ArrayList());
      sections.add(presentSection);
    }

    ItemAdapter<IItem> itemList = adapter.itemList;
    // Replaces the whole list with the sections alone, and their children appear only through
    // expansion.
    itemList.setInternal(itemList.intercept(sections), true, null);
    for (Object item : sections) {
      // Each section's position is looked up afresh, because expanding an earlier section inserts
      // its children and shifts later sections down.
      adapter.expandableExtension.expand(adapter.getPosition((IItem) item));
    }
  }

  @Override public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Exactly one of the add and remove bookmark items is shown, depending on this check.
    boolean isBookmark = bookmarkStore.isBookmarked(Forum.from(forum));

    // Quick search is offered only to a logged-in account.
    menu.findItem(R.id.quick_search)
        .setVisible(App.instance.component.getAccount().isLoggedIn());
    menu.findItem(R.id.add_bookmark).setVisible(!isBookmark);
    menu.findItem(R.id.remove_bookmark).setVisible(isBookmark);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.add_bookmark:
        Forum bookmarkForum = Forum.from(forum);
        // The host is told only when the store reports that the bookmark was actually added.
        if (bookmarkStore.addBookmark(bookmarkForum)) {
          ((PromptActivity) host).onBookmarkAdded(bookmarkForum, true);
        }
        return true;
      case R.id.remove_bookmark:
        bookmarkForum = Forum.from(forum);
        if (bookmarkStore.removeBookmark(bookmarkForum)) {
          ((PromptActivity) host).onBookmarkRemoved(bookmarkForum, true);
        }
        return true;
      case R.id.set_default_forum:
        // Stores the JSON form of null as the default forum, and the message names home as the new
        // default.
        appPreferences.putString(R.string.pref_key_default_forum,
            appPreferences.jsonAdapter.toJson((Object) null));
        Spanned message = Html.fromHtml(
            getString(R.string.message_set_default_forum, getString(R.string.drawer_home)));
        host.showMessage(message);
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.refresh, menu);
    inflater.inflate(R.menu.quick_search, menu);
    inflater.inflate(R.menu.default_forum, menu);
    inflater.inflate(R.menu.bookmark, menu);
    // Menu items
    MenuItem searchItem = menu.findItem(R.id.quick_search);
    // Items styling
    searchItem.setIcon(
        Preconditions.getIcon(host, GoogleMaterial.Icon.gmd_search, true)
    );
    // Items events
    searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
      // While the search field is open the toolbar stays visible, and collapsing it restores the
      // user's preference.
      @Override public boolean onMenuItemActionExpand(MenuItem item) {
        host.setHideToolbarOnScroll(false);
        return true;
      }

      @Override public boolean onMenuItemActionCollapse(MenuItem item) {
        host.setHideToolbarOnScroll(appPreferences.isHideToolbarOnScroll());
        return true;
      }
    });
    SearchView searchView = (SearchView) searchItem.getActionView();
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override public boolean onQueryTextChange(String query) {
        // Returning false leaves typing to the SearchView's default handling.
        return false;
      }

      @Override public boolean onQueryTextSubmit(String query) {
        SearchQuery search = new SearchQuery();
        search.setType(SearchQuery.Type.ADVANCED);
        // The submitted text travels to SearchActivity under the "query" key of an advanced
        // search.
        search.extraFields.put("query", query);
        SearchActivity.launch(getContext(), search);
        return true;
      }
    });
  }

  public static class ForumSection extends ThreadGroupItem {

    @Override
    public ThreadGroupItem.ViewHolder createViewHolder(View view) {
      ThreadGroupItem.ViewHolder holder = super.createViewHolder(view);
      final int sidePadding =
          DimenHolder.fromResource(R.dimen.forum_item_side_padding).asPixel(view.getContext());
      final int verticalPadding =
          DimenHolder.fromResource(R.dimen.forum_item_vertical_padding).asPixel(view.getContext());
      holder.container.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
      view.setPadding(0, 0, sidePadding / 2, 0);
      return holder;
    }
  }

  public static final String TAG = ForumListFragment.class.getName();
}
