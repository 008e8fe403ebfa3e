/*
 * Static helpers that map each reader action to one analytics event name and its parameters; each
 * overload sends a different event, so callers choose the event by the method they call.
 */
package com.fentera.comi.reader.stat;

import com.fentera.comi.support.stat.Analytics;

/**
 * The reader's clicks and choices, reported as analytics events.
 */
public class ReaderLogger {

    private ReaderLogger() {
    }

    public static void logEvent(String action, String page) {
        Analytics.report("reader_event", "action", action, "page", page);
    }

    public static void logClick(String name) {
        Analytics.report("reader_click", "name", name);
    }

    public static void logExitDialog(String button) {
        Analytics.report("reader_exit_dialog", "button", button);
    }

    public static void log(String name) {
        Analytics.report("reader_bar", "name", name);
    }

    /**
     * contentId is sent as the content_id parameter and is turned into text by Analytics.report.
     */
    public static void log(long contentId, String name) {
        Analytics.report("reader_ad", "content_id", contentId, "name", name);
    }

    public static void report(String name) {
        Analytics.report("reader_cut", "name", name);
    }
}
