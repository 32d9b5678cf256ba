package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public class ContainerDrawerItem implements DrawerItem {
    public enum Position {
        TOP,
        NONE
    }

    public View view;
    public HeaderSelection selection;
    public boolean dividerEnabled;
    public Position position;

    /**
     * In this stub every override throws UnsupportedOperationException, whereas the library's
     * container item returns real values.
     */
    @Override
    public long getIdentifier() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isEnabled() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isSelectable() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<DrawerItem> getSubItems() {
        throw new UnsupportedOperationException();
    }

    @Override
    public View generateView(Context context, ViewGroup parent) {
        throw new UnsupportedOperationException();
    }
}
