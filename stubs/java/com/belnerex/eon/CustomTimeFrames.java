/** Stand-in for the Eon relative-time library, which no registry serves: the plural resources per unit. */
package com.belnerex.eon;

import android.support.annotation.PluralsRes;

import java.util.EnumMap;
import java.util.Map;

/**
 * Plural resource ids for each time unit and {@link Eon.Length}, made by {@link CustomTimeFramesBuilder}.
 */
public class CustomTimeFrames {

    private final Map<TimeBuilder.TimeFrames, int[]> resources;

    CustomTimeFrames(Map<TimeBuilder.TimeFrames, int[]> resources) {
        this.resources = new EnumMap<>(resources);
    }

    /**
     * @return the plural resource for the unit and length, or 0 if none was registered.
     */
    @PluralsRes
    public int getPluralRes(TimeBuilder.TimeFrames frame, Eon.Length length) {
        int[] ids = resources.get(frame);
        return ids == null ? 0 : ids[length.ordinal()];
    }
}
