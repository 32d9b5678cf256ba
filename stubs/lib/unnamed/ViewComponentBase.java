package unnamed;

import android.view.View;
import java.util.Set;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public abstract class ViewComponentBase {
    public ViewComponentBase(View view, Object content, ViewHost host, ViewOptions options) {
    }

    public abstract ListenerSet buildListenerSet(Set<ListenerHolder<ContentListener>> listeners);
}
