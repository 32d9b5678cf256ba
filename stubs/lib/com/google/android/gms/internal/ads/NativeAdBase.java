/*
 * Declares, with no bodies, the ad getters and view-tracking calls that a concrete subclass must
 * implement; this stub fixes no behaviour for any of them.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;
import java.util.List;
import unnamed.AdChoicesInfo;
import unnamed.AdImage;
import unnamed.IObjectWrapper;
import unnamed.VideoController;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public abstract class NativeAdBase {
    public abstract String getHeadline();

    public abstract List getImages();

    public abstract String getBody();

    public abstract AdImage getIcon();

    public abstract IObjectWrapper getAdObject();

    public abstract String getCallToAction();

    public abstract String getAdvertiser();

    public abstract double getStarRating();

    public abstract String getStore();

    public abstract String getPrice();

    public abstract IObjectWrapper getMediaView();

    public abstract void trackView(IObjectWrapper view, IObjectWrapper clickMap, IObjectWrapper impressionMap);

    public abstract void untrackView(IObjectWrapper view);

    public abstract void recordImpression();

    public abstract void prepareClickOverlay(IObjectWrapper clickOverlay);

    public abstract Bundle getExtras();

    public abstract boolean getOverrideImpressionRecording();

    public abstract boolean getOverrideClickHandling();

    public abstract VideoController getVideoController();

    public abstract AdChoicesInfo getAdChoicesInfo();

    public abstract IObjectWrapper getAdMediaContent();

    public abstract float getMediaContentAspectRatio();

    public abstract float getMediaCurrentTime();

    public abstract float getVideoDuration();
}
