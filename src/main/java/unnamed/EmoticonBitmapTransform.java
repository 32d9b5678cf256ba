package unnamed;

import android.graphics.Bitmap;


import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class EmoticonBitmapTransform extends BitmapTransformation {
	public final float size;

	public EmoticonBitmapTransform(float size) {
		this.size = size;
	}

	@Override
	public Bitmap transform(BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
		// Scale factor is size / height, so the output height equals size. For example, size
		// 24 on a 48px bitmap gives 0.5. outWidth and outHeight are ignored.
		return UiUtils.scaleBitmap(bitmapPool, toTransform, size / toTransform.getHeight());
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		// The fixed string and the size make the cache key, so each size is cached apart.
		messageDigest.update("TransformationUtil.EmoticonBitmapTransformation".getBytes());
		messageDigest.update(ByteBuffer.allocate(4).putFloat(size).array());
	}
}
