package unnamed;

import android.content.Context;

import com.beltevel.App;
import com.beltevel.R;

/**
 * The app's settings as the screens and services read them: each getter reads the key its
 * settings screen or dialog writes. Where callers ask for one setting under two names, both names
 * read the same key.
 */
public class AppPreferences extends PreferenceManager {

    /** System UI mode while reading; pref_key_display_mode stores the ordinal as a string. */
    public enum DisplayMode {
        /**
         * Stored by ordinal, so reordering these constants changes what saved settings mean: 0
         * NORMAL, 1 IMMERSIVE, 2 LOW_PROFILE.
         */
        NORMAL,
        IMMERSIVE,
        LOW_PROFILE
    }

    public AppPreferences(Context context) {
        super(context);
    }

    public static AppPreferences getInstance() {
        return App.instance.component.appPreferencesProvider.get();
    }

    /** The settings for callers that only need the key/value access. */
    public static PreferenceManager getManager() {
        return getInstance();
    }

    /** Minutes between notification checks; 0 turns the checks off. */
    public int getNotificationInterval() {
        // The default comes from an integer resource and is used only when nothing is stored.
        return getInt(R.string.pref_key_notification_service_interval,
                context.getResources().getInteger(R.integer.pref_default_notification_service_interval));
    }

    public int getNotifyInterval() {
        return getNotificationInterval();
    }

    /** Text size multiplier; SizesDialogFragment stores it as a string. */
    public float getTextSize() {
        // Parsed on every call; e.g. "1.2" gives 1.2. A stored text that is not a number throws
        // NumberFormatException.
        return Float.parseFloat(getString(R.string.pref_key_text_size, R.string.pref_default_text_size));
    }

    public int getResizedImageMaxWidth() {
        return getInt(R.string.pref_key_resized_image_max_width,
                context.getResources().getInteger(R.integer.pref_default_resized_image_max_width));
    }

    public int getResizedImageMaxHeight() {
        return getInt(R.string.pref_key_resized_image_max_height,
                context.getResources().getInteger(R.integer.pref_default_resized_image_max_height));
    }

    /** The size uploads are resized to, the same limits as getResizedImageMax*. */
    public int getImageWidth() {
        return getResizedImageMaxWidth();
    }

    public int getImageHeight() {
        return getResizedImageMaxHeight();
    }

    /** A display mode other than NORMAL turns the reading display mode on. */
    public boolean isDisplayModeEnabled() {
        // "0" gives false, "1" or "2" gives true; text that is not a number throws
        // NumberFormatException.
        return Integer.parseInt(getString(R.string.pref_key_display_mode, R.string.pref_default_display_mode))
                != DisplayMode.NORMAL.ordinal();
    }

    public boolean isFullscreen() {
        return isDisplayModeEnabled();
    }

    /** Infinite scroll: pages load into one list instead of one pager page each. */
    public boolean isPagingDisabled() {
        // true means pages load into one list.
        return getBoolean(R.string.pref_key_infinite_scroll, R.bool.pref_default_infinite_scroll);
    }

    public boolean isSinglePageMode() {
        return isPagingDisabled();
    }

    public boolean usePagination() {
        return isPagingDisabled();
    }

    /** Whether the device has a network connection now (images are preloaded only then). */
    public boolean isOnline() {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network counts as offline.
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether post images are loaded; emoticons always are. The images settings offer no switch
     * that turns them off, so they always load.
     */
    public boolean shouldLoadImages() {
        return true;
    }

    public boolean isHistoryEnabled() {
        return getBoolean(R.string.pref_key_history, R.bool.pref_default_history);
    }

    public boolean isQuickJumpEnabled() {
        return getBoolean(R.string.pref_key_quick_jump, R.bool.pref_default_quick_jump);
    }

    public String getLanguage() {
        return getString(R.string.pref_key_language, R.string.pref_default_language);
    }

    /** Image cache size in MB; ImagesPreferenceFragment stores it as an int. */
    public int getImageCacheSize() {
        return getInt(R.string.pref_key_images_cache_size,
                context.getResources().getInteger(R.integer.pref_default_images_cache_size));
    }

    public String getImgurAlbumId() {
        // Empty when no album is chosen.
        return getString(R.string.pref_key_imgur_album, "");
    }

    /** Whether uploads go to the user's imgur account (settings), signed in through the browser. */
    public boolean isImgurLoggedIn() {
        return getBoolean(R.string.pref_key_use_imgur_account, R.bool.pref_default_use_imgur_account);
    }

    /** What an upload to the imgur account sends: the album chosen in the settings. */
    public String getImgurAccessToken() {
        return getImgurAlbumId();
    }

    public String getHostIp() {
        return getString(R.string.pref_key_host_ip, R.string.pref_default_host_ip);
    }

    public boolean isSwipeBackEnabled() {
        return getBoolean(R.string.pref_key_swipe_to_close, R.bool.pref_default_swipe_to_close);
    }

    /** Toolbars hide on scroll unless they are set to always show. */
    public boolean isHideToolbarOnScroll() {
        // Inverted: with always-show on, toolbars do not hide on scroll.
        return !getBoolean(R.string.pref_key_always_show_toolbars, R.bool.pref_default_always_show_toolbars);
    }

    public boolean isShowGalleryThumbnails() {
        return getBoolean(R.string.pref_key_show_gallery_thumbnails, R.bool.pref_default_show_gallery_thumbnails);
    }

    public boolean showThumbnails() {
        return isShowGalleryThumbnails();
    }

    /** The folder the gallery downloads images to. */
    public String getDownloadDirectory() {
        return getDownloadLocation();
    }

    /** Links open in the in-app browser (general settings), except the domain exceptions. */
    public boolean isInAppBrowserEnabled() {
        return getBoolean(R.string.pref_key_in_app_browser, R.bool.pref_default_in_app_browser);
    }

    /** The domains whose links open outside the app, however the in-app browser is set. */
    public java.util.Set<String> getDomainExceptions() {
        // Copied into a sorted set: the set getStringSet returns must not be changed, and callers
        // get the domains in order.
        return new java.util.TreeSet<>(sharedPreferences.getStringSet(getKey(R.string.pref_key_domain_exceptions), new java.util.HashSet<>()));
    }

    public void setDomainExceptions(java.util.Set<String> domains) {
        // Stores a copy, so later changes to the caller's set are not saved.
        sharedPreferences.edit().putStringSet(getKey(R.string.pref_key_domain_exceptions), new java.util.HashSet<>(domains)).apply();
    }

    /** The folder images are downloaded to (images settings); the shared downloads folder by default. */
    public String getDownloadLocation() {
        // The default folder is worked out on every call and used only when nothing is stored.
        return getString(R.string.pref_key_download_images_location,
                android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getPath());
    }

    /** How much larger than normal the texts are shown (the text size setting). */
    public float getFontScale() {
        return getTextSize();
    }
}
