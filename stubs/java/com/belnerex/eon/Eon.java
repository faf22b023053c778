/** Stand-in for the Eon relative-time library, which no registry serves: words the time since a date. */
package com.belnerex.eon;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Splits the time between a date and now into worded units such as "2 hours", "5 minutes".
 * {@link #init(CustomTimeFrames)} must be called first.
 */
public final class Eon {

    private static CustomTimeFrames timeFrames;

    private Eon() {}

    public static void init(CustomTimeFrames frames) {
        timeFrames = frames;
    }

    /**
     * Words the absolute time between date and now in units from largest down to smallest,
     * starting at the largest non-zero one and taking at most maxUnits of them (at least one).
     * When everything is below the smallest unit, returns one unit of 0 of the smallest.
     *
     * @param includeZeroUnits whether zero units after the first are kept (false skips them)
     * @throws IllegalStateException if init was not called
     */
    public static List<String> getTimeUnits(Date date,
                                            Length length,
                                            int maxUnits,
                                            boolean includeZeroUnits,
                                            TimeBuilder.TimeFrames smallest,
                                            TimeBuilder.TimeFrames largest,
                                            Context context) {
        CustomTimeFrames frames = timeFrames;
        if (frames == null) {
            throw new IllegalStateException("Eon.init() has not been called");
        }
        long remaining = Math.abs(System.currentTimeMillis() - date.getTime());
        TimeBuilder.TimeFrames[] all = TimeBuilder.TimeFrames.values();
        int limit = Math.max(1, maxUnits);
        List<String> units = new ArrayList<>();

        for (int i = largest.ordinal(); i >= smallest.ordinal() && units.size() < limit; i--) {
            TimeBuilder.TimeFrames frame = all[i];
            long count = remaining / frame.getMillis();
            remaining %= frame.getMillis();
            if (count == 0 && (units.isEmpty() || !includeZeroUnits)) {
                continue;
            }
            units.add(word(frames, frame, length, count, context));
        }
        if (units.isEmpty()) {
            units.add(word(frames, smallest, length, 0, context));
        }
        return units;
    }

    private static String word(CustomTimeFrames frames, TimeBuilder.TimeFrames frame, Length length,
                               long count, Context context) {
        int res = frames.getPluralRes(frame, length);
        if (res == 0) {
            throw new IllegalStateException("No plural resource registered for " + frame);
        }
        int quantity = (int) Math.min(count, Integer.MAX_VALUE);
        return context.getResources().getQuantityString(res, quantity, quantity);
    }

    /**
     * How long the unit names are, e.g. "2h", "2 hrs", "2 hours".
     */
    public enum Length {
        SHORT, MEDIUM, LONG
    }
}
