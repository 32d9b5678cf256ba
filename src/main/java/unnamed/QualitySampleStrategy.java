package unnamed;

public class QualitySampleStrategy extends SampleStrategy {
    public QualitySampleStrategy() {
        super();
    }

    @Override // unnamed.SampleStrategy
    public Rounding getRounding(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        return Rounding.QUALITY;
    }

    @Override // unnamed.SampleStrategy
    public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        // Scales by width only, never upscaling. For example, 400 requested from 1000 gives 0.4,
        // and 2000 requested from 1000 gives 1.0.
        float widthPercentage = ((float) requestedWidth) / ((float) sourceWidth);
        if (widthPercentage < 1.0f) {
            return widthPercentage;
        }
        return 1.0f;
    }
}
