/*
 * Exercises the notification screens through MainActivity and the test server. It covers listing,
 * opening the editor, creating a speed notification, renaming, switching event registration,
 * deleting, the trigger type picker and the name dialog rules. It also checks the action list and
 * descriptions of NotificationTemplateModel. The helpers read the activity from a field, so list
 * or startActivity must run before open, rename and picker. Features flags are global, so
 * resetFeatures restores them after each test. Results are checked on screen and by reading the
 * saved notification back from the server.
 */
package com.jalberix.wialon.presentation.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonArray
import com.jalberix.wialon.R
import com.jalberix.wialon.ServerTest
import com.jalberix.wialon.click
import com.jalberix.wialon.clickText
import com.jalberix.wialon.data.repository.notification.NotificationAction.REGISTER_EVENT_FOR_UNIT
import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.domain.entities.NotificationType.*
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.findText
import com.jalberix.wialon.idle
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.notifications.editing.NotificationEditController
import com.jalberix.wialon.presentation.notifications.editing.NotificationsTriggerTypeController
import com.jalberix.wialon.presentation.notifications.editing.SelectUnitsController
import com.jalberix.wialon.presentation.notifications.editing.TriggerTypeSpeed
import com.jalberix.wialon.presentation.notifications.type.geofence.GeoFenceSelectionController
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.wialon.presentation.support.EditNameController
import com.jalberix.wialon.texts
import com.jalberix.wialon.top
import com.jalberix.wialon.waitForTop
import com.jalberix.wialon.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Notifications list, create, edit, type picker and name dialog from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h640dp")
class NotificationsTest : ServerTest() {
    /**
     * Set by list or by tests that start the activity themselves; read by every other helper.
     */
    private lateinit var activity: MainActivity

    @After
    fun resetFeatures() = Features.run {
        isGeneralNotificationsEnabledRemote = true
        isNotificationsTriggerAlarmEnabledRemote = true
        isNotificationsTriggerParamsInMsgEnabledRemote = true
    }

    private fun list(): NotificationController {
        activity = startActivity()
        // Waiting for the Overspeed row tells callers that the list has loaded.
        return activity.waitForTop<NotificationController>().also { c ->
            waitUntil { c.view!!.findText("Overspeed").isNotEmpty() }
        }
    }

    private fun open(name: String): View {
        val list = activity.waitForTop<NotificationController>().view!!
        waitUntil { list.findText(name).isNotEmpty() }
        list.clickText(name)
        return activity.waitForTop<NotificationEditController>().view!!
    }

    /**
     * Throws for a missing id instead of returning null.
     */
    private fun <T : View> View.v(id: Int) = findViewById<T>(id)!!

    private fun View.text(id: Int) = v<TextView>(id).text.toString()

    /**
     * Fills in and confirms whichever name dialog is on top.
     */
    private fun rename(name: String) {
        activity.waitForTop<EditNameController<*>>().view!!.run {
            v<EditText>(R.id.nameTextView).setText(name)
            click(R.id.okButton)
        }
    }

    /**
     * Tapping the trigger type row pushes the type picker.
     */
    private fun picker(edit: View): View {
        edit.click(R.id.triggerType)
        return activity.waitForTop<NotificationsTriggerTypeController<*>>().view!!
    }

    @Test
    fun listShowsNotificationsAndOpensEditor() {
        val texts = list().view!!.texts()
        assertTrue(texts.containsAll(listOf("Low fuel", "Parameter in message", "Depot zone", "Geofences")))
        val edit = open("Depot zone")
        assertEquals(NotificationEditController.TAG, activity.router.backstack.last().tag())
        // Depot zone uses the fence 7_1 and the group gr7_2, so its hint lists Depot and Urban
        // after In:.
        waitUntil { edit.text(R.id.settingsTriggerTypeHint) == "In: Depot, Urban" }
    }

