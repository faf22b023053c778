/** Stand-in for the Fabric SDK, which no registry serves: holds the registered kits, sends nothing. */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static Fabric instance;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, Kit[] kits) {
        this.context = context;
        this.kits = Collections.unmodifiableList(Arrays.asList(kits));
    }

    /**
     * Registers the kits for the process and returns the instance that holds them.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        instance = new Fabric(context.getApplicationContext() != null ? context.getApplicationContext() : context, kits);
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public List<Kit> getKits() {
        return kits;
    }
}
