package com.beltevel.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;

import unnamed.AppPreferences;

/**
 * The app's Glide module and its image loading defaults. Glide finds it through the manifest's
 * "GlideModule" meta-data (no annotation processor runs in this build), so it is a GlideModule
 * Glide can make with its public constructor. Glide's request options change in place, so each
 * call gives new options the caller can add to.
 */
public final class ApplicationGlideModule implements GlideModule {
    /**
     * Glide creates manifest modules by reflection, which needs this public no-argument
     * constructor.
     */
    public ApplicationGlideModule() {
    }

    /**
     * The disk cache is the "glide" folder under the cache directory, the folder the images
     * settings measure and clear, holding as many MB as the cache size setting (0: no limit).
     * The setting is read when Glide starts.
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        final int megabytes = AppPreferences.getInstance().getImageCacheSize();
        // Multiplied as long, e.g. 250 MB is 262,144,000 bytes. A value of 4096 or more would
        // overflow int arithmetic.
        final long bytes = megabytes == 0 ? Long.MAX_VALUE : megabytes * 1024L * 1024L;
        // The folder name must match the one the images settings measure and clear.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "glide", bytes));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    }

    /** The options every image request starts from. */
    public static RequestOptions defaultOptions() {
        // A new instance each call, so one request's changes do not reach another.
        return new RequestOptions();
    }

    /** The options the gallery's thumbnail requests start from. */
    public static RequestOptions thumbnailOptions() {
        // The same options as defaultOptions, also a new instance on each call.
        return defaultOptions();
    }
}
