package unnamed;

import com.mikepenz.fastadapter.ISubItem;

/**
 * A row that sits under an expandable header (ThreadGroupItem), as the post rows of a private
 * message's history do: FastAdapter's ISubItem.
 */
@SuppressWarnings("rawtypes")
public interface SubItem extends ISubItem {
}
