/*
 * Adapts a native ad to the NativeAdMapper contract by splitting each call between two
 * collaborators. Display fields such as headline, body, icon, images, price and rating are read
 * from the asset holder. Click, impression, touch, mute and paid-event handling, and destruction,
 * go to the controller. No state is kept beyond the three constructor fields, so every result
 * reflects what the collaborators hold at call time. Two methods add their own logic: custom mute
 * is reported only when reasons and a handler both exist, and response info is gated by a runtime
 * flag.
 */
package unnamed;

import android.os.Bundle;

import java.util.Collections;
import java.util.List;

public final class AdPagerAdapter extends NativeAdMapper {
    public final String adUnitId;
    public final NativeAdController adManager;
    public final NativeAdAssets adInfo;

    /**
     * Stores the ad unit id, the controller that handles interactions and the asset holder that
     * supplies display fields.
     */
    public AdPagerAdapter(String adUnitId, NativeAdController manager, NativeAdAssets info) {
        this.adUnitId = adUnitId;
        this.adManager = manager;
        this.adInfo = info;
    }

    @Override
    public final void cancelUnconfirmedClick() {
        adManager.cancelUnconfirmedClick();
    }

    @Override
    public final AdChoicesContent getAdChoicesContent() {
        // Unlike the other content getters, this one reads through the controller's adChoices
        // holder rather than the asset holder.
        return adManager.adChoices.getContent();
    }

    @Override
    public final void recordCustomClickGesture() {
        adManager.recordCustomClickGesture();
    }

    @Override
    public final boolean isCustomClickGestureEnabled() {
        return adManager.isCustomClickGestureEnabled();
    }

    @Override
    public final boolean recordImpression(Bundle bundle) {
        return adManager.recordImpression(bundle);
    }

    @Override
    public final void performClick(Bundle bundle) {
        adManager.performClick(bundle);
    }

    @Override
    public final void reportTouchEvent(Bundle bundle) {
        adManager.reportTouchEvent(bundle);
    }

    @Override
    public final void destroy() {
        adManager.destroy();
    }

    @Override
    public final String getAdUnitId() {
        return this.adUnitId;
    }

    @Override
    public final String getHeadline() {
        return adInfo.getHeadline();
    }

    @Override
    public final ObjectReference getMediaObject() {
        return adInfo.getMediaObject();
    }

    @Override
    public final String getBody() {
        return adInfo.getBody();
    }

    @Override
    public final boolean isCustomMuteEnabled() {
        // Both conditions are needed: reasons with no handler, or a handler with an empty reason
        // list, both report false.
        return !adInfo.getMuteReasons().isEmpty() && adInfo.getMuteHandler() != null;
    }

    @Override
    public final Bundle getExtras() {
        return adInfo.getExtras();
    }

    @Override
    public final VideoController getVideoController() {
        return adInfo.getVideoController();
    }

    @Override
    public final String getCallToAction() {
        return adInfo.getCallToAction();
    }

    @Override
    public final void setClickListener(ClickListener listener) {
        adManager.setClickListener(listener);
    }

    @Override
    public final AdImage getIcon() {
        return adInfo.getIcon();
    }

    @Override
    public final List<?> getImages() {
        return adInfo.getImages();
    }

    @Override
    public final double getStarRating() {
        return adInfo.getStarRating();
    }

    @Override
    public final ObjectReference getControllerObject() {
        // A new wrapper is built on each call, so two calls return distinct objects around the
        // same controller.
        return new WrappedObject<>(adManager);
    }

    @Override
    public final List<?> getMuteReasons() {
        // Goes through isCustomMuteEnabled, so callers get an empty list whenever mute cannot be
        // handled, even if the assets hold reasons.
        return isCustomMuteEnabled() ? adInfo.getMuteReasons() : Collections.emptyList();
    }

    @Override
    public final String getAdvertiser() {
        return adInfo.getAdvertiser();
    }

    @Override
    public final String getPrice() {
        return adInfo.getPrice();
    }

    @Override
    public final String getStore() {
        return adInfo.getStore();
    }

    @Override
    public final AdChoicesInfo getAdChoicesInfo() {
        return adInfo.getAdChoicesInfo();
    }

    @Override
    public final ResponseInfo getResponseInfo() {
        // When the RESPONSE_INFO_ENABLED flag is off this returns null, so callers must handle a
        // missing value.
        return AdsRuntime.instance.flags.get(ConfigFlags.RESPONSE_INFO_ENABLED).booleanValue() ? adManager.responseInfo : null;
    }

    @Override
    public final void confirmClick() {
        adManager.confirmClick();
    }

    @Override
    public final void setMuteListener(MuteListener listener) {
        adManager.setMuteListener(listener);
    }

    @Override
    public final void setMuteReasonListener(MuteReasonListener listener) {
        adManager.setMuteReasonListener(listener);
    }

    @Override
    public final void setPaidEventListener(PaidEventListener listener) {
        adManager.setPaidEventListener(listener);
    }
}
