package unnamed;

/**
 * A composer toolbar button or send-menu item was pressed: id is the view or menu item id.
 * BaseComposeMessageFragment acts on it (insert a tag, open a panel, send...).
 */
public class TextSizeEvent {
    public final int id;

    public TextSizeEvent(int id) {
        // Either a view id or a menu item id, in one field.
        this.id = id;
    }
}
