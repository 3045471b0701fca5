/*
 * Stand-in for the analytics service, which can't be had here: events and screen views
 * are only logged and the last MAX_EVENTS of them kept in memory, readable by events().
 */
package com.jalberix.wialon.stubs;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

public final class Analytics {

    public static final int MAX_EVENTS = 100;
    private static final Logger LOG = Logger.getLogger(Analytics.class.getName());
    private static final LinkedList<String> EVENTS = new LinkedList<>();

    private Analytics() {
    }

    public static void postAnalyticsEvent(String event) {
        record("event:" + event);
    }

    public static void trackScreen(String screen) {
        record("screen:" + screen);
    }

    /** The kept entries, oldest first, as "event:<name>" or "screen:<name>". */
    public static synchronized List<String> events() {
        return List.copyOf(EVENTS);
    }

    public static synchronized void clear() {
        EVENTS.clear();
    }

    private static synchronized void record(String entry) {
        LOG.info("analytics " + entry);
        EVENTS.addLast(entry);
        if (EVENTS.size() > MAX_EVENTS) {
            EVENTS.removeFirst();
        }
    }
}
