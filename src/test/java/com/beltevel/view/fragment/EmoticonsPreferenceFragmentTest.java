/*
 * Drives the emoticon sets screen inside a PreferenceActivity opened on its key, then checks the
 * results in EmoticonManager's stored sets, in the files dir and in the screen's adapter. Each
 * test first calls open, which waits for the screen's first load, so row counts start from the
 * five sets already stored. The add helper goes through the menu item and the text dialog, as a
 * user would, and returns only when the download progress dialog's tag is gone from the fragment
 * manager. State is shared through the EmoticonManager and EventBus singletons.
 */
package com.beltevel.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.beltevel.view.activity.PreferenceActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.beltevel.Forum;
import com.beltevel.R;
import com.beltevel.view.activity.PreferenceActivity;
import com.beltevel.view.activity.PreferenceActivityTest;
import com.beltevel.view.fragment.dialog.CommonEditTextDialogFragment;
import com.beltevel.view.fragment.dialog.progress.DownloadEmoticonsProgressDialogFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import unnamed.ClickableItem;
import unnamed.DragCallback;
import unnamed.Emoticon;
import unnamed.EmoticonManager;
import unnamed.EmoticonSet;
import unnamed.EventBus;

/** The emoticon sets screen against the imgur stand-in: download, rename, reorder, delete. */
@RunWith(RobolectricTestRunner.class)
public class EmoticonsPreferenceFragmentTest {
    /**
     * Runs once before any test in this class, ahead of every open call.
     */
    @BeforeClass
    public static void startForum() {
        Forum.start();
    }

    private PreferenceActivity activity;
    private EmoticonsPreferenceFragment screen;

    /**
     * Polls until loadedData is set and loading is false, then drains the main looper so the
     * adapter reflects the loaded sets before a test counts rows.
     */
    private void open() {
        activity = PreferenceActivityTest.open(R.string.pref_key_emoticons);
        screen = PreferenceActivityTest.screen(activity);
        waitFor(() -> screen.loadedData != null && !screen.loading);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds the set of an album as the user does, and waits until the download is over. */
    private void add(String albumInput) {
        // Idling first runs the work posted by the entry; waitFor then polls until no fragment
        // with the progress dialog's tag remains.
        shadowOf(activity).clickMenuItem(R.id.add_emoticon_set);
        PreferenceActivityTest.enter(activity, albumInput);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(DownloadEmoticonsProgressDialogFragment.TAG) == null);
    }

    /**
     * The singleton that the screen's changes end up in, read directly by the assertions.
     */
    private static EmoticonManager emoticons() {
        return EmoticonManager.getInstance();
    }

    @Test
    public void aSetDownloadedFromAnAlbumLinkIsStoredWithItsEmoticonsAndFiles() {
        open();
        // One row per stored set before anything is added.
        assertEquals(5, screen.emoticonAdapter.getItemCount());
        add("https://imgur.com/a/XyZ12");

        // Lookup uses the album id alone, so both the full link given here and the bare id given
        // in the delete test reach the same set.
        EmoticonSet set = emoticons().findSetByUrl("XyZ12");
        assertNotNull(set);
        // The album has no title: the set is named by its id, and goes last.
        assertEquals("XyZ12", set.name);
        // Orders count from 0, so with five sets at 0 to 4 the new set gets 5.
        assertEquals(5, set.order);
        List<Emoticon> stored = set.getEmoticons();
        assertEquals(2, stored.size());
        // The alias wraps the image id in colons, and url is the direct image link.
        assertEquals(":XyZ12a:", stored.get(0).alias);
        assertEquals("https://i.imgur.com/XyZ12a.png", stored.get(0).url);
        // path is relative to the files dir; the file must hold data, and getModel returns that
        // same local file.
        File file = new File(activity.getFilesDir(), stored.get(1).path);
        assertTrue(file.length() > 0);
        assertEquals(file, stored.get(1).getModel());
        assertEquals(6, screen.emoticonAdapter.getItemCount());
        // A successful download closes the album input dialog, unlike the unknown album case.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(CommonEditTextDialogFragment.TAG));
    }

    @Test
    public void aRenameAndAReorderAreStored() throws Exception {
        open();
        EmoticonSet first = emoticons().getEmoticonSets().get(0);
        // Posts the same click event a row's edit button sends, then answers the rename dialog.
        EventBus.getInstance().post(new ClickableItem.ViewClickEvent(first, R.id.emoticon_set_edit));
        PreferenceActivityTest.enter(activity, "Forum smilies");
        assertEquals("Forum smilies", emoticons().getEmoticonSets().get(0).name);

        // The first row dragged one place down, as its drag handle moves it.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        // ItemTouchHelper keeps its callback in a private field, so reflection reads it to call
        // the DragCallback directly.
        callback.setAccessible(true);
        DragCallback drag = (DragCallback) callback.get(screen.itemTouchHelper);
        // onMove swaps rows 0 and 1; the stored order is checked only after clearView, which ends
        // the drag.
        drag.onMove(screen.recyclerView, screen.recyclerView.findViewHolderForAdapterPosition(0),
                screen.recyclerView.findViewHolderForAdapterPosition(1));
        drag.clearView(screen.recyclerView, screen.recyclerView.findViewHolderForAdapterPosition(1));
        List<EmoticonSet> sets = emoticons().getEmoticonSets();
        // The set that was second before the drag is now first, and the renamed one second.
        assertEquals("Shades of Vozer", sets.get(0).name);
        assertEquals("Forum smilies", sets.get(1).name);
    }

    @Test
    public void aDeletedSetLosesItsRowsAndFiles() {
        open();
        // Bare album id instead of a link.
        add("XyZ12");
        EmoticonSet set = emoticons().findSetByUrl("XyZ12");
        // The set's files sit in a folder named after its id under emoticons in the files dir.
        File folder = new File(activity.getFilesDir(), "/emoticons/XyZ12");
        assertTrue(folder.isDirectory());

        // Delete asks for confirmation first; the positive button of the latest dialog confirms
        // it.
        EventBus.getInstance().post(new ClickableItem.ViewClickEvent(set, R.id.emoticon_set_delete));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(emoticons().findSetByUrl("XyZ12"));
        // No emoticon of the removed set can still be found.
        assertNull(emoticons().findEmoticonByAlias("XyZ12a"));
        assertFalse(folder.exists());
        assertEquals(5, screen.emoticonAdapter.getItemCount());
        List<EmoticonSet> sets = emoticons().getEmoticonSets();
        // After removal the orders close up, so each set's order equals its list position, 0 to 4.
        for (int i = 0; i < sets.size(); i++) {
            assertEquals(i, sets.get(i).order);
        }
    }

    @Test
    public void anUnknownAlbumShowsTheAppsErrorAndKeepsTheInput() {
        open();
        add("NoSuchAlbum");
        assertEquals(activity.getString(R.string.message_emoticon_set_getting_album_info_error),
                ShadowToast.getTextOfLatestToast());
        // The input dialog stays open with the error, so the user can correct the text.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(CommonEditTextDialogFragment.TAG));
        // No set is added for a failed lookup.
        assertEquals(5, emoticons().getEmoticonSets().size());
    }
}
