/** Stand-in for the junkdrawer helper library, which no registry serves: dimension helpers. */
package com.belnerex.junkdrawer;

import android.content.Context;

public final class DimensionHelpers {

    private DimensionHelpers() {}

    /**
     * Converts density-independent pixels to pixels for the context's display.
     */
    public static float getPixelsForDp(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
