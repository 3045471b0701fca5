/*
 * Shared Robolectric helpers: ServerTest starts StandInTrackingServer on a free port before each
 * test, points WialonRepository at its base URL, and stops it afterwards. Top-level functions run
 * the main looper, poll for results that arrive from background threads within a ten-second limit,
 * read the top Conductor controller, and find or click views by their shown text. Tests start the
 * activity first, then use waitForTop or waitUntil before touching views, since network loads
 * finish off the main thread.
 */
package com.jalberix.wialon

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.bluelinelabs.conductor.Controller
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.data.repository.WialonRepository
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.stubs.StandInTrackingServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Starts the stand-in server on a free port, points the app at it and stops it after the test.
 */
abstract class ServerTest {
    lateinit var server: StandInTrackingServer

    @Before
    fun startServer() {
        // Port 0 lets the system choose the port, so the URL is read back from baseUrl.
        server = StandInTrackingServer.start(0)
        WialonRepository.setServerUrl(ApplicationProvider.getApplicationContext(), server.baseUrl)
    }

    @After
    fun stopServer() = server.stop()

    /** Restarts the stand-in server on a copy of its data changed by edit. */
    fun restartServer(edit: (JsonObject) -> Unit) {
        server.stop()
        // The edit works on a fresh parse of the default data file, so that file itself stays
        // unchanged.
        val data = JsonParser.parseString(File(StandInTrackingServer.DEFAULT_DATA_FILE).readText()).asJsonObject
        val file = File.createTempFile("server", ".json").apply { writeText(data.also(edit).toString()) }
        server = StandInTrackingServer.start(0, file)
        // The restarted server listens on a new port, so the repository has to be pointed at it
        // again.
        WialonRepository.setServerUrl(ApplicationProvider.getApplicationContext(), server.baseUrl)
    }

    /**
     * setup takes the activity through create, start and resume, and idle then runs the work
     * posted during start-up.
     */
    fun startActivity(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    fun serverCall(op: String, params: String = "{}"): JsonObject =
        server.handle(op, JsonParser.parseString(params).asJsonObject)

    fun notificationNamed(name: String): JsonObject? = serverCall("notifications").getAsJsonArray("items")
        .map { it.asJsonObject }.firstOrNull { it["name"].asString == name }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until the condition holds, while the network works off the main thread. */
fun waitUntil(condition: () -> Boolean) {
    // After ten seconds the check throws IllegalStateException with "Timed out waiting".
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Idling first lets callbacks posted from background threads reach the views before the
        // condition is checked.
        idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "Timed out waiting" }
        // The sleep gives background threads time to finish their network work.
        Thread.sleep(20)
    }
}

/**
 * The top controller is the last backstack entry, so this throws when the backstack is empty.
 */
fun MainActivity.top(): Controller = router.backstack.last().controller

inline fun <reified T : Controller> MainActivity.waitForTop(): T {
    // The view is awaited as well, since a newly pushed controller may not have inflated its view
    // yet.
    waitUntil { top() is T && top().view != null }
    return top() as T
}

/** The shown views under root whose text equals text. */
fun View.findText(text: String): List<TextView> = when {
    // Views that are not shown are skipped, so text inside a hidden parent is never matched.
    this is TextView && this.text.toString() == text && isShown -> listOf(this)
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).findText(text) }
    else -> emptyList()
}

fun View.texts(): List<String> = when {
    this is TextView && isShown -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

fun View.clickText(text: String) {
    // Climbs from the first match to the nearest ancestor with a click listener, because rows
    // often listen on their container; throws if no text matches.
    var view: View? = findText(text).first()
    while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
    view!!.performClick()
    idle()
}

fun View.click(id: Int) {
    requireViewById<View>(id).performClick()
    idle()
}
