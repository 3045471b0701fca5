/*
 * Starts MainActivity against the test server and checks that its first screen is the
 * notifications list, which shows the server's notifications once they load.
 */
package com.jalberix.wialon

import com.jalberix.wialon.presentation.notifications.NotificationController
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest : ServerTest() {

    @Test
    fun startsOnTheNotificationsList() {
        val activity = startActivity()
        val screen = activity.waitForTop<NotificationController>()
        // Loading runs off the main thread, so the list is polled until a known row appears.
        waitUntil { screen.view!!.findText("Overspeed").isNotEmpty() }
        println("First screen: " + screen.view!!.texts().joinToString(" | "))
        assertTrue(screen.view!!.findText("Depot zone").isNotEmpty())
    }
}
