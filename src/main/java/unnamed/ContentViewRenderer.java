/*
 * A ViewComponentBase built with null as its second argument, whose listener set is always empty
 * whatever listeners are passed in.
 */
package unnamed;

import android.view.View;

import java.util.Collections;
import java.util.Set;

public final class ContentViewRenderer extends ViewComponentBase {
    public ContentViewRenderer(View view, ViewHost host, ViewOptions options) {
        super(view, null, host, options);
    }

    @Override
    public final ListenerSet buildListenerSet(Set<ListenerHolder<ContentListener>> listeners) {
        return new ListenerSet(Collections.emptySet());
    }
}
