// Stand-in for Fabric (crash-report service SDK, not served by any registry): keeps the kits it is
// started with and sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private static Fabric sInstance;

    private final Kit[] mKits;

    private Fabric(Kit[] kits) {
        mKits = kits;
    }

    /**
     * Each call replaces the instance and starts no kits; Fabric keeps its first.
     */
    public static Fabric with(Context context, Kit... kits) {
        sInstance = new Fabric(kits);
        return sInstance;
    }
}