    @Test
    fun createsSpeedNotificationInTheUsersUnitsWithNoneListed() {
        // Starts with no notifications and with the user's measure set to 1, which the speed
        // labels show as mph.
        restartServer { it.add("notifications", JsonArray()); it["user"].asJsonObject.addProperty("measure", 1) }
        activity = startActivity()
        val list = activity.waitForTop<NotificationController>().view!!
        waitUntil { list.v<View>(R.id.noObjectsTextView).isShown }
        // The add action first shows the name dialog, then the unit selection, then the editor.
        list.v<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_add, 0)
        idle()
        rename("Gate")
        val units = activity.waitForTop<SelectUnitsController>().view!!
        waitUntil { units.findText("Van 3").isNotEmpty() }
        units.clickText("Van 3")
        units.click(R.id.doneImageButton)
        picker(activity.waitForTop<NotificationEditController>().view!!).clickText("Speed")
        activity.waitForTop<TriggerTypeSpeed<*>>().view!!.run {
            assertEquals("From, mph", v<TextInputLayout>(R.id.inputLayoutMin).hint.toString())
            v<EditText>(R.id.lowSpeedTextView).setText("20")
            v<EditText>(R.id.highSpeedTextView).setText("65")
            click(R.id.editDone)
        }
        activity.waitForTop<NotificationEditController>().view!!.run {
            // Only the list and the editor are left, because the picker and the speed screen have
            // been popped.
            assertEquals(2, activity.router.backstackSize)
            assertEquals("From 20 to 65 mph", text(R.id.settingsTriggerTypeHint))
            click(R.id.editDone)
        }
        val screen = activity.waitForTop<NotificationController>()
        waitUntil { screen.view!!.findText("Gate").isNotEmpty() }
        val saved = notificationNamed("Gate")!!
        // The new notification has type speed and holds unit 3, the one shown as Van 3.
        assertEquals("speed" to 3, saved["type"].asString to saved["items"].asJsonArray[0].asJsonObject["id"].asInt)
    }

    @Test
    fun editsAndDeletesNotification() {
        list()
        open("Overspeed").click(R.id.name)
        rename("Fast")
        activity.waitForTop<NotificationEditController>().view!!.run {
            assertEquals("Fast", text(R.id.nameHint))
            // The switch starts on for Overspeed, so one click turns it off and the saved actions
            // become an empty array.
            v<SwitchCompat>(R.id.registerEventForUnit).performClick()
            click(R.id.editDone)
        }
        waitUntil { activity.top() is NotificationController && notificationNamed("Fast") != null }
        assertEquals("[]", notificationNamed("Fast")!!["actions"].asString)
        assertEquals("A unit's speed is out of the limits", notificationNamed("Fast")!!["description"].asString)
        // Delete asks for confirmation; its positive button removes the notification on the server
        // and returns to the list.
        open("Fast").click(R.id.delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { activity.top() is NotificationController }
        assertNull(notificationNamed("Fast"))
    }

    @Test
    fun serverBelow2204HidesRegisterEvent() {
        // A version of 2100 is below 2204, so the editor hides the register-event switch.
        restartServer { it.addProperty("version", 2100) }
        list()
        val edit = open("Overspeed")
        waitUntil { edit.v<View>(R.id.registerEventForUnitLayout).visibility == View.GONE }
    }

    @Test
    fun typePickerMarksAndChangesType() {
        list()
        val edit = open("Overspeed")
        var types = picker(edit)
        // A type counts as checked when the check image in the row holding its text is shown.
        val checked = { t: String -> (types.findText(t)[0].parent as View).v<View>(R.id.checkImageView).isShown }
        assertTrue(checked("Speed") && !checked("Geofences"))
        // Clicking the type that is already current keeps the picker open.
        types.clickText("Speed")
        assertTrue(activity.top() is NotificationsTriggerTypeController<*>)
        // Clicking another type marks it, sets the editor's type hint and opens the geofence
        // selection above the picker.
        types.clickText("Geofences")
        assertTrue(checked("Geofences") && !checked("Speed"))
        assertEquals("Geofences", edit.text(R.id.triggerTypeHint))
        val fences = activity.waitForTop<GeoFenceSelectionController>().view!!
        waitUntil { fences.findText("Depot").isNotEmpty() }
        fences.clickText("Depot")
        fences.click(R.id.doneImageButton)
        // Done on the selection pops both it and the picker, so only the list and the editor
        // remain.
        waitUntil { activity.router.backstackSize == 2 && edit.text(R.id.settingsTriggerTypeHint) == "In: Depot" }
        // SOS has no settings, so the picker closes and the settings row is hidden.
        picker(edit).clickText("SOS button")
        assertTrue(activity.top() is NotificationEditController && !edit.v<View>(R.id.settingsTriggerType).isShown)
        // With all three remote flags off, only Geofences and Speed are left in the picker.
        Features.run {
            isGeneralNotificationsEnabledRemote = false
            isNotificationsTriggerAlarmEnabledRemote = false
            isNotificationsTriggerParamsInMsgEnabledRemote = false
        }
        types = picker(activity.waitForTop<NotificationEditController>().view!!)
        assertEquals(listOf("Geofences", "Speed"), types.v<View>(R.id.recyclerView).texts())
    }

    /**
     * Minimal controller that receives the name dialog's callbacks, so the test can see whether
     * cancel or nameChanged fired.
     */
    class NameTarget : Controller(), EditNameController.EditNameListener {
        var cancelled = false
        var name = ""
        override fun onCreateView(i: LayoutInflater, c: ViewGroup, s: Bundle?) = View(i.context)
        override fun cancel() { cancelled = true }
        override fun nameChanged(currentName: String) { name = currentName }
    }

    @Test
    fun nameDialogRules() {
        list()
        val target = NameTarget()
        activity.router.pushController(RouterTransaction.with(target))
        // With 3 as the second argument, OK is enabled for abc but not for a blank text, a text
        // with a leading space, or the two-letter ab.
        activity.router.pushController(RouterTransaction.with(EditNameController("", 3, target)))
        val dialog = activity.waitForTop<EditNameController<*>>().view!!
        val field = dialog.v<EditText>(R.id.nameTextView)
        val ok = { s: String -> field.setText(s); dialog.v<View>(R.id.okButton).isEnabled }
        assertEquals(listOf(false, false, false, true), listOf("  ", " abc", "ab", "abc").map(ok))
        // The IME Done action on an invalid name must not pass it to the target, so after
        // dismissing, only cancel has fired and the name is still empty.
        ok(" abc")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
        dialog.click(R.id.dismissButton)
        assertTrue(target.cancelled && target.name == "" && activity.top() == target)
    }

    @Test
    fun templateActionsAndDescriptions() {
        val t = NotificationTemplateModel("n", "", emptyList(), """[{"t":"email","p":{}}]""", SOS, "{}")
        // Adding the same action twice stores it once, as an event entry appended after the
        // existing email action.
        t.addNotificationAction(REGISTER_EVENT_FOR_UNIT)
        t.addNotificationAction(REGISTER_EVENT_FOR_UNIT)
        assertEquals("""[{"t":"email","p":{}},{"t":"event","p":{}}]""", t.actions)
        // Removing the action drops only the event entry.
        t.removeNotificationAction(REGISTER_EVENT_FOR_UNIT)
        assertEquals("""[{"t":"email","p":{}}]""", t.actions)
        val fences = listOf(GeoFenceDomainEntity(7, 1, "Depot"))
        val groups = listOf(GeoFencesGroup(7, 2, "Urban"))
        // Builds a template of the given type and params and renders its description, with one
        // fence 7_1 named Depot and one group gr7_2 named Urban.
        fun d(type: NotificationType, params: String, measure: Int = 0) =
            NotificationTemplateModel("n", "", emptyList(), "[]", type, params, measure)
                .getDescription(ApplicationProvider.getApplicationContext(), fences, groups)
        // Measure 0 gives km/h and measure 1 gives mph. For a parameter, type 1 reads "out of
        // range" and type 0 reads "in range". For geofences, type 0 reads In: and type 1 reads
        // Out:, with gr ids resolved against the groups. SOS gives an empty text.
        val speed = """{"min_speed":0,"max_speed":90}"""
        assertEquals(
            listOf(
                "From 0 to 90 km/h", "From 0 to 90 mph",
                "Road limit exceeded by more than 10 km/h", "fuel out of range 0 to 15", "fuel in range 0 to 15",
                "In: Depot, Urban", "Out: Urban", ""
            ),
            listOf(
                d(SPEED, speed), d(SPEED, speed, 1),
                d(SPEED_GIS, """{"speeding_tolerance":10}"""),
                d(PARAMETER_IN_MESSAGE, """{"param":"fuel","lower_bound":0,"upper_bound":15,"type":1}"""),
                d(PARAMETER_IN_MESSAGE, """{"param":"fuel","lower_bound":0,"upper_bound":15,"type":0}"""),
                d(GEOFENCES, """{"geozone_ids":"7_1,gr7_2","type":0}"""), d(GEOFENCES, """{"geozone_ids":"gr7_2","type":1}"""),
                d(SOS, "{}")
            )
        )
    }
}
