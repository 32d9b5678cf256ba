package unnamed;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.google.android.gms.internal.ads.NativeAdBase;

public final class NativeAdAdapter extends NativeAdBase {
    public final NativeAdData adData;

    public NativeAdAdapter(NativeAdData adData) {
        this.adData = adData;
    }

    @Override
    public final String getHeadline() {
        return adData.headline;
    }

    /**
     * Each entry must be an ImageAsset or the cast throws; a null image list yields an empty list,
     * never null.
     */
    @Override
    public final List getImages() {
        List<NativeAdAssets.ImageContent> images = adData.images;
        List<NativeAdImage> resImages = new ArrayList<>();

        if (images != null) {
            for (NativeAdAssets.ImageContent image : images) {
                // Drawable, uri, scale, width and height are handed to the NativeAdImage
                // unchanged.
                ImageAsset asset = (ImageAsset) image;
                resImages.add(new NativeAdImage(asset.drawable, asset.uri, asset.scale, asset.width, asset.height));
            }
        }
        return resImages;
    }

    @Override
    public final String getBody() {
        return adData.body;
    }

    @Override
    public final AdImage getIcon() {
        // Same conversion as getImages; no icon gives null.
        NativeAdAssets.ImageContent icon = adData.icon;
        if (icon != null) {
            ImageAsset asset = (ImageAsset) icon;
            return new NativeAdImage(asset.drawable, asset.uri, asset.scale, asset.width, asset.height);
        }
        return null;
    }

    @Override
    public final IObjectWrapper getAdObject() {
        // Null stays null rather than being wrapped, so callers can tell an absent object from a
        // wrapped one.
        Object adObject = adData.adObject;
        if(adObject == null) {
            return null;
        }

        return new ObjectWrapper<>(adObject);
    }

    @Override
    public final String getCallToAction() {
        return adData.callToAction;
    }

    @Override
    public final String getAdvertiser() {
        return adData.advertiser;
    }

    @Override
    public final double getStarRating() {
        // A missing rating is returned as -1.
        Double starRating =  adData.starRating;
        if(starRating != null) {
            return starRating.doubleValue();
        } else {
            return -1;
        }
    }

    @Override
    public final String getStore() {
        return adData.store;
    }

    @Override
    public final String getPrice() {
        return adData.price;
    }

    @Override
    public final IObjectWrapper getMediaView() {
        if (adData == null) {
            throw new NullPointerException();
        }
        return null;
    }

    @Override
    public final void trackView(IObjectWrapper view, IObjectWrapper clickMapObject, IObjectWrapper impressionMapObject) {
        // Both maps must unwrap to HashMaps and the view to a View, or the casts throw
        // ClassCastException; the unwrapped objects then go to adData.trackView.
        HashMap clickMapObjectUnwrapped = (HashMap) ObjectWrapper.unwrap(clickMapObject);
        HashMap impressionMapObjectUnwrapped = (HashMap) ObjectWrapper.unwrap(impressionMapObject);

        adData.trackView((View) ObjectWrapper.unwrap(view), clickMapObjectUnwrapped, impressionMapObjectUnwrapped);
    }

    @Override
    public final void untrackView(IObjectWrapper view) {
        NativeAdData data = adData;
        View unwrappedView = (View) ObjectWrapper.unwrap(view);
        if (data == null) {
            throw new NullPointerException();
        }
    }

    @Override
    public final void recordImpression() {
        if (adData == null) {
            throw new NullPointerException();
        }
    }

    @Override
    public final void prepareClickOverlay(IObjectWrapper clickOverlay) {
        NativeAdData data = adData;
        View unwrappedClickOverlay = (View) ObjectWrapper.unwrap(clickOverlay);
        if (data == null) {
            throw new NullPointerException();
        }
    }

    @Override
    public final Bundle getExtras() {
        // Returns adData's own Bundle reference, so edits made by a caller reach the stored
        // extras.
        return adData.extras;
    }

    @Override
    public final boolean getOverrideImpressionRecording() {
        // Both override flags come unchanged from adData.
        return adData.overrideImpressionRecording;
    }

    @Override
    public final boolean getOverrideClickHandling() {
        return adData.overrideClickHandling;
    }

    @Override
    public final VideoController getVideoController() {
        // No holder means no video controller, reported as null.
        VideoControllerHolder videoControllerHolder = adData.videoControllerHolder;
        return videoControllerHolder != null ? videoControllerHolder.getController() : null;
    }

    @Override
    public final AdChoicesInfo getAdChoicesInfo() {
        return null;
    }

    @Override
    public final IObjectWrapper getAdMediaContent() {
        if (adData == null) {
            throw new NullPointerException();
        }
        return null;
    }

    @Override
    public final float getMediaContentAspectRatio() {
        return adData.mediaContentAspectRatio;
    }

    @Override
    public final float getMediaCurrentTime() {
        if (adData == null)
            throw new NullPointerException();
        return 0;
    }
    @Override
    public final float getVideoDuration() {
        if (adData == null)
            throw new NullPointerException();
        return 0;
    }
}
