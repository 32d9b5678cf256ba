package com.beltevel.widget;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's image loading defaults. Glide's request options change in place, so each call gives
 * new options the caller can add to.
 */
public final class ApplicationGlideModule {
    private ApplicationGlideModule() {
    }

    /** The options every image request starts from. */
    public static RequestOptions defaultOptions() {
        return new RequestOptions();
    }

    /** The options the gallery's thumbnail requests start from. */
    public static RequestOptions getRequests() {
        return defaultOptions();
    }
}
