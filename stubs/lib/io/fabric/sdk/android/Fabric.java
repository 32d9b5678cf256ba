// Stand-in for the Fabric SDK (not served): attaches kits to the app; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    public static Fabric instance;

    public final Context context;
    public final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    /**
     * Each call replaces the instance and starts no kit, whereas Fabric keeps its first instance.
     */
    public static Fabric with(Context context, Kit... kits) {
        instance = new Fabric(context.getApplicationContext(), Arrays.asList(kits));
        return instance;
    }
}
