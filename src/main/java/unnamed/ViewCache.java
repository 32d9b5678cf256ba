package unnamed;

import android.util.SparseArray;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.transition.TransitionValues;

/**
 * Independent view lookups: a snapshot per view, and views by int id, item id and tag.
 */
public class ViewCache {

    public final ArrayMap<View, TransitionValues> viewStates = new ArrayMap<>();
    public final SparseArray<View> viewsById = new SparseArray<>();
    public final LongSparseArray<View> viewsByItemId = new LongSparseArray<>();
    public final ArrayMap<String, View> viewsByTag = new ArrayMap<>();
}
