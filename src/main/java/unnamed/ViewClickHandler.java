package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class ViewClickHandler implements ClickAndTouchListener {
    public final ClickPresenter presenter;
    public final ClickTarget clickTarget;
    public final ViewGroup container;

    public ViewClickHandler(final ClickPresenter presenter, final ClickTarget clickTarget,
            final ViewGroup container) {
        this.presenter = presenter;
        this.clickTarget = clickTarget;
        this.container = container;
    }

    @Override
    public final void handleClick() {
        boolean clickable = false;
        final ClickTarget clickTarget = this.clickTarget;
        final Map<String, WeakReference<View>> assetsPool = clickTarget.getAssetViews();

        if (assetsPool != null) {
            for (String assetName : AssetNames.clickableAssets) {
                // A name mapped to null counts as absent; a WeakReference that is present counts
                // even if its view has been collected.
                if (assetsPool.get(assetName) != null) {
                    clickable = true;
                    break;
                }
            }
        }

        if(clickable) {
            this.clickTarget.onClick(this.container);
        }
    }

    @Override
    public final void handleTouch(MotionEvent event) {
        // No view is passed along with the touch.
        this.clickTarget.onTouch(null, event);
    }
}
