package unnamed;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * How the gallery decodes an image: at its full size, not scaled down to the screen, so it stays
 * sharp when zoomed in (GalleryTransformation keeps it within what the screen can draw).
 */
public class GalleryRequestOption extends DownsampleStrategy {

    @Override
    public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        // A factor of 1 decodes at the source size, whatever size the view asks for.
        return 1f;
    }

    @Override
    public SampleSizeRounding getSampleSizeRounding(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        // When sampling happens anyway, the larger image is preferred over saving memory.
        return SampleSizeRounding.QUALITY;
    }
}
