/*
 * Creates a full-width, zero-height spacer view for the host on first run and adds it to the
 * host's container if it is not already a child there.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

public final class ViewInserter implements Runnable {
    public final SpacerContainer target;

    public ViewInserter(SpacerContainer target) {
        this.target = target;
    }

    @Override
    public final void run() {
        SpacerContainer host = target;
        if (host.spacer == null) {
            View view = new View(target.container.getContext());
            host.spacer = view;
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
        }
        // While the spacer is still attached to the container, repeat runs do not add it again.
        if (target.container != target.spacer.getParent()) {
            target.container.addView(target.spacer);
        }
    }
}
