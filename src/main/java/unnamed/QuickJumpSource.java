package unnamed;

import com.beltevel.R;

/**
 * The quick-jump slots: with quick jump on (settings), bookmarks can be put in numbered slots 1 to
 * getTotalItems(), one bookmark a slot; the bookmark rows in the drawer show their slot's number.
 */
public class QuickJumpSource {
    public final AppPreferences preferences;
    public final AppDatabase bookmarks;

    public QuickJumpSource(AppPreferences preferences, AppDatabase bookmarks) {
        this.preferences = preferences;
        this.bookmarks = bookmarks;
    }

    /** The number of slots (settings). */
    public int getTotalItems() {
        // The count is stored as a string; a non-numeric stored value throws NumberFormatException
        // here.
        return Integer.parseInt(preferences.getString(R.string.pref_key_number_of_quick_jump_items,
                R.string.pref_default_number_of_quick_jump_items));
    }

    /** The bookmark in the slot (1 to getTotalItems()), or null when the slot is free. */
    public Forum get(int slot) {
        // The slot is not checked against getTotalItems() here.
        return bookmarks.findByQuickJump(slot);
    }
}
