/*
 * Drives the geofences screen: choosing a row opens a name dialog, and after OK comes
 * GeoFenceNotificationController, where a unit is picked and the notification saved. open and fill
 * share the activity field a, so open runs first. fill stops once the result alert is showing, and
 * closeAlert checks the alert's message and dismisses it. The saved notification is then read back
 * from the server, and its params are decoded to check the geofence ids, the range type and the
 * logic.
 */
package com.jalberix.wialon.presentation.geofences

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.jalberix.wialon.*
import com.jalberix.wialon.click
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.geofences.geofencenotification.GeoFenceNotificationController
import com.jalberix.wialon.presentation.notifications.NotificationController
import com.jalberix.wialon.presentation.notifications.editing.SelectUnitsController
import com.jalberix.wialon.presentation.support.EditNameController
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Creating a geofence notification from the geofences screen. */
@RunWith(RobolectricTestRunner::class)
class GeoFenceNotificationTest : ServerTest() {
    private lateinit var a: MainActivity

    private fun open(row: String): EditNameController<*> {
        a = startActivity()
        // The geofences screen is reached through the toolbar menu of the first screen.
        a.top().view!!.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_geofences, 0)
        idle()
        val list = a.waitForTop<GeoFencesController>().view!!
        waitUntil { list.findText(row).isNotEmpty() }
        list.clickText(row)
        // The name dialog's controller type is inferred from the return type.
        return a.waitForTop()
    }

    private fun fill(row: String, outOfRange: Boolean = false, beforeSave: () -> Unit = {}): GeoFenceNotificationController<*> {
        val name = open(row).view!!
        name.findViewById<EditText>(R.id.nameTextView)!!.setText("N")
        name.click(R.id.okButton)
        // Read without waiting, because the OK click has already idled the looper.
        val screen = a.top() as GeoFenceNotificationController<*>
        screen.binding.unitsTextView.performClick()
        idle()
        val units = a.waitForTop<SelectUnitsController>().view!!
        waitUntil { units.findText("Truck 1").isNotEmpty() }
        units.clickText("Truck 1")
        units.click(R.id.doneImageButton)
        if (outOfRange) screen.binding.outOfRangeRadioButton.performClick()
        // Runs just before saving, so a test can change the server state that the save will meet.
        beforeSave()
        screen.binding.saveGeofenceNotificationButton.performClick()
        // Saving ends in an alert whether it succeeds or fails.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return screen
    }

    private fun closeAlert(message: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(message, dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * params is a JSON string inside the notification, so it is parsed a second time. The result
     * lists geozone_ids, type and lo in that order.
     */
    private fun geozone() = JsonParser.parseString(notificationNamed("N")!!["params"].asString).asJsonObject
        .let { p -> listOf("geozone_ids", "type", "lo").map { p[it].asString } }

    @Test
    fun createsNotificationOnGeofence() {
        fill("Depot", outOfRange = true)
        closeAlert("The notification was created")
        a.waitForTop<GeoFencesController>()
        a.onBackPressed()
        // Waits until the list holds five rows, the new notification among them.
        waitUntil { a.top() is NotificationController && a.top().view!!.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount == 5 }
        val n = notificationNamed("N")!!
        assertEquals("geozone" to "A unit enters or leaves a geofence", n["type"].asString to n["description"].asString)
        assertEquals(listOf(1), n["items"].asJsonArray.map { it.asJsonObject["id"].asInt })
        // A single geofence left by the unit is saved as 7_1 with type 1 and lo AND. In
        // groupInRangeUsesGrIds, a group the unit is inside is saved with the gr prefix, type 0
        // and OR.
        assertEquals(listOf("7_1", "1", "AND"), geozone())
    }

    @Test
    fun groupInRangeUsesGrIds() {
        fill("All depots")
        closeAlert("The notification was created")
        assertEquals(listOf("gr7_1", "0", "OR"), geozone())
    }

    @Test
    fun unreachableServerShowsErrorAndKeepsScreen() {
        // Stopping the server inside beforeSave makes only the save call fail.
        val screen = fill("Depot") { server.stop() }
        closeAlert("The notification was not created")
        assertSame(screen, a.top())
        assertNull(notificationNamed("N"))
    }

    @Test
    fun cancellingUnnamedClosesScreen() {
        // Dismissing the name dialog before any name is given closes it and leaves the geofences
        // list on top.
        open("Warehouse North").view!!.click(R.id.dismissButton)
        assertTrue(a.top() is GeoFencesController)
    }
}
