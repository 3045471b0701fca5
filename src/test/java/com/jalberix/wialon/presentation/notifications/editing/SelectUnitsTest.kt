/*
 * Checks SelectUnitsController as opened from the units row of a notification editor. It covers
 * the group and unit tabs, case-insensitive search that keeps checks, when Done is shown, showing
 * the list again after recreation, and the empty text after a failed load. picker opens a
 * notification by name and returns the selection view. Its failing flag points the repository at
 * an unusable port only after the editor is open, so only the selection's load fails. The row
 * helpers find a text and act on its parent row, a CheckableLinearLayout.
 */
package com.jalberix.wialon.presentation.notifications.editing

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.jalberix.wialon.*
import com.jalberix.wialon.data.repository.WialonRepository
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.NotificationController
import com.jalberix.wialon.presentation.support.views.CheckableLinearLayout
import com.jalberix.wialon.presentation.support.views.SearchView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Picking the units or groups of a notification in SelectUnitsController. */
@RunWith(RobolectricTestRunner::class)
class SelectUnitsTest : ServerTest() {
    private lateinit var a: MainActivity

    private fun picker(name: String, failing: Boolean = false): View {
        a = startActivity()
        waitUntil { a.top().view!!.findText(name).isNotEmpty() }
        a.top().view!!.clickText(name)
        if (failing) WialonRepository.setServerUrl(ApplicationProvider.getApplicationContext(), "http://127.0.0.1:1/")
        a.waitForTop<NotificationEditController>().view!!.requireViewById<View>(R.id.units).performClick()
        return a.waitForTop<SelectUnitsController>().view!!
    }

    private fun View.shows(n: Int) = waitUntil { requireViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == n }
    private fun View.wait(name: String) = waitUntil { findText(name).isNotEmpty() }
    /**
     * A row's check state is held by the parent layout of its text.
     */
    private fun View.checked(vararg names: String) = names.map { (findText(it)[0].parent as CheckableLinearLayout).isChecked }
    private fun View.search(q: String) = requireViewById<SearchView>(R.id.searchView).setText(q)
    private fun View.tick(name: String) = (findText(name)[0].parent as View).performClick().also { idle() }
    private fun View.tab(t: String) = requireViewById<View>(R.id.chips).clickText(t)
    private val View.done get() = requireViewById<View>(R.id.doneImageButton).isShown

    @Test
    fun picksUnitsInsteadOfAGroup() {
        val v = picker("Road speed limit")
        v.wait("Trucks")
        // Road speed limit starts with the group Trucks, so the groups tab shows it as the only
        // checked row.
        assertEquals(listOf(true, false), v.checked("Trucks", "City fleet"))
        v.tab("Units")
        v.wait("Van 3")
        // The search matches both trucks and hides the other units.
        v.search("truck")
        v.shows(2)
        v.tick("Truck 1")
        v.tick("Truck 2")
        v.requireViewById<View>(R.id.doneImageButton).performClick()
        val edit = a.waitForTop<NotificationEditController>().view!!
        // Picking units replaces the group, and the hint joins the unit names with commas.
        assertEquals("Truck 1, Truck 2", edit.requireViewById<TextView>(R.id.unitsHint).text.toString())
        edit.requireViewById<View>(R.id.editDone).performClick()
        a.waitForTop<NotificationController>()
        assertEquals(listOf("Truck 1", "Truck 2"),
            notificationNamed("Road speed limit")!!["items"].asJsonArray.map { it.asJsonObject["name"].asString })
    }

    @Test
    fun filtersByNameIgnoringCaseAndKeepsChecks() {
        val v = picker("Overspeed")
        v.wait("Car 4")
        (a.top() as SelectUnitsController).onItemsLoaded((v.requireViewById<RecyclerView>(R.id.recyclerView).adapter as SelectUnitsController.ItemsAdapter).items + ItemModel(9, null, null, false, null))
        v.shows(5)
        v.search("TRUCK")
        v.shows(2)
        v.search("van")
        v.shows(1)
        v.tick("Van 3")
        // Clearing the search brings back all five rows, together with the check made while the
        // list was filtered.
        v.search("")
        v.shows(5)
        // Truck 1 and Truck 2 start checked for Overspeed, and Van 3 was checked while filtered.
        assertEquals(listOf(true, true, true, false), v.checked("Truck 1", "Truck 2", "Van 3", "Car 4"))
    }

    @Test
    fun doneShowsOnlyWhileTheTabHasACheck() {
        val v = picker("Overspeed")
        v.wait("Car 4")
        // Done starts shown while Overspeed's trucks are checked. Unticking both hides it, and
        // ticking Car 4 shows it again. The groups tab hides it until Trucks is ticked, because
        // each tab counts only its own checks.
        val shown = mutableListOf(v.done)
        v.tick("Truck 1")
        v.tick("Truck 2")
        shown += v.done
        v.tick("Car 4")
        shown += v.done
        v.tab("Groups")
        v.wait("Trucks")
        shown += v.done
        v.tick("Trucks")
        shown += v.done
        assertEquals(listOf(true, false, true, false, true), shown)
    }

    @Test
    fun keptControllerShowsItsListOnANewView() {
        picker("Overspeed").wait("Car 4")
        val c = a.top()
        // Recreating the activity keeps the controller c, which must show its loaded list on the
        // new view.
        a.recreate()
        waitUntil { c.view?.findText("Car 4")?.isNotEmpty() == true }
    }

    @Test
    fun failedLoadShowsTheEmptyText() {
        val v = picker("Overspeed", failing = true)
        waitUntil { v.requireViewById<View>(R.id.noObjectsTextView).isShown }
    }
}
