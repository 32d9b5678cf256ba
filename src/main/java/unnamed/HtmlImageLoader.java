/*
 * Supplies drawables for images in HTML rendered into one TextView, returning a ProxyDrawable at
 * once while Glide fills it in later. Button images get a fixed forward icon, emoticons load at
 * emoticon size, and other images load only when the preference allows, through a ResizingTarget
 * that fits them to the view width. When a load finishes, the target puts the drawable into the
 * proxy and re-sets the proxy's span so the text view lays out again. The loader registers itself
 * as a view tag so targets can use it as the drawable callback that redraws animations. It also
 * keeps a weak set of targets that is cleared on detach.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.bumptech.glide.load.engine.GlideException;
import com.mikepenz.iconics.typeface.IIcon;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.beltevel.R;
import com.beltevel.widget.ApplicationGlideModule;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class HtmlImageLoader implements Html.ImageGetter, Drawable.Callback, View.OnAttachStateChangeListener {

    public final RequestManager imageLoader;
    public final TextView textView;

    public final Context context;
    public final EmoticonManager emoticons;
    public final ThemeManager themeManager;
    public final AppPreferences preferences;

    public final float emoticonSize;
    public final int iconColor;
    public final int maxWidth;

    public final boolean imagesEnabled;
    public final boolean stretchImages;
    public final boolean staticGifs;
    public final boolean youtubeThumbnails;

    public final Drawable placeholderDrawable;
    public final Drawable brokenDrawable;
    public final Drawable insertDrawable;
    public final Drawable forwardDrawable;

    /**
     * Backed by a WeakHashMap, so the set does not keep targets alive; entries disappear when a
     * target is collected or when the view detaches.
     */
    public final Set<Target<Drawable>> pendingTargets =
            Collections.newSetFromMap(new WeakHashMap<Target<Drawable>, Boolean>());

    public HtmlImageLoader(TextView textView, RequestManager imageLoader) {
        this.imageLoader = imageLoader;
        this.textView = textView;
        // The tag lets DrawableTarget find this loader as the Drawable.Callback without holding a
        // reference to it.
        textView.setTag(R.id.tag_drawable_callback, this);
        textView.addOnAttachStateChangeListener(this);

        this.context = textView.getContext();
        this.emoticons = EmoticonManager.getInstance();
        this.themeManager = ThemeManager.getInstance();
        this.preferences = AppPreferences.getInstance();

        Resources resources = this.context.getResources();
        int imageSize = resources.getDimensionPixelSize(R.dimen.image_placeholder);
        float textSize = textView.getTextSize();
        // Emoticon size is the text size times the preference factor. For example, a 40 px text
        // size and a factor of 1.5 give 60 px. A preference string that is not a number makes
        // parseFloat throw.
        this.emoticonSize = textSize * Float.parseFloat(preferences.getString(
                R.string.pref_key_emoticons_size, R.string.pref_default_emoticons_size));
        this.iconColor = themeManager.getIconColor();
        // Usable width is the display width minus the horizontal padding. For example, 1080 - 16 -
        // 16 gives 1048 px.
        this.maxWidth =
                Preconditions.getDisplaySize(context).x - textView.getPaddingLeft() - textView.getPaddingRight();
        this.imagesEnabled = preferences.shouldLoadImages();
        this.stretchImages = preferences.getBoolean(
                R.string.pref_key_stretch_images, R.bool.pref_default_stretch_images);
        // Stored inverted: staticGifs is true when GIF auto-play is turned off.
        this.staticGifs = !preferences.getBoolean(
                R.string.pref_key_auto_play_gif, R.bool.pref_default_auto_play_gif);
        this.youtubeThumbnails = preferences.getBoolean(
                R.string.pref_key_youtube_thumbnails, R.bool.pref_default_youtube_thumbnails);

        IconDrawable placeholderDrawable = createIcon(GoogleMaterial.Icon.gmd_image);
        placeholderDrawable.setSize(imageSize);
        this.placeholderDrawable = placeholderDrawable;

        IconDrawable brokenDrawable = createIcon(GoogleMaterial.Icon.gmd_broken_image);
        brokenDrawable.setSize(imageSize);
        this.brokenDrawable = brokenDrawable;

        IconDrawable insertDrawable = createIcon(GoogleMaterial.Icon.gmd_insert_emoticon);
        insertDrawable.setSize((int) emoticonSize);
        this.insertDrawable = insertDrawable;

        IconDrawable forwardDrawable = createIcon(GoogleMaterial.Icon.gmd_forward);
        // The forward icon is 75% of the text size, so a 40 px text size gives 30 px.
        forwardDrawable.setSize((int) (textSize * 0.75));
        this.forwardDrawable = forwardDrawable;
        // The bounds shift the icon right by 10% and up by 40% of the text size. For a 40 px text
        // size, left is 4 and top is -16. Right and bottom come from the icon's own size without
        // those offsets.
        int left = (int) (textSize * 0.10);
        int top = (int) (textSize * -0.40);
        int right = forwardDrawable.width;
        int bottom = forwardDrawable.getIntrinsicHeight();
        forwardDrawable.setBounds(left, top, right, bottom);
    }

    /**
     * Each icon gets the theme's icon color; the caller sets the size.
     */
    public final IconDrawable createIcon(IIcon icon) {
        IconDrawable iconDrawable = new IconDrawable(context, icon);
        iconDrawable.setColor(iconColor);
        return iconDrawable;
    }

    /**
     * Html calls this once for each img tag. Non-network URLs containing the buttons path return
     * the shared forwardDrawable instance with no load. URLs containing the smilies path are
     * handled like emoticons.
     */
    @Override
    public Drawable getDrawable(final String url) {
        boolean networkUrl = URLUtil.isNetworkUrl(url);
        boolean internalDrawable = false;
        if (!networkUrl) {
            if (url.contains("images/buttons/")) {
                return forwardDrawable;
            } else if (url.contains("images/smilies/")) {
                internalDrawable = true;
            }
        }

        // The emoticon lookup runs for network URLs too, so a known emoticon on a remote host
        // still loads at emoticon size.
        Emoticon emoticon = emoticons.findEmoticonByUrl(url);
        if (emoticon != null || internalDrawable) {
            ProxyDrawable proxyDrawable = new ProxyDrawable(url, insertDrawable, false);
            // Emoticon targets pass false for both flags, so emoticon GIFs animate whatever the
            // auto-play setting and never get a badge overlay.
            Target<Drawable> emoticonTarget = new DrawableTarget(textView, proxyDrawable, false, false);
            // A matched emoticon supplies its own model; a smilies path with no match is turned
            // into a model by UrlHelper.
            Object emoticonModel = emoticon != null ? emoticon.getModel() : UrlHelper.toModel(url);
            imageLoader.load(emoticonModel)
                    .apply(ApplicationGlideModule.defaultOptions()
                            .priority(Priority.IMMEDIATE)
                            .transform(new EmoticonBitmapTransform(emoticonSize)))
                    .into(emoticonTarget);
            pendingTargets.add(emoticonTarget);
            return proxyDrawable;
        }

        // With images turned off, only the placeholder proxy is returned and no request is made.
        if (!imagesEnabled) {
            return new ProxyDrawable(url, placeholderDrawable, true);
        } else {
            ProxyDrawable proxyDrawable = new ProxyDrawable(url, placeholderDrawable, true);
            Target<Drawable> imageTarget = new ResizingTarget(textView, proxyDrawable, staticGifs, youtubeThumbnails, stretchImages, maxWidth);
            // DATA caches the source bytes on disk. On failure, brokenDrawable goes to the
            // target's onLoadFailed, which shows it without an overlay.
            imageLoader.load(url)
                    .apply(ApplicationGlideModule.defaultOptions()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .transform(new ImageTransform())
                            .transform(new MaxWidthTransform(maxWidth))
                            .error(brokenDrawable))
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Logger.log(e, "Failed to load image from %s", url);
                            // Returning false lets Glide go on to deliver the error drawable to
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false leaves delivery to the target.
                            return false;
                        }
                    })
                    .into(imageTarget);
            pendingTargets.add(imageTarget);
            return proxyDrawable;
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Each frame of an animated drawable redraws the whole text view; frame scheduling is left
        // to the drawable.
        textView.invalidate();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // ignore
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        // ignore
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // ignore
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Clearing drops all tracked targets at once. The listener is removed, so a later reattach
        // is not seen here, although the tag set in the constructor stays on the view.
        pendingTargets.clear();
        v.removeOnAttachStateChangeListener(this);
    }

    /**
     * Loads at original size and swaps the result into the ProxyDrawable. It may also load a small
     * badge bitmap that the proxy keeps as overlay.
     */
    public static class DrawableTarget extends SimpleTarget {

        public final TextView targetView;
        public final ProxyDrawable placeholder;
        public final boolean keepGifsStatic, youtubeEnabled;
        public RequestOptions requestOptions;
        public Request request;
        /**
         * Receives the GIF or YouTube badge and stores it on the proxy. When the badge is cleared,
         * the spans are refreshed but the overlay field is left as it was.
         */
        public SimpleTarget<Bitmap> bitmapTarget = new SimpleTarget(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                placeholder.overlay = (Bitmap) resource;
                updateSpans();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                updateSpans();
            }
        };

        public DrawableTarget(TextView targetView, ProxyDrawable placeholder, boolean keepGifsStatic, boolean youtubeEnabled) {
            super(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            // Badge bitmaps are cached on disk as decoded resources.
            this.requestOptions = ApplicationGlideModule.defaultOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            this.targetView = targetView;
            this.placeholder = placeholder;
            this.keepGifsStatic = keepGifsStatic;
            this.youtubeEnabled = youtubeEnabled;
        }

        /**
         * Called when the resource was successfully loaded.
         */
        @Override
        public void onResourceReady(Object result, Transition transition) {
            // applyDrawable runs before the animation starts, so the drawable already has its
            // bounds and its proxy callback when its first frame is drawn.
            Drawable resource = (Drawable) result;
            applyDrawable(resource, true);
            // Reached when keepGifsStatic is false, so this branch starts animation where the
            // auto-play setting is on; the callback tag must be present.
            if (resource instanceof Animatable && !keepGifsStatic) {
                Drawable.Callback callback = (Drawable.Callback) targetView.getTag(R.id.tag_drawable_callback);
                if (callback != null) {
                    // This links the drawable to the proxy and the proxy to the loader, so each
                    // frame ends in textView.invalidate.
                    placeholder.setCallback(callback);
                    ((Animatable) resource).start();
                }
            }
        }

        @Override
        public void onLoadFailed(Drawable placeholder) {
            // A null error drawable leaves the current content in place.
            if (placeholder != null) applyDrawable(placeholder, false);
        }

        /**
         * The default size is the intrinsic size. Drawables that report -1 for either dimension
         * produce a negative rect.
         */
        public Rect computeBounds(Drawable drawable) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            return new Rect(0, 0, width, height);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            // Like a failure, clearing shows the given drawable without a badge and ignores null.
            if (placeholder != null) applyDrawable(placeholder, false);
        }

        @Override
        public Request getRequest() {
            return request;
        }

        @Override
        public void setRequest(Request request) {
            this.request = request;
        }

        public final void applyDrawable(Drawable drawable, boolean showOverlay) {
            // This reads the proxy's previous height, normally the placeholder icon size, before
            // the bounds below replace it; badge sizes are based on that height.
            int minHeight = placeholder.getBounds().height();

            final Rect bounds = computeBounds(drawable);
            drawable.setBounds(bounds);
            placeholder.setBounds(bounds);

            Drawable oldDrawable = placeholder.drawable;
            if (oldDrawable != null) {
                // Detaching the old drawable stops its frames from invalidating the proxy after it
                // is replaced.
                oldDrawable.setCallback(null);
            }
            drawable.setCallback(placeholder);
            placeholder.drawable = drawable;
            // The span is refreshed right after the swap so the new bounds take effect before any
            // badge arrives.
            updateSpans();

            if (showOverlay && !(drawable instanceof IconDrawable)) {
                if (keepGifsStatic && drawable instanceof Animatable) {
                    Glide.with(targetView).asBitmap()
                            .load(R.drawable.gif)
                            .apply(requestOptions.override(minHeight, minHeight))
                            .into(bitmapTarget);
                } else if (youtubeEnabled && placeholder.isYoutubeLink()) {
                    Glide.with(targetView).asBitmap()
                            .load(R.drawable.youtube)
                            .apply(requestOptions.override((int) (minHeight * 1.42), minHeight))
                            .into(bitmapTarget);
                }
            }
        }

        // Re-applies the span so the text view picks up the new drawable bounds.
        public final void updateSpans() {
            // Returns without change when there is no span, when the text is not Spannable, or
            // when the span is no longer in the text, which getSpanStart reports as -1.
            PlaceholderSpan placeholderSpan = placeholder.span;
            if (placeholderSpan == null) {
                return;
            }
            CharSequence text = targetView.getText();
            if (!(text instanceof Spannable)) {
                return;
            }
            Spannable spannable = (Spannable) text;
            final int start = spannable.getSpanStart(placeholderSpan);
            final int end = spannable.getSpanEnd(placeholderSpan);
            if (start < 0 || end < 0) {
                return;
            }
            // Removing the span and setting it again on the same range makes the TextView measure
            // the span again with the new bounds.
            spannable.removeSpan(placeholderSpan);
            spannable.setSpan(placeholderSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Fits loaded images to the view width instead of their intrinsic size.
     */
    public static final class ResizingTarget extends DrawableTarget {
        public final int maxBoundsWidth;
        public final boolean limitWidth;

        public ResizingTarget(TextView targetView, ProxyDrawable placeholder, boolean keepGifsStatic, boolean youtubeEnabled,
                              boolean limitWidth, int maxBoundsWidth) {
            super(targetView, placeholder, keepGifsStatic, youtubeEnabled);
            this.limitWidth = limitWidth;
            this.maxBoundsWidth = maxBoundsWidth;
        }

        @Override
        public Rect computeBounds(Drawable drawable) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            int minHeight = placeholder.getBounds().height();
            // The width threshold for stretching is at least 128 px, even when the placeholder is
            // shorter.
            int minSize = Math.max(minHeight, 128);

            float scale;
            if (maxBoundsWidth > width) {
                float scaledWidth = width;
                float scaledHeight = height;
                if (limitWidth && width > minSize) {
                    scale = maxBoundsWidth;
                    scaledWidth = scale;
                    scaledHeight = scale * height / width;
                }
                // Keeps the aspect ratio while raising the height. For example, 60x20 raised to a
                // height of 48 gives a width of 60 * 48 / 20 = 144.
                if (scaledHeight < minHeight) {
                    scaledHeight = minHeight;
                    scaledWidth = width * scaledHeight / height;
                }
                scale = scaledWidth / width;
            } else if (maxBoundsWidth < width) {
                scale = maxBoundsWidth / (float) width;
            } else {
                scale = 1;
            }
            return new Rect(0, 0, (int) (width * scale), (int) (height * scale));
        }
    }
}
