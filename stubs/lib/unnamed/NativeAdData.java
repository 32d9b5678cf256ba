/*
 * Fields are plain, unchecked public data; trackView throws UnsupportedOperationException instead
 * of tracking the view.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import java.util.HashMap;
import java.util.List;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class NativeAdData {
    public String headline;
    public List<NativeAdAssets.ImageContent> images;
    public String body;
    public NativeAdAssets.ImageContent icon;
    public Object adObject;
    public String callToAction;
    public String advertiser;
    public Double starRating;
    public String store;
    public String price;
    public Bundle extras;
    public boolean overrideImpressionRecording;
    public boolean overrideClickHandling;
    public VideoControllerHolder videoControllerHolder;
    public float mediaContentAspectRatio;

    public void trackView(View view, HashMap clickMap, HashMap impressionMap) { throw new UnsupportedOperationException(); }
}
