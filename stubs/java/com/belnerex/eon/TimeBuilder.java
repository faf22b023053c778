/** Stand-in for the Eon relative-time library, which no registry serves: builds durations in ms. */
package com.belnerex.eon;

/**
 * Adds up a duration from calendar-like units (a month is 30 days, a year 365 days).
 */
public class TimeBuilder {

    private long ms;

    public TimeBuilder withMonths(long months) {
        ms += months * TimeFrames.MONTH.getMillis();
        return this;
    }

    /**
     * @return the total duration in milliseconds.
     */
    public long getMs() {
        return ms;
    }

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
