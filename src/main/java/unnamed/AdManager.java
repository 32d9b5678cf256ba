package unnamed;

import android.content.Context;

import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;

/**
 * The ads (Facebook Audience Network): native ads while they load, banners after repeated native
 * errors, none for a premium user (one who supported development). Where no ad can be loaded
 * (offline) the ad rows stay as their placeholder.
 */
public final class AdManager {
    /** The ad placements; the real ids are not part of this build. */
    public static final String NATIVE_PLACEMENT_ID = "native_placement";
    public static final String BANNER_PLACEMENT_ID = "banner_placement";
    /** Native errors in a row after which banners are shown instead. */
    public static final int MAX_NATIVE_ERRORS = 3;

    /** Ad errors since the last ad loaded. */
    public static int errorCount;

    private AdManager() {
    }

    public static boolean isPremium() {
        return PurchaseStore.getInstance().isPremium();
    }

    public static boolean useNativeAds() {
        // E.g. after 3 errors, 3 < 3 is false and banners are used.
        return errorCount < MAX_NATIVE_ERRORS;
    }

    public static boolean isNativeAdEnabled() {
        return useNativeAds();
    }

    /** Whether the ad rows in compact lists use the large formats. */
    public static boolean useLargeAds() {
        // Always true: compact lists always get the large formats.
        return true;
    }

    /** A native ad being loaded: the full format when large, else the native banner. */
    public static NativeAdBase loadNativeAd(Context context, boolean large) {
        // Both native formats use the same placement id.
        NativeAdBase ad = large ? new NativeAd(context, NATIVE_PLACEMENT_ID)
                : new NativeBannerAd(context, NATIVE_PLACEMENT_ID);
        // Loading starts here, so the ad is returned before it has loaded.
        ad.loadAd();
        return ad;
    }

    public static NativeAdBase createNativeAd(Context context, boolean large) {
        return loadNativeAd(context, large);
    }

    public static AdView loadBannerAd(Context context, AdSize size) {
        AdView adView = new AdView(context, BANNER_PLACEMENT_ID, size);
        adView.loadAd();
        return adView;
    }

    public static AdView createBannerAd(Context context) {
        // The 250 dp-high rectangle banner.
        return loadBannerAd(context, AdSize.RECTANGLE_HEIGHT_250);
    }

    /** Native ads in the theme's colours. */
    public static NativeAdViewAttributes getAdViewAttributes() {
        ThemeManager theme = ThemeManager.getInstance();
        return new NativeAdViewAttributes()
                .setBackgroundColor(theme.getNormalBackgroundColor())
                .setTitleTextColor(theme.getNormalTextColor())
                .setDescriptionTextColor(theme.getNormalTextColor())
                .setButtonColor(theme.getAccentColor())
                .setButtonTextColor(theme.getPrimaryTextColor());
    }

    public static void onAdError(AdError error) {
        errorCount++;
        // The error code fills the %d; the message goes into the exception.
        Logger.error(new Exception(error.getErrorMessage()), "Ad error %d", error.getErrorCode());
    }

    public static void logError(AdError error) {
        onAdError(error);
    }
}
