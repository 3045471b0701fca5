package com.jalberix.wialon.presentation.settings

import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.jalberix.wialon.*
import com.jalberix.wialon.R
import com.jalberix.wialon.data.repository.WialonRepository
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.notifications.NotificationController
import com.jalberix.wialon.stubs.StandInTrackingServer
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Changing the password on the Compose screen; the server starts before the rule's activity. */
@RunWith(RobolectricTestRunner::class)
class PasswordChangeTest {
    private lateinit var server: StandInTrackingServer
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            // Port 0 lets the system pick a free port; baseUrl reports the port actually bound.
            server = StandInTrackingServer.start(0)
            WialonRepository.setServerUrl(ApplicationProvider.getApplicationContext(), server.baseUrl)
        }

        override fun after() = server.stop()
    }).around(compose)

    private fun type(old: String, new: String, repeat: String) {
        mapOf("Current password" to old, "New password" to new, "Repeat new password" to repeat)
            .forEach { (label, text) -> compose.onNodeWithText(label).performTextReplacement(text) }
    }

    private fun confirmShows(text: String) {
        compose.onNodeWithText("Confirm").performClick()
        waitUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Changing from password to the same password succeeds only if password is the current one,
     * and it leaves the stored password as it was; a mismatch answers with an error.
     */
    private fun passwordIs(password: String) = !server.handle("change_password",
        JsonParser.parseString("""{"old":"$password","new":"$password"}""").asJsonObject).has("error")

    private fun open() {
        compose.activity.waitForTop<NotificationController>().view!!.findViewById<Toolbar>(R.id.toolbar)!!
            .menu.performIdentifierAction(R.id.action_change_password, 0)
        idle()
    }

    @Test
    fun changesPassword() {
        open()
        type("secret", "new1", "new1")
        compose.onNodeWithText("Confirm").performClick()
        // Success is seen as the screen closing back to the NotificationController.
        waitUntil { compose.activity.top() is NotificationController }
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast())
        assertTrue(passwordIs("new1"))
    }

    @Test
    fun badInputChangesNothing() {
        open()
        // An empty repeat field keeps Confirm disabled, so nothing is sent.
        type("secret", "new1", "")
        compose.onNodeWithText("Confirm").assertIsNotEnabled()
        type("wrong", "new1", "new1")
        confirmShows("Wrong current password")
        type("secret", "new1", "new2")
        confirmShows("The new password and its repeat differ")
        // None of the three refused attempts altered the password the first attempt expected.
        assertTrue(passwordIs("secret"))
    }
}
