/*
 * Adds nothing to ConfigBase: the constructor hands all ten arguments to the superclass in the
 * same order.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

public class PlayerConfig extends ConfigBase {
    public PlayerConfig(Context context, String adTagUrl, Bundle contentTargeting, Bundle playerId, boolean bridge, Location api, int recordingHint, int networkExtras, String location, String adsOptOut) {
        super(context, adTagUrl, contentTargeting, playerId, bridge, api, recordingHint, networkExtras, location, adsOptOut);
    }
}
