/*
 * Static helpers: format turns a duration into a bucket label, and the two report methods pass
 * straight through to Analytics.
 */
package com.fentera.comi.stat;

import com.fentera.comi.support.stat.Analytics;

/**
 * Buckets of network time for the stat reports, and the few reports sent with them.
 */
public class NetworkTimeFormatter {

    /**
     * Ascending upper bounds; each bucket runs from the previous bound (0 for the first) up to,
     * but not including, the next one.
     */
    private static final int[] BOUNDS = {500, 1000, 2000, 5000, 10000};

    private NetworkTimeFormatter() {
    }

    /** The bucket of a time in milliseconds: "0-500", "500-1000", ... , "10000+". */
    public static String format(long millis) {
        int low = 0;
        for (int bound : BOUNDS) {
            // Example: 1500 is not below 500 or 1000 but is below 2000, giving "1000-2000"; 12000
            // passes every bound and gives "10000+"; a negative time lands in "0-500".
            if (millis < bound) {
                return low + "-" + bound;
            }
            low = bound;
        }
        return low + "+";
    }

    public static String getTimeLevel(long millis) {
        return format(millis);
    }

    /** A praise (or dislike) of the given object type was sent. */
    public static void logEvent(String type, String extra) {
        Analytics.report("praise_send", "type", type, "extra", extra);
    }

    public static void report(String page, String sourceId) {
        Analytics.report(page, "source_id", sourceId);
    }
}
