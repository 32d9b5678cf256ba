package unnamed;

import android.os.Bundle;
import java.util.List;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface NativeAdAssets {
    String getHeadline();

    ObjectReference getMediaObject();

    String getBody();

    List<?> getMuteReasons();

    Object getMuteHandler();

    Bundle getExtras();

    VideoController getVideoController();

    String getCallToAction();

    AdImage getIcon();

    List<?> getImages();

    double getStarRating();

    String getAdvertiser();

    String getPrice();

    String getStore();

    AdChoicesInfo getAdChoicesInfo();

    interface ImageContent {
    }
}
