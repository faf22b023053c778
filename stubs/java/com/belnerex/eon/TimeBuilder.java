/** Stand-in for the Eon relative-time library, which no registry serves: its time units. */
package com.belnerex.eon;

/**
 * Holds the calendar-like time units (a month is 30 days, a year 365 days).
 */
public class TimeBuilder {

    /**
     * Time units from smallest to largest, each with its length in milliseconds.
     */
    public enum TimeFrames {
        MILLISECOND(1L),
        SECOND(1000L),
        MINUTE(60L * 1000L),
        HOUR(60L * 60L * 1000L),
        DAY(24L * 60L * 60L * 1000L),
        WEEK(7L * 24L * 60L * 60L * 1000L),
        MONTH(30L * 24L * 60L * 60L * 1000L),
        YEAR(365L * 24L * 60L * 60L * 1000L);

        private final long millis;

        TimeFrames(long millis) {
            this.millis = millis;
        }

        public long getMillis() {
            return millis;
        }
    }
}
