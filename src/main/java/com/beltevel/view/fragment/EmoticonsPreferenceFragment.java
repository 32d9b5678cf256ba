/*
 * Lists the user's emoticon sets on a preference screen and lets the user preview, rename, delete,
 * re-download, drag to reorder, or add them. The loader reads the sets from EmoticonManager, and
 * onLoadFinished wraps each one in an EmoticonSetItem row of the PageAdapter that onViewCreated
 * built. While the fragment is started, view clicks inside rows arrive over the EventBus and are
 * handled by view id, and every branch works on the EmoticonSet carried by the event. Both the
 * refresh button and the add dialog go through downloadEmoticonSet, which either appends the
 * downloaded set or replaces its existing row. Reordering writes the new order values to the
 * database on each move step, and deletion re-numbers the remaining sets.
 */
package com.beltevel.view.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.beltevel.R;
import com.beltevel.view.activity.PostActivity;
import com.beltevel.view.fragment.dialog.CommonEditTextDialogFragment;
import com.beltevel.view.fragment.dialog.progress.BaseProgressDialogFragment;
import com.beltevel.view.fragment.dialog.progress.DownloadEmoticonsProgressDialogFragment;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.appcompat.app.AlertDialog;
import unnamed.ClickableItem;
import unnamed.CollectionUtils;
import io.reactivex.disposables.Disposable;
import unnamed.DragCallback;
import unnamed.EditEmoticonSetCallback;
import unnamed.Emoticon;
import unnamed.EmoticonManager;
import unnamed.EmoticonPreviewAdapter;
import unnamed.EmoticonSet;
import unnamed.EmoticonSetItem;
import com.beltevel.model.database.EmoticonSetDao;
import unnamed.EventBus;
import unnamed.ForumPost;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.IItem;
import unnamed.ItemMoveListener;
import androidx.recyclerview.widget.ItemTouchHelper;
import io.reactivex.Observable;
import unnamed.PageAdapter;
import unnamed.Preconditions;
import unnamed.ResourceUtil;
import unnamed.StringUtils;

public final class EmoticonsPreferenceFragment extends BaseRecyclerViewFragment {

  /**
   * Set in onStart and disposed in onStop, so row clicks are handled only while the fragment is
   * started.
   */
  public Disposable busSubscription;
  public EventBus bus;
  public EmoticonManager emoticonRepository;
  public PageAdapter emoticonAdapter;
  /**
   * Created in onViewCreated, and the reorder button of a row starts a drag through it.
   */
  public ItemTouchHelper itemTouchHelper;

  public EmoticonsPreferenceFragment() {
    bus = EventBus.getInstance();
    emoticonRepository = EmoticonManager.getInstance();
  }

  @Override public void onStop() {
    super.onStop();
    EventBus.dispose(busSubscription);
  }

