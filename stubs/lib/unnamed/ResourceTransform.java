package unnamed;

import android.content.Context;
import java.security.MessageDigest;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public interface ResourceTransform<T> {
    DecodedResource<T> transform(Context context, DecodedResource<T> resource, int width, int height);

    void updateKey(MessageDigest messageDigest);
}
