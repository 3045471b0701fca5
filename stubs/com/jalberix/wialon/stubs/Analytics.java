/*
 * Stand-in for the analytics service, which can't be had here: events and screen views
 * are only logged.
 */
package com.jalberix.wialon.stubs;

import java.util.logging.Logger;

public final class Analytics {

    private static final Logger LOG = Logger.getLogger("Analytics");

    private Analytics() {
    }

    public static void postAnalyticsEvent(String event) {
        LOG.info("event: " + event);
    }

    public static void trackScreen(String screen) {
        LOG.info("screen: " + screen);
    }
}
