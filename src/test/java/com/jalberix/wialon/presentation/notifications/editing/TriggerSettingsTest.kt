/*
 * Covers the settings screens opened from the editor's trigger settings row: speed limits and road
 * speeding, parameter ranges picked from unit messages, geofence choice and range type, and the
 * rules for when Done is shown. open starts the activity and opens a notification by name, and
 * settings then taps the settings row. tap waits until a different controller with a view is on
 * top. hint reads the editor's summary, and saved presses Done and reads the notification back
 * from the server. Some tests first overwrite a notification through notification_update to set up
 * unusual params.
 */
package com.jalberix.wialon.presentation.notifications.editing

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.*
import com.jalberix.wialon.data.repository.WialonRepository
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.notifications.NotificationController
import com.jalberix.wialon.presentation.support.views.CheckableLinearLayout
import com.jalberix.wialon.presentation.support.views.SearchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The speed, parameter-in-message and geofence settings screens of the notification edit screen. */
@RunWith(RobolectricTestRunner::class)
class TriggerSettingsTest : ServerTest() {
    private lateinit var a: MainActivity

    private fun open(name: String) {
        a = startActivity()
        waitUntil { a.top().view!!.findText(name).isNotEmpty() }
        a.top().view!!.clickText(name)
    }

    private fun settings(name: String, failing: Boolean = false): View {
        open(name)
        // Set after the editor is open, so only the settings screen's load fails.
        if (failing) WialonRepository.setServerUrl(ApplicationProvider.getApplicationContext(), "http://127.0.0.1:1/")
        return reopen()
    }

    private fun reopen() = edit().tap(R.id.settingsTriggerType)
    private fun edit() = a.waitForTop<NotificationEditController>().view!!
    private fun hint() = edit().requireViewById<TextView>(R.id.settingsTriggerTypeHint).text.toString()

    private fun View.tap(id: Int): View {
        val before = a.top()
        requireViewById<View>(id).performClick()
        // The new screen is usable only once the top controller has changed and has its view.
        waitUntil { a.top() != before && a.top().view != null }
        return a.top().view!!
    }

    private fun View.type(id: Int, text: String) = requireViewById<EditText>(id).setText(text)
    private fun View.isOn(id: Int) = requireViewById<View>(id).isShown

    private fun saved(name: String): JsonObject {
        edit().click(R.id.editDone)
        a.waitForTop<NotificationController>()
        return notificationNamed(name)!!
    }

    private fun JsonObject.params(vararg keys: String) =
        JsonParser.parseString(this["params"].asString).asJsonObject.let { p -> keys.map { p[it].asString } }

    @Test
    fun setsSpeedLimitsThenRoadSpeeding() {
        val s = settings("Overspeed")
        s.type(R.id.lowSpeedTextView, "20")
        s.type(R.id.highSpeedTextView, "110")
        s.click(R.id.editDone)
        assertEquals("From 20 to 110 km/h", hint())
        val road = reopen()
        // controlType opens a dialog in which the road option switches to speeding over the road
        // limit, with a single tolerance field.
        val dialog = road.tap(R.id.controlType)
        dialog.click(R.id.roadRadioButton)
        dialog.click(R.id.btn_ok)
        road.type(R.id.lowSpeedTextView, "15")
        road.click(R.id.editDone)
        assertEquals("Road limit exceeded by more than 15 km/h", hint())
        val n = saved("Overspeed")
        assertEquals("speeding_gis", n["type"].asString)
        // Road speeding is saved as type speeding_gis with the tolerance 15.
        assertEquals(listOf("15"), n.params("speeding_tolerance"))
    }

    @Test
    fun setsAParameterRangeFromTheUnitsMessages() {
        val p = settings("Low fuel")
        val search = p.requireViewById<SearchView>(R.id.searchView)
        // The search starts filled with the current parameter, fuel_level.
        waitUntil { search.text == "fuel_level" }
        search.setText("")
        waitUntil { p.findText("odometer").isNotEmpty() }
        // The parameter list offers odometer but not door_open.
        assertTrue(p.findText("door_open").isEmpty())
        p.clickText("temperature")
        val r = a.waitForTop<TriggerTypeParamInMessage<*>>().view!!
        // The range screen starts on out of range; switching to in range saves type 0.
        assertTrue(r.requireViewById<RadioButton>(R.id.outRadioButton).isChecked)
        r.type(R.id.lowValueTextView, "-5")
        r.type(R.id.highValueTextView, "30")
        r.click(R.id.inRadioButton)
        r.click(R.id.editDone)
        // Bounds are shown as decimals, so -5 becomes -5.0.
        assertEquals("temperature in range -5.0 to 30.0", hint())
        assertEquals(listOf("temperature", "-5.0", "30.0", "0"),
            saved("Low fuel").params("param", "lower_bound", "upper_bound", "type"))
    }

