/*
 * Declares only abstract methods with no bodies, so each subclass must supply every getter and
 * every click, impression and listener behaviour itself.
 */
package unnamed;

import android.os.Bundle;
import java.util.List;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public abstract class NativeAdMapper {
    public abstract void cancelUnconfirmedClick();

    public abstract AdChoicesContent getAdChoicesContent();

    public abstract void recordCustomClickGesture();

    public abstract boolean isCustomClickGestureEnabled();

    public abstract boolean recordImpression(Bundle bundle);

    public abstract void performClick(Bundle bundle);

    public abstract void reportTouchEvent(Bundle bundle);

    public abstract void destroy();

    public abstract String getAdUnitId();

    public abstract String getHeadline();

    public abstract ObjectReference getMediaObject();

    public abstract String getBody();

    public abstract boolean isCustomMuteEnabled();

    public abstract Bundle getExtras();

    public abstract VideoController getVideoController();

    public abstract String getCallToAction();

    public abstract void setClickListener(ClickListener listener);

    public abstract AdImage getIcon();

    public abstract List<?> getImages();

    public abstract double getStarRating();

    public abstract ObjectReference getControllerObject();

    public abstract List<?> getMuteReasons();

    public abstract String getAdvertiser();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract AdChoicesInfo getAdChoicesInfo();

    public abstract ResponseInfo getResponseInfo();

    public abstract void confirmClick();

    public abstract void setMuteListener(MuteListener listener);

    public abstract void setMuteReasonListener(MuteReasonListener listener);

    public abstract void setPaidEventListener(PaidEventListener listener);
}
