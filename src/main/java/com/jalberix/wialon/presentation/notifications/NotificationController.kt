/*
 * Lists the notifications and runs the add flow through callbacks and ControllerEvents. A name
 * arrives through nameChanged, either as the name screen's listener or through
 * OnNotificationNameChanged. nameChanged stores the name in newName and pushes
 * SelectUnitsController. When OnItemsSelected arrives, a template is built from newName, the
 * chosen items and the last loaded measureSystem, and NotificationEditController replaces the top
 * screen. The list reloads on every attach and each time a screen above is popped; tapping a row
 * opens the edit screen for that notification.
 */
package com.jalberix.wialon.presentation.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerListBinding
import com.jalberix.wialon.databinding.ItemTitleSubtitleBinding
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.ControllerEvent
import com.jalberix.wialon.presentation.ControllerEventListener
import com.jalberix.wialon.presentation.geofences.GeoFencesController
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.editing.NotificationEditController
import com.jalberix.wialon.presentation.notifications.editing.SelectUnitsController
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.wialon.presentation.notifications.utils.getNameForNotificationType
import com.jalberix.wialon.presentation.settings.passwordchange.PasswordChangeController
import com.jalberix.wialon.presentation.support.EditNameController
import com.jalberix.wialon.presentation.support.setVisible

/**
 * The root screen: the notifications on the server. Its add action asks for a name, then the
 * units, then opens the edit screen on the new notification.
 */
class NotificationController :
    BaseController<NotificationsContract.ContractView, NotificationsContract.Presenter>,
    NotificationsContract.ContractView, EditNameController.EditNameListener {

    constructor() : super()

    @Suppress("unused")
    constructor(args: Bundle) : super(args)

    private lateinit var binding: ControllerListBinding
    private val adapter = NotificationsAdapter()
    /**
     * Held from nameChanged until OnItemsSelected builds the template; empty before any name is
     * given.
     */
    private var newName = ""
    /**
     * Measure system from the last successful load, copied into new templates; 0 until a load
     * succeeds.
     */
    private var measureSystem = 0

    /**
     * MvpController registers this with the activity's event manager while the controller has an
     * activity, so events still reach it when other screens are on top.
     */
    override val controllerEventListener = object : ControllerEventListener {
        override fun onControllerEvent(controllerEvent: ControllerEvent) {
            when (controllerEvent) {
                is OnNotificationNameChanged -> nameChanged(controllerEvent.name)
                is OnItemsSelected -> {
                    // Apart from newName, the chosen items and measureSystem, the new template
                    // starts from fixed empty values: "", "[]", null and "{}".
                    val template = NotificationTemplateModel(
                        newName, "", controllerEvent.items, "[]", null, "{}",
                        measureSystem
                    )
                    // replaceTopController swaps out whatever screen is on top instead of stacking
                    // the edit screen above it.
                    router.replaceTopController(
                        RouterTransaction.with(NotificationEditController(template))
                            .tag(NotificationEditController.TAG)
                            .pushChangeHandler(FadeChangeHandler(false))
                            .popChangeHandler(FadeChangeHandler(true))
                    )
                }
            }
        }
    }

    override fun createPresenter() = getComponent().notificationsPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerListBinding.inflate(inflater, container, false)
        binding.toolbar.setTitle(R.string.notifications)
        binding.toolbar.inflateMenu(R.menu.menu_notifications)
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // The name screen gets this controller as its listener, along with this class's
                // qualified name, which the unit picker also receives later.
                R.id.action_add -> push(
                    EditNameController("", this, NotificationController::class.qualifiedName)
                )
                R.id.action_geofences -> push(GeoFencesController())
                R.id.action_change_password -> push(PasswordChangeController())
            }
            // Returns true for every item, ids not listed here included, so the toolbar treats
            // each click as handled.
            true
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        binding.recyclerView.adapter = adapter
        return binding.root
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Reloads on every attach, not only the first one.
        loadNotifications()
    }

    // The screens above keep this view attached, so closing them brings no onAttach.
    override fun onChangeEnded(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.onChangeEnded(changeHandler, changeType)
        // POP_ENTER means a screen above was popped and this one is showing again; other change
        // types don't reload.
        if (changeType == ControllerChangeType.POP_ENTER) loadNotifications()
    }

    private fun loadNotifications() {
        // onNotificationsLoaded or onFailure hides the progress again.
        setVisible(true, binding.progressBar)
        presenter.loadNotifications()
    }

    override fun onNotificationsLoaded(notifications: List<NotificationTemplateModel>, measureSystem: Int) {
        // Stored before the list update so that any template built afterwards uses this value.
        this.measureSystem = measureSystem
        // The adapter list is replaced whole, and notifyDataSetChanged then redraws every row.
        adapter.notifications = notifications
        adapter.notifyDataSetChanged()
        setVisible(false, binding.progressBar)
        // The empty text shows only when the server returned no notifications.
        setVisible(notifications.isEmpty(), binding.noObjectsTextView)
    }

    override fun onFailure() {
        setVisible(false, binding.progressBar)
        setVisible(true, binding.noObjectsTextView)
    }

    override fun nameChanged(currentName: String) {
        newName = currentName
        // Opens the unit picker with nothing chosen; the choice is handled when OnItemsSelected
        // arrives.
        push(SelectUnitsController(true, emptyList(), NotificationController::class.qualifiedName))
    }

    /**
     * The tag defaults to null; only the edit screen is pushed with
     * NotificationEditController.TAG, the same tag the add flow sets.
     */
    private fun push(controller: Controller, tag: String? = null) {
        router.pushController(
            RouterTransaction.with(controller).tag(tag)
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    inner class NotificationsAdapter : RecyclerView.Adapter<NotificationsAdapter.ViewHolder>() {
        var notifications: List<NotificationTemplateModel> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(ItemTitleSubtitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = notifications.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val notification = notifications[position]
            holder.binding.root.setTitle(notification.name)
            // A row with no controlType gets a null subtitle; any other row shows the name for its
            // type.
            holder.binding.root.setSubtitle(notification.controlType?.let {
                // activity!! throws if a row binds while the controller has no activity.
                getNameForNotificationType(applicationContext = activity!!.applicationContext, notificationType = it)
            })
            holder.binding.root.setOnClickListener {
                // Opens the edit screen for this row's template, with the same tag as the one the
                // add flow opens.
                push(NotificationEditController(notification), NotificationEditController.TAG)
            }
        }

        inner class ViewHolder(val binding: ItemTitleSubtitleBinding) : RecyclerView.ViewHolder(binding.root)
    }

    /**
     * Carries a name from the name screen; handled the same way as the nameChanged callback.
     */
    data class OnNotificationNameChanged(val name: String) : ControllerEvent

    /**
     * Carries the chosen units or groups; handling it ends the add flow.
     */
    data class OnItemsSelected(val items: List<ItemModel>) : ControllerEvent
}