  @Override public void onStart() {
    super.onStart();
    // Each ViewClickEvent on the bus is handled here, and its item is cast to EmoticonSet without
    // a check.
    busSubscription = bus.toObservable()
        .ofType(ClickableItem.ViewClickEvent.class)
        .subscribe(event -> {
          EmoticonSet emoticonSet = (EmoticonSet) event.item;
          switch (event.viewId) {
            case R.id.emoticon_set_container: {
              List<Emoticon> emoticons = emoticonSet.getEmoticons();
              // aliases[i] holds the alias of emoticons.get(i), so the adapter gets two parallel
              // arrays of equal length.
              CharSequence[] aliases = new CharSequence[emoticons.size()];
              for (int i = 0; i < emoticons.size(); i++) {
                aliases[i] = emoticons.get(i).alias;
              }
              EmoticonPreviewAdapter arrayAdapter =
                  new EmoticonPreviewAdapter(this, host, R.layout.emoticon_set_preview_item,
                      R.id.emoticon_alias, aliases, emoticons);
              GridView gridView = new GridView(host);
              int padding = ResourceUtil.getDimensionPixelSize(R.dimen.dialog_padding);
              gridView.setAdapter(arrayAdapter);
              // Together with the fixed column width, AUTO_FIT lets the number of columns follow the
              // dialog width.
              gridView.setNumColumns(GridView.AUTO_FIT);
              gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
              // Column width is 1.5 times spacing_xxlarge. For example, 48 px gives 72 px columns,
              // and AUTO_FIT then fits as many of them as the width allows.
              gridView.setColumnWidth(
                  (int) (ResourceUtil.getDimensionPixelSize(R.dimen.spacing_xxlarge) * 1.5));
              gridView.setPadding(padding, ResourceUtil.getDimensionPixelSize(R.dimen.spacing_large), padding, 0);
              AlertDialog.Builder builder = new AlertDialog.Builder(host);
              // Produces a title such as "name (setId)".
              CharSequence title =
                  String.format("%s (%s)", emoticonSet.name, emoticonSet.getSetId());
              // A null listener means OK only closes the preview.
              builder.setPositiveButton(R.string.button_ok, null);
              builder.setTitle(title).setView(gridView);
              builder.create().show();
              break;
            }
            case R.id.emoticon_set_delete:
              showAlertDialog(null,
                  Html.fromHtml(
                      getString(R.string.confirmation_delete_emoticon_set, emoticonSet.name)),
                  getString(R.string.button_ok),
                  (dialog, which) -> {
                    EmoticonManager manager = emoticonRepository;
                    // Rows of the set's emoticons are removed first, then the set row itself by
                    // its database key.
                    manager.emoticonDao.deleteInTx(emoticonSet.getEmoticons());
                    EmoticonSetDao setDao = manager.setDao;
                    setDao.deleteByKey(emoticonSet.dbId);
                    // Re-number the remaining sets so their order stays contiguous
                    List<EmoticonSet> emoticonSets = manager.getEmoticonSets();
                    // Example: sets with order 0, 1 and 2 lose the middle one, so the remaining
                    // two are saved as 0 and 1.
                    for (int i = 0; i < emoticonSets.size(); i++) {
                      emoticonSets.get(i).order = i;
                    }
                    EmoticonSetDao dao = manager.setDao;
                    dao.saveInTx(emoticonSets);
                    PageAdapter pageAdapter = emoticonAdapter;
                    // The row is located by item id, because its position may have changed since
                    // the event.
                    pageAdapter.remove(pageAdapter.getPositionById(emoticonSet.getItemId()));
                    // Passes the set's folder, files/emoticons/<setId>, to Preconditions.delete.
                    Preconditions.delete(new File(requireActivity().getFilesDir(),
                        StringUtils.builder("/emoticons/").append(emoticonSet.getSetId()).toString()));
                  },
                  getString(R.string.button_cancel),
                  null);
              break;
            case R.id.emoticon_set_edit: {
              CommonEditTextDialogFragment fragment = new CommonEditTextDialogFragment();
              fragment.title = getString(R.string.edit_emoticon_set_dialog_title);
              fragment.hint = getString(R.string.edit_emoticon_set_dialog_hint);
              fragment.setText(emoticonSet.name);
              // The callback gets this fragment and the set, so the rename it handles can refer
              // back to both.
              fragment.callback = new EditEmoticonSetCallback(this, emoticonSet);
              fragment.show(host.getSupportFragmentManager(), CommonEditTextDialogFragment.TAG);
              break;
            }
            case R.id.emoticon_set_refresh:
              // A null dialog means there is nothing to dismiss once the download finishes.
              downloadEmoticonSet(emoticonSet.getSetId(), null);
              break;
            case R.id.emoticon_set_reorder:
              itemTouchHelper.startDrag(
                  recyclerView.findViewHolderForItemId(emoticonSet.getItemId()));
              break;
          }
        });
  }

  @Override public Observable<List<EmoticonSet>> createLoader() {
    // Reads the sets synchronously when subscribed, and forwards a failure only if the subscriber
    // has not disposed.
    return Observable.create(emitter -> {
      try {
        List<EmoticonSet> emoticonSets = EmoticonManager.getInstance().getEmoticonSets();
        emitter.onNext(emoticonSets);
        emitter.onComplete();
      } catch (Exception e) {
        if (!emitter.isDisposed()) {
          emitter.onError(e);
        }
      }
    });
  }

  /**
   * Clears the captcha wait flag, keeps the raw list as loadedData, and replaces every row with a
   * fresh EmoticonSetItem per set.
   */
  @SuppressWarnings("unchecked") @Override public void onLoadFinished(Object data) {
    List emoticonSets = (List) data;
    waitingForCaptcha = false;
    loadedData = emoticonSets;
    ItemAdapter adapter = emoticonAdapter.itemList;
    List items = CollectionUtils.map(emoticonSets, EmoticonSetItem::new);
    adapter.setNewList(items);
  }

