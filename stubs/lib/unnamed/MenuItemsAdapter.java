/*
 * Only forceShowIcon is kept; each adapter method throws UnsupportedOperationException, so a bound
 * list fails.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class MenuItemsAdapter extends BaseAdapter {
    public boolean forceShowIcon;

    public MenuItemsAdapter(MenuModel menu, LayoutInflater inflater, boolean forceShowIcon, int itemLayout) {
        this.forceShowIcon = forceShowIcon;
    }

    @Override
    public int getCount() { throw new UnsupportedOperationException(); }

    @Override
    public Object getItem(int position) { throw new UnsupportedOperationException(); }

    @Override
    public long getItemId(int position) { throw new UnsupportedOperationException(); }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) { throw new UnsupportedOperationException(); }
}
