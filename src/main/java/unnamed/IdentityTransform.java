package unnamed;

import android.content.Context;

import java.security.MessageDigest;

/**
 * Passes resources through unchanged and adds nothing to the cache key, so it never alters
 * caching.
 */
public final class IdentityTransform<T> implements ResourceTransform<T> {
    public static final ResourceTransform<?> INSTANCE = new IdentityTransform<Object>();

    @Override
    public DecodedResource<T> transform(Context context, DecodedResource<T> resource, int requestedWidth, int requestedHeight) {
        return resource;
    }

    @Override
    public void updateKey(MessageDigest messageDigest) {
    }
}