  /**
   * Shows a progress dialog that downloads the set with this id, and adds the result to the list
   * when it reports back. The optional dialog, such as the add dialog, is dismissed only after a
   * successful result.
   */
  public final void downloadEmoticonSet(@NonNull String id, @Nullable DialogFragment dialogFragment) {
    DownloadEmoticonsProgressDialogFragment fragment =
        DownloadEmoticonsProgressDialogFragment.newInstance(id);
    fragment.resultCallback = new BaseProgressDialogFragment.ResultCallback() {
      @Override public void onResult(@NonNull Object result) {
        EmoticonSet emoticonSet = (EmoticonSet) result;
        EmoticonSetItem newEmoticonSet = new EmoticonSetItem(emoticonSet);
        int itemPosition = emoticonAdapter.getPosition(newEmoticonSet);
        // A negative position means no row matches the new item, so it is appended; otherwise the
        // matching row is replaced in place and redrawn.
        if (itemPosition < 0) {
          emoticonAdapter.itemList.add(new IItem[]{newEmoticonSet});
        } else {
          emoticonAdapter.itemList.set(itemPosition, newEmoticonSet);
          emoticonAdapter.notifyItemChanged(itemPosition);
        }
        if (dialogFragment != null) {
          dialogFragment.dismiss();
        }
      }
    };
    fragment.show(host.getSupportFragmentManager(), DownloadEmoticonsProgressDialogFragment.TAG);
  }

  /**
   * Must run before any bus event or load result arrives, since both use emoticonAdapter and
   * itemTouchHelper.
   */
  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    host.setTitle(R.string.pref_emoticons);
    emoticonAdapter = new PageAdapter();
    recyclerView.setLayoutManager(new LinearLayoutManager(host));
    recyclerView.setAdapter(emoticonAdapter);
    recyclerView.setPadding(0, 0, 0, 0);
    itemTouchHelper = new ItemTouchHelper(new DragCallback(new ItemMoveListener() {
      // Nothing happens on drop because onItemMove already saved each step.
      @Override public void onItemDropped(int fromPosition, int toPosition) {}

      // Swaps the two rows in the backing list, then gives each set its new position as order and
      // saves both. Example: a drag from 2 to 1 makes the set now at 1 get order 1 and the set now
      // at 2 get order 2.
      @Override public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(emoticonAdapter.getItems(), fromPosition, toPosition);
        emoticonAdapter.notifyItemMoved(fromPosition, toPosition);
        EmoticonSet fromSet =
            (EmoticonSet) ((EmoticonSetItem) emoticonAdapter.getItem(fromPosition)).model;
        EmoticonSet toSet =
            (EmoticonSet) ((EmoticonSetItem) emoticonAdapter.getItem(toPosition)).model;
        fromSet.order = fromPosition;
        toSet.order = toPosition;
        emoticonRepository.saveEmoticonSets(fromSet, toSet);
        return true;
      }
    }));
    itemTouchHelper.attachToRecyclerView(recyclerView);
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.refresh, menu);
    inflater.inflate(R.menu.emoticon_set, menu);
    menu.findItem(R.id.add_emoticon_set)
        .setIcon(Preconditions.getIcon(host, GoogleMaterial.Icon.gmd_add, true));
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.add_emoticon_set) {
      CommonEditTextDialogFragment fragment = new CommonEditTextDialogFragment();
      fragment.title = getString(R.string.menu_add_emoticon_set);
      fragment.hint = getString(R.string.add_emoticon_set_dialog_hint);
      fragment.positiveText = getString(R.string.button_add);
      fragment.neutralText = getString(R.string.button_available);
      fragment.inputType = InputType.TYPE_CLASS_TEXT;
      fragment.callback = new CommonEditTextDialogFragment.CommonEditTextCallback() {
        @Override public void onNeutralClick(CommonEditTextDialogFragment dialog, EditText editText) {
          ForumPost post = new ForumPost();
          post.id = 123774893;
          PostActivity.openThread(host, post);
        }

        @Override
        public void onPositiveClick(CommonEditTextDialogFragment dialog, EditText editText) {
          Matcher matcher = Pattern.compile("(^\\w+$)|(https?://(www.)?imgur\\.com/a/(\\w+))")
              .matcher(editText.getText());
          if (!matcher.matches()) {
            // On invalid input the error is shown and the dialog stays open.
            editText.setError(getString(R.string.add_emoticon_set_dialog_invalid_id));
            return;
          }
          String emoticonSetId = matcher.group(1);
          if (TextUtils.isEmpty(emoticonSetId)) {
            emoticonSetId = matcher.group(4);
          }
          // The dialog is passed along so that it closes only once the download succeeds.
          downloadEmoticonSet(emoticonSetId, dialog);
        }
      };
      fragment.show(host.getSupportFragmentManager(), CommonEditTextDialogFragment.TAG);
      return true;
    }
    // Items other than the add item are left to the base class.
    return super.onOptionsItemSelected(item);
  }
}
