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

    private fun <T> await(call: ((Result<T>) -> Unit) -> Unit): Result<T> {
        var result: Result<T>? = null
        call { result = it }
        waitUntil { result != null }
        return result!!
    }

    private fun template(name: String, id: Long = 0) = NotificationTemplateModel(
        name, "", listOf(ItemModel(101, null, null, true, null)), "[]", NotificationType.SOS, "{}", 0, id
    )

    @Test
    fun roundTrip() {
        val list = await(repo::loadNotifications).getOrThrow()
        assertEquals(listOf("Overspeed", "Road speed limit", "Low fuel", "Depot zone"), list.map { it.name })
        assertEquals(listOf("Truck 1", "Truck 2"), list[0].items.map { it.name })
        assertEquals(NotificationType.SPEED_GIS, list[1].controlType)
        val id = await<Long> { repo.createNotification(template("Gate"), it) }.getOrThrow()
        assertEquals("alarm", notificationNamed("Gate")!!["type"].asString)
        await<Long> { repo.updateNotification(template("Gate 2", id), it) }.getOrThrow()
        assertEquals(id, notificationNamed("Gate 2")!!["id"].asLong)
        await<Unit> { repo.deleteNotification(template("", id), it) }.getOrThrow()
        assertNull(notificationNamed("Gate 2"))
        assertEquals(4, await<List<ItemModel>> { repo.loadItems(true, it) }.getOrThrow().size)
        val group = await<List<ItemModel>> { repo.loadItems(false, it) }.getOrThrow()[0]
        assertEquals("Trucks" to listOf(1L, 2L), group.name to group.unitsIds)
        val params = await<List<Pair<String, String>>> { repo.loadMessageParameters(listOf(1, 3), it) }
        assertTrue(params.getOrThrow().containsAll(listOf("fuel_level" to "43.5", "door_open" to "0")))
        val (fences, groups) = await(repo::loadGeofences).getOrThrow()
        assertEquals("Warehouse North" to "Urban", fences[1].name to groups[1].name)
        assertEquals(2301, await(repo::loadServerVersion).getOrThrow())
        await<Unit> { repo.changePassword("secret", "new", it) }.getOrThrow()
        assertTrue(serverCall("change_password", """{"old":"new","new":"x"}""").entrySet().isEmpty())
    }

    @Test
    fun failures() {
        val delete = await<Unit> { repo.deleteNotification(template("", 99), it) }
        assertEquals(5, (delete.exceptionOrNull() as ServerException).code)
        val password = await<Unit> { repo.changePassword("wrong", "x", it) }
        assertEquals(7, (password.exceptionOrNull() as ServerException).code)
        WialonRepository.setServerUrl(ApplicationProvider.getApplicationContext(), "http://127.0.0.1:1/")
        assertTrue(await(repo::loadNotifications).isFailure)
    }
}
