package unnamed;

import android.util.SparseArray;
import android.view.View;

/**
 * Independent view lookups: a snapshot per view, and views by int id, long key and tag.
 */
public class ViewCache {

    public final CompactMap<View, ViewSnapshot> viewStates = new CompactMap<>();
    public final SparseArray<View> viewsById = new SparseArray<>();
    public final LongKeyedArray<View> viewSet = new LongKeyedArray<>();
    public final CompactMap<String, View> viewsByTag = new CompactMap<>();
}
