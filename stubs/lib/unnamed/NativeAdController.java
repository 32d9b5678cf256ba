/*
 * The two public fields start null and every method throws UnsupportedOperationException, so no
 * click, impression or listener call can succeed here.
 */
package unnamed;

import android.os.Bundle;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class NativeAdController {
    public AdChoices adChoices;
    public ResponseInfo responseInfo;

    public void cancelUnconfirmedClick() { throw new UnsupportedOperationException(); }

    public void recordCustomClickGesture() { throw new UnsupportedOperationException(); }

    public boolean isCustomClickGestureEnabled() { throw new UnsupportedOperationException(); }

    public boolean recordImpression(Bundle bundle) { throw new UnsupportedOperationException(); }

    public void performClick(Bundle bundle) { throw new UnsupportedOperationException(); }

    public void reportTouchEvent(Bundle bundle) { throw new UnsupportedOperationException(); }

    public void destroy() { throw new UnsupportedOperationException(); }

    public void setClickListener(ClickListener listener) { throw new UnsupportedOperationException(); }

    public void confirmClick() { throw new UnsupportedOperationException(); }

    public void setMuteListener(MuteListener listener) { throw new UnsupportedOperationException(); }

    public void setMuteReasonListener(MuteReasonListener listener) { throw new UnsupportedOperationException(); }

    public void setPaidEventListener(PaidEventListener listener) { throw new UnsupportedOperationException(); }

    public interface AdChoices {
        AdChoicesContent getContent();
    }
}
