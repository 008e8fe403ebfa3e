/*
 * Converts times between seconds and milliseconds, using 100,000,000,000 as the line between them,
 * and formats or parses dates in the device's default time zone. Several names are aliases of the
 * same conversion or clock read.
 */
package com.fentera.comi.toolbox;

/**
 * Times as the server and the database keep them: seconds since the epoch.
 */
public class TimeTool {

    private TimeTool() {
    }

    /** A time in milliseconds becomes seconds; a time already in seconds stays as it is. */
    public static long normalizeTime(long time) {
        // For example, 1,700,000,000,000 ms becomes 1,700,000,000 s, while 1,700,000,000 is left
        // as is because it is below the threshold.
        return time > 100000000000L ? time / 1000L : time;
    }

    /** Mark time (seconds) of a wall-clock time in milliseconds. */
    public static long getTimeMarker(long millis) {
        return normalizeTime(millis);
    }

    public static long getTimeStamp(long millis) {
        return normalizeTime(millis);
    }

    public static long formatTime(long millis) {
        return normalizeTime(millis);
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** Whole days from the first time to the second, both in milliseconds. */
    public static int daysBetween(long fromMillis, long toMillis) {
        // The division truncates toward zero, so 36 hours gives 1. The result is negative when
        // toMillis is earlier. Days are fixed 24-hour spans regardless of time zone.
        return (int) ((toMillis - fromMillis) / (24L * 3600L * 1000L));
    }

    /** Now, in the unit of the sample: seconds when the sample is in seconds, else millis. */
    public static long currentTime(long sample) {
        long now = System.currentTimeMillis();
        // A sample of 0 or less is treated as milliseconds.
        return sample > 0 && sample < 100000000000L ? now / 1000L : now;
    }

    /** 1 Monday ... 7 Sunday. */
    public static int getCurrentWeekday() {
        return DeviceInfo.getWeekDay();
    }

    /** Days since the epoch, today. */
    public static long getDayIndex() {
        // Counts 24-hour days from the epoch in UTC, not by local midnight.
        return System.currentTimeMillis() / (24L * 3600L * 1000L);
    }

    /** A time in seconds (or millis) as "yyyy-MM-dd". */
    public static String formatDate(long time) {
        // The time is normalized to seconds and then multiplied back, so any sub-second part is
        // dropped. It is formatted in the default time zone.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(normalizeTime(time) * 1000L));
    }

    public static String format(long time) {
        return formatDate(time);
    }

    public static String toDateString(long time) {
        return formatDate(time);
    }

    public static String formatDateTime(long time) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(normalizeTime(time) * 1000L));
    }

    /** Millis of a "yyyy-MM-dd" day; 0 when empty or no date. */
    public static long toMillis(String date) {
        try {
            // Parses to local midnight in the default time zone. Text that is not a date gives 0.
            return TextTool.isEmpty(date) ? 0L : new java.text.SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (java.text.ParseException e) {
            return 0L;
        }
    }
}
