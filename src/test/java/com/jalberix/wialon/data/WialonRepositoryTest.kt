/*
 * Calls WialonRepository directly against the test server. It checks that server errors arrive as
 * ServerException with the server's code, and that a server nobody answers on yields a failed
 * Result.
 */
package com.jalberix.wialon.data

import androidx.test.core.app.ApplicationProvider
import com.jalberix.wialon.ServerTest
import com.jalberix.wialon.data.repository.WialonRepository
import com.jalberix.wialon.data.repository.WialonRepository.ServerException
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.wialon.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** WialonRepository against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class WialonRepositoryTest : ServerTest() {
    private val repo by lazy { WialonRepository(ApplicationProvider.getApplicationContext()) }

    /**
     * Turns a callback-style repository call into its Result by running the main looper until the
     * callback has fired.
     */
    private fun <T> await(call: ((Result<T>) -> Unit) -> Unit): Result<T> {
        var result: Result<T>? = null
        call { result = it }
        waitUntil { result != null }
        return result!!
    }

    /**
     * Builds an SOS template for item 101; id lets a test aim at a particular notification.
     */
    private fun template(name: String, id: Long = 0) = NotificationTemplateModel(
        name, "", listOf(ItemModel(101, null, null, true, null)), "[]", NotificationType.SOS, "{}", 0, id
    )

    @Test
    fun failures() {
        val delete = await<Unit> { repo.deleteNotification(template("", 99), it) }
        assertEquals(5, (delete.exceptionOrNull() as ServerException).code)
        val password = await<Unit> { repo.changePassword("wrong", "x", it) }
        assertEquals(7, (password.exceptionOrNull() as ServerException).code)
        // Points the repository at port 1 on the loopback address, where loading is expected to
        // fail.
        WialonRepository.setServerUrl(ApplicationProvider.getApplicationContext(), "http://127.0.0.1:1/")
        assertTrue(await(repo::loadNotifications).isFailure)
    }
}