    @Test
    fun picksGeofencesToLeave() {
        val g = settings("Depot zone")
        waitUntil { g.findText("Urban").isNotEmpty() }
        val names = listOf("Depot", "Warehouse North", "City centre", "All depots", "Urban")
        fun checked() = names.map { (g.findText(it)[0].parent as CheckableLinearLayout).isChecked }
        // Depot and the group Urban start checked, and City centre is added after them.
        assertEquals(listOf(true, false, false, false, true), checked())
        g.clickText("City centre")
        g.click(R.id.outRadioButton)
        g.click(R.id.doneImageButton)
        assertEquals("Out: Depot, Urban, City centre", hint())
        // The ids keep their order, gr marks the group, and type 1 means leaving.
        assertEquals(listOf("7_1,gr7_2,7_3", "1"), saved("Depot zone").params("geozone_ids", "type"))
    }

    @Test
    fun newTypeParameterInMessageOpensItsSettingsAboveThePicker() {
        open("Depot zone")
        // Choosing Parameter in message as a new type opens its parameter list, and finishing the
        // range returns straight to the editor with a backstack of two.
        edit().tap(R.id.triggerType).clickText("Parameter in message")
        val p = a.waitForTop<TriggerTypeParamInMessageController<*>>().view!!
        waitUntil { p.findText("temperature").isNotEmpty() }
        p.clickText("temperature")
        val r = a.waitForTop<TriggerTypeParamInMessage<*>>().view!!
        r.type(R.id.lowValueTextView, "1")
        r.type(R.id.highValueTextView, "2")
        r.click(R.id.inRadioButton)
        r.click(R.id.editDone)
        assertEquals("temperature in range 1.0 to 2.0", hint())
        assertEquals(2, a.router.backstackSize)
    }

    @Test
    fun speedDoneOnlyWhileLowIsBelowHigh() {
        val s = settings("Overspeed")
        // Done shows after high 60 and hides when low is also 60. It shows again for a low of 59,
        // then hides for an empty high, for a high of 50 below 59, and for an empty low.
        val shown = listOf(R.id.highSpeedTextView to "60", R.id.lowSpeedTextView to "60", R.id.lowSpeedTextView to "59",
            R.id.highSpeedTextView to "", R.id.highSpeedTextView to "50", R.id.lowSpeedTextView to "")
            .map { (id, text) -> s.type(id, text); s.isOn(R.id.editDone) }
        assertEquals(listOf(true, false, true, false, false, false), shown)
    }

    @Test
    fun speedSettingsSaveOverParametersThatAreNoObject() {
        // params becomes a JSON array instead of an object, yet the speed screen still saves, with
        // the high defaulting to 100.
        serverCall("notification_update", """{"notification":{"id":1,"name":"Overspeed","type":"speed","actions":"[]",
            "params":"[]","items":[{"id":1}]}}""")
        val s = settings("Overspeed")
        s.type(R.id.lowSpeedTextView, "20")
        s.click(R.id.editDone)
        assertEquals("From 20 to 100 km/h", hint())
    }

    @Test
    fun parameterRangeOfATypedNameForAGroup() {
        // The params have no param key and the item is group 102, so the parameter name is typed
        // into the search box.
        serverCall("notification_update", """{"notification":{"id":3,"name":"Low fuel","type":"msg_param","actions":"[]",
            "params":"{\"lower_bound\":1,\"upper_bound\":2,\"type\":0}","items":[{"id":102,"group":true}]}}""")
        val p = settings("Low fuel")
        waitUntil { p.findText("battery_voltage").isNotEmpty() }
        p.requireViewById<SearchView>(R.id.searchView).setText("custom")
        // Done on the search takes the typed name custom to the range screen, which starts on in
        // range because type is 0.
        val r = p.tap(R.id.doneImageButton)
        assertTrue(r.requireViewById<RadioButton>(R.id.inRadioButton).isChecked)
        // Done stays shown for a low of -. and for 2. It hides for 3 above the high of 2 and for
        // an empty high, and shows again once the high is 3.
        val shown = listOf(R.id.lowValueTextView to "-.", R.id.lowValueTextView to "2", R.id.lowValueTextView to "3", R.id.highValueTextView to "",
            R.id.highValueTextView to "3").map { (id, text) -> r.type(id, text); r.isOn(R.id.editDone) }
        assertEquals(listOf(true, true, false, false, true), shown)
        r.click(R.id.outRadioButton)
        r.click(R.id.editDone)
        // Equal bounds of 3 are accepted, and out of range gives "out of range".
        assertEquals("custom out of range 3.0 to 3.0", hint())
    }

    @Test
    fun failedParameterLoadShowsTheEmptyText() {
        val p = settings("Low fuel", failing = true)
        waitUntil { p.isOn(R.id.noObjectsTextView) }
    }
}
