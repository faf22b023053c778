/** Stand-in for the Eon relative-time library, which no registry serves: registers unit wordings. */
package com.belnerex.eon;

import android.support.annotation.PluralsRes;

import java.util.EnumMap;
import java.util.Map;

/**
 * Collects the short, medium and long plural resources of each time unit.
 */
public class CustomTimeFramesBuilder {

    private final Map<TimeBuilder.TimeFrames, int[]> resources = new EnumMap<>(TimeBuilder.TimeFrames.class);

    public CustomTimeFramesBuilder millis(@PluralsRes int shortRes, @PluralsRes int medRes, @PluralsRes int longRes) {
        return put(TimeBuilder.TimeFrames.MILLISECOND, shortRes, medRes, longRes);
    }

    public CustomTimeFramesBuilder seconds(@PluralsRes int shortRes, @PluralsRes int medRes, @PluralsRes int longRes) {
        return put(TimeBuilder.TimeFrames.SECOND, shortRes, medRes, longRes);
    }

    public CustomTimeFramesBuilder minutes(@PluralsRes int shortRes, @PluralsRes int medRes, @PluralsRes int longRes) {
        return put(TimeBuilder.TimeFrames.MINUTE, shortRes, medRes, longRes);
    }

    public CustomTimeFramesBuilder hours(@PluralsRes int shortRes, @PluralsRes int medRes, @PluralsRes int longRes) {
        return put(TimeBuilder.TimeFrames.HOUR, shortRes, medRes, longRes);
    }

    public CustomTimeFramesBuilder days(@PluralsRes int shortRes, @PluralsRes int medRes, @PluralsRes int longRes) {
        return put(TimeBuilder.TimeFrames.DAY, shortRes, medRes, longRes);
    }

    public CustomTimeFramesBuilder weeks(@PluralsRes int shortRes, @PluralsRes int medRes, @PluralsRes int longRes) {
        return put(TimeBuilder.TimeFrames.WEEK, shortRes, medRes, longRes);
    }

    public CustomTimeFramesBuilder months(@PluralsRes int shortRes, @PluralsRes int medRes, @PluralsRes int longRes) {
        return put(TimeBuilder.TimeFrames.MONTH, shortRes, medRes, longRes);
    }

    public CustomTimeFramesBuilder years(@PluralsRes int shortRes, @PluralsRes int medRes, @PluralsRes int longRes) {
        return put(TimeBuilder.TimeFrames.YEAR, shortRes, medRes, longRes);
    }

    public CustomTimeFrames build() {
        return new CustomTimeFrames(resources);
    }

    // Ids are stored in Eon.Length order: SHORT, MEDIUM, LONG.
    private CustomTimeFramesBuilder put(TimeBuilder.TimeFrames frame, int shortRes, int medRes, int longRes) {
        resources.put(frame, new int[]{shortRes, medRes, longRes});
        return this;
    }
}
