/*
 * Glide transformation that returns the resource unchanged at any size and adds nothing to the
 * disk cache key; INSTANCE is one shared untyped instance for callers to cast.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public final class IdentityTransform<T> implements Transformation<T> {
    public static final Transformation<?> INSTANCE = new IdentityTransform<Object>();

    @Override
    public Resource<T> transform(Context context, Resource<T> resource, int requestedWidth, int requestedHeight) {
        return resource;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
