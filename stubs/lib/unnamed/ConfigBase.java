package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class ConfigBase {
    public ConfigBase(Context context, String adTagUrl, Bundle contentTargeting, Bundle playerId, boolean bridge,
            Location api, int recordingHint, int networkExtras, String location, String adsOptOut) {
    }
}
