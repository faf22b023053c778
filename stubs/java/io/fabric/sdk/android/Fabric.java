/** Stand-in for the Fabric SDK (crash reporting), which no registry serves: sends nothing. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    /**
     * Registers the kits for the process; this stand-in only returns an instance.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
