/*
 * Glide decoder that accepts an already decoded Bitmap and wraps it as a resource as it is; width,
 * height and options are not used.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

public final class BitmapDecoder implements Decoder {

    @Override
    public boolean handles(Object source, DecodeOptions options) {
        // The cast throws for a source that is not a Bitmap; any Bitmap is accepted.
        Bitmap bitmap = (Bitmap) source;
        return true;
    }

    @Override
    public Resource decode(
            Object source, int width, int height, DecodeOptions options) {
        Bitmap bitmap = (Bitmap) source;
        return new BitmapResource(bitmap);
    }

    public static final class BitmapResource implements Resource {
        public final Bitmap bitmap;

        public BitmapResource(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public Class<Bitmap> getResourceClass() {
            return Bitmap.class;
        }

        @Override
        public Object get() {
            return bitmap;
        }

        @Override
        public int getSize() {
            // Size comes from BitmapUtil's byte count for the bitmap.
            return BitmapUtil.getByteSize(bitmap);
        }

        /**
         * Recycling does nothing, so the bitmap stays usable after the resource is released.
         */
        @Override
        public void recycle() {
        }
    }
}
