/*
 * Glide downsample strategy that scales an image to fit the requested width, never enlarges it,
 * and rounds the sample size toward quality.
 */
package unnamed;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class QualitySampleStrategy extends DownsampleStrategy {
    public QualitySampleStrategy() {
        super();
    }

    @Override
    public SampleSizeRounding getSampleSizeRounding(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        return SampleSizeRounding.QUALITY;
    }

    @Override
    public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        // Height is ignored. Example: source 2000 wide, requested 500, gives 0.25; requested 3000
        // gives 1.5, clamped to 1.0.
        float widthPercentage = ((float) requestedWidth) / ((float) sourceWidth);
        if (widthPercentage < 1.0f) {
            return widthPercentage;
        }
        return 1.0f;
    }
}
