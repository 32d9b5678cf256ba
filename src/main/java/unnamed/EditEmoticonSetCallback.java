/*
 * When the edit-text dialog's positive button is pressed, its text becomes the set's new name, the
 * set is stored through the fragment's repository, that set's row is redrawn if the adapter has
 * one, and the dialog closes.
 */
package unnamed;

import android.widget.EditText;

import com.beltevel.view.fragment.EmoticonsPreferenceFragment;
import com.beltevel.view.fragment.dialog.CommonEditTextDialogFragment;

/** Renames an emoticon set with the name typed in the dialog, and shows it in the list. */
public class EditEmoticonSetCallback extends CommonEditTextDialogFragment.Callback {
    public final EmoticonsPreferenceFragment fragment;
    public final EmoticonSet emoticonSet;

    public EditEmoticonSetCallback(EmoticonsPreferenceFragment fragment, EmoticonSet emoticonSet) {
        this.fragment = fragment;
        this.emoticonSet = emoticonSet;
    }

    @Override
    public void onPositiveClick(CommonEditTextDialogFragment dialog, EditText editText) {
        // The text is taken as it is, so an empty field gives an empty name.
        emoticonSet.name = editText.getText().toString();
        fragment.emoticonRepository.saveEmoticonSets(emoticonSet);
        // The row is looked up by the set's database id, the identifier EmoticonSetItem gives its
        // row; a negative position means no such row, so nothing is redrawn.
        int position = fragment.emoticonAdapter.getPositionById(emoticonSet.getItemId());
        if (position >= 0) {
            fragment.emoticonAdapter.notifyItemChanged(position);
        }
        dialog.dismiss();
    }
}
