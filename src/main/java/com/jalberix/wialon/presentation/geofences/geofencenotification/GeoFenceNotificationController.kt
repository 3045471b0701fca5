/*
 * Builds a geofence notification for either one geofence or one geofence group and hands it to the
 * presenter. The user sets a name through EditNameController and picks units through
 * SelectUnitsController, whose result arrives as an OnItemsSelected event; the save button shows
 * only once both are set. Save either runs saveNotification directly or, when a target controller
 * exists, calls its onNotificationNeedSave; geoFenceUpdated and geoFencesGroupUpdated then run
 * saveNotification. The presenter reports back through notificationCreated or
 * notificationNotCreated. Selected items, geofence and group are kept in args so the Bundle
 * constructor can rebuild them.
 */
package com.jalberix.wialon.presentation.geofences.geofencenotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.gson.JsonObject
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerGeofenceNotificationBinding
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.ControllerEvent
import com.jalberix.wialon.presentation.ControllerEventListener
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.geofences.geofencesgroups.GeoFencesGroupModel
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.editing.SelectUnitsController
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.wialon.presentation.notifications.utils.getTextForNotificationType
import com.jalberix.wialon.presentation.support.EditNameController
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.visible

class GeoFenceNotificationController<T> :
        BaseController<GeoFenceNotificationContract.ContractView, GeoFenceNotificationContract.Presenter>,
        GeoFenceNotificationContract.ContractView,
        EditNameController.EditNameListener
        where T : Controller, T : GeoFenceNotificationController.NotificationListener {
    // Returns early without a view because every branch touches binding. OnItemsSelected replaces
    // the whole selection, recomputes save visibility, writes the list to args, shows the joined
    // names and pops the top controller, the units picker pushed from onCreateView.
    override val controllerEventListener = object : ControllerEventListener {
        override fun onControllerEvent(controllerEvent: ControllerEvent) {
            if (view == null) return
            when (controllerEvent) {
                is OnItemsSelected -> {
                    selectedItems.clear()
                    selectedItems.addAll(controllerEvent.items)
                    setVisible(controllerEvent.items.isNotEmpty() && currentName.isNotEmpty(), binding.saveGeofenceNotificationButton)
                    // Storing the list in args lets the Bundle constructor restore the same
                    // selection.
                    args.putParcelableArrayList(ARG_SELECTED_ITEMS, selectedItems)
                    binding.unitsTextView.setSubtitle(formatItemsName(controllerEvent.items))
                    router.popCurrentController()
                } else -> {}
            }
        }
    }
    // Passed unchanged as triggerType of the created template; the first element also decides the
    // flag handed to SelectUnitsController.
    private var selectedItems: ArrayList<ItemModel> = arrayListOf()
    private var geoFence: GeoFenceWithVisibleState? = null
    private var geoFencesGroup: GeoFencesGroupModel? = null
    private var currentName: String = ""
    // True only for controllers built from an entity and listener; onAttach uses it to open the
    // name editor once.
    private var isNewInstance: Boolean = false

    lateinit var binding: ControllerGeofenceNotificationBinding

    // Restore path: isNewInstance stays false, so the name editor is not opened again on attach.
    constructor(args: Bundle) : super(args) {
        this.selectedItems.addAll(args.getParcelableArrayList(ARG_SELECTED_ITEMS) ?: arrayListOf())
        geoFence = args.getParcelable(ARG_GEO_FENCE)
        geoFencesGroup = args.getParcelable(ARG_GEO_FENCES_GROUP)
    }

    // The listener becomes targetController, which switches the save button to delegating instead
    // of saving directly.
    constructor(geoFence: GeoFenceWithVisibleState, listener: T) : super() {
        this.targetController = listener
        isNewInstance = true
        this.geoFence = geoFence
        args.putParcelable(ARG_GEO_FENCE, geoFence)
    }

    constructor(geoFencesGroup: GeoFencesGroupModel, listener: T) : super() {
        this.targetController = listener
        isNewInstance = true
        args.putParcelable(ARG_GEO_FENCES_GROUP, geoFencesGroup)
        this.geoFencesGroup = geoFencesGroup
    }

    override fun createPresenter(): GeoFenceNotificationPresenter {
        return getComponent().getGeoFenceNotificationPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?,
    ): View {
        binding = ControllerGeofenceNotificationBinding.inflate(
            inflater,
            container,
            false
        )
        // Shows the restored selection right away, since no OnItemsSelected event arrives for it.
        if (selectedItems.isNotEmpty()) {
            binding.unitsTextView.setSubtitle(formatItemsName(selectedItems))
        }
        binding.unitsTextView.setOnClickListener {
            // The boolean argument is true when nothing is selected yet or when the first selected
            // item is not a group.
            router.pushController(
                RouterTransaction.with(
                    SelectUnitsController(
                        selectedItems.isEmpty() || !selectedItems[0].isGroup(),
                        this.selectedItems,
                        this::class.qualifiedName!!)
                )
                    .pushChangeHandler(FadeChangeHandler(false))
                    .popChangeHandler(FadeChangeHandler(true))
            )
        }
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        binding.nameTextView.setOnClickListener {
            editName()
        }
        // Same rule as in the event handler and nameChanged: at least one item and a non-empty
        // name.
        setVisible(
            selectedItems.isNotEmpty() && currentName.isNotEmpty(),
            binding.saveGeofenceNotificationButton
        )
        // Without a target controller the notification is created here; otherwise the listener is
        // told to save.
        binding.saveGeofenceNotificationButton.setOnClickListener {
            if (targetController == null) {
                saveNotification()
            } else {
                (targetController as? NotificationListener)?.onNotificationNeedSave()
            }
        }

        return binding.root
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // The flag is cleared after the first attach, so returning from the name editor or picker
        // does not push another editor.
        if (isNewInstance) {
            editName()
            isNewInstance = false
        }
        // Passes true when there is no single geofence, that is when the screen works on a group.
        presenter.trackScreen(geoFence == null)
    }

    // Each non-null entity produces its own create request; with a group of resourceId 12 and id 3
    // the ids string is "gr12_3", with a geofence of the same numbers it is "12_3". The in-range
    // radio button picks the trigger type, and actions is an empty JSON array.
    private fun saveNotification() {
        if (view == null) return
        geoFencesGroup?.let {
            binding.progressBar.visible()
            // Geofence group ids carry the "gr" prefix
            val geozoneGroupsIds = "gr${it.resourceId}_${it.id}"
            val notificationData =
                putGeoFenceParameters(JsonObject(), geozoneGroupsIds, binding.inRangeRadioButton.isChecked)
            presenter.createGeoFenceNotification(NotificationTemplateModel(
                name = currentName,
                description = getTextForNotificationType(
                    activity!!.applicationContext,
                    NotificationType.GEOFENCES
                ),
                triggerType = selectedItems,
                actions = "[]",
                type = NotificationType.GEOFENCES,
                params = notificationData.toString()
            ))
        }
        geoFence?.let {
            binding.progressBar.visible()
            val geoFenceIds = "${it.resourceId}_${it.id}"
            val notificationData =
                putGeoFenceParameters(JsonObject(), geoFenceIds, binding.inRangeRadioButton.isChecked)
            presenter.createGeoFenceNotification(NotificationTemplateModel(
                name = currentName,
                description = getTextForNotificationType(
                    activity!!.applicationContext,
                    NotificationType.GEOFENCES
                ),
                triggerType = selectedItems,
                actions = "[]",
                type = NotificationType.GEOFENCES,
                params = notificationData.toString()
            ))
        }
    }

    // This controller is the EditNameListener, so the editor answers through nameChanged or
    // cancel.
    private fun editName() {
        router.pushController(RouterTransaction.with(EditNameController(
            currentName,
            this,
        ))
            .pushChangeHandler(FadeChangeHandler(false))
            .popChangeHandler(FadeChangeHandler(true)))
    }

    // The progress bar is hidden only when a view exists; the success alert's callback closes this
    // screen.
    override fun notificationCreated() {
        if (view != null) {
            binding.progressBar.gone()
        }
        (activity!! as MainActivity).showSuccessFullScreenAlert(
            resources!!.getString(R.string.successfully_created)
        ) {
            router.popController(this)
        }
    }

    // The error alert's callback does nothing, so the screen stays open with its inputs for
    // another save.
    override fun notificationNotCreated() {
        if (view != null) {
            binding.progressBar.gone()
        }
        (activity!! as MainActivity).showErrorFullScreenAlert(
            resources!!.getString(R.string.notifications_not_created)
        ) {}
    }

    // Joins names with ", ": items A, B and C give "A, B, C"; one item gives just its name; an
    // empty list gives "".
    private fun formatItemsName(items: List<ItemModel>): String {
        var itemsName = ""
        items.forEachIndexed { i, itemModel ->
            itemsName += itemModel.name
            if (i < items.size - 1) {
                itemsName += ", "
            }
        }
        return itemsName
    }

    // Visibility is checked against the new name argument because the field is updated only at the
    // end.
    override fun nameChanged(currentName: String) {
        if (view == null) return
        setVisible(
            selectedItems.isNotEmpty() && currentName.isNotEmpty(),
            binding.saveGeofenceNotificationButton
        )
        binding.nameTextView.setSubtitle(currentName)
        this.currentName = currentName
    }

    // Cancelling the editor while no name has ever been set, as on the first automatic open,
    // closes this whole screen.
    override fun cancel() {
        if (currentName.isEmpty()) {
            router.popController(this)
        }
    }

    // Implemented by T; called when the save button is pressed and a target controller exists.
    interface NotificationListener {
        fun onNotificationNeedSave()
    }

    // Carries the chosen units to controllerEventListener.
    data class OnItemsSelected(val items: List<ItemModel>) : ControllerEvent

    // A null geofence means the update failed and shows the not-created alert; otherwise the new
    // geofence is stored in args and saved.
    fun geoFenceUpdated(geoFence: GeoFenceWithVisibleState?) {
        if (geoFence == null) {
            notificationNotCreated()
            return
        }
        this.geoFence = geoFence
        args.putParcelable(ARG_GEO_FENCE, geoFence)
        saveNotification()
    }

    // Same flow as geoFenceUpdated, for a geofence group.
    fun geoFencesGroupUpdated(geoFencesGroup: GeoFencesGroupModel?) {
        if (geoFencesGroup == null) {
            notificationNotCreated()
            return
        }
        this.geoFencesGroup = geoFencesGroup
        args.putParcelable(ARG_GEO_FENCES_GROUP, geoFencesGroup)
        saveNotification()
    }

    companion object {
        /**
         * Bundle keys for the state restored by the Bundle constructor.
         */
        private const val ARG_SELECTED_ITEMS = ".selected_items"
        private const val ARG_GEO_FENCE = ".geo_fence"
        private const val ARG_GEO_FENCES_GROUP = ".arg_geo_fences_group"
    }
}

/**
 * Writes the parameters of a geofence trigger on the given geozone ids into parameters and returns
 * it. In range (isIn) sends type 0 with "OR"; otherwise type 1 with "AND".
 */
fun putGeoFenceParameters(parameters: JsonObject, geozoneIds: String, isIn: Boolean) = parameters.apply {
    // Sensor fields stay blank and their bounds zero; only the geozone ids and the in or out
    // choice vary between calls.
    addProperty("sensor_type", "")
    addProperty("sensor_name_mask", "")
    addProperty("lower_bound", 0)
    addProperty("upper_bound", 0)
    addProperty("merge", 0)
    addProperty("geozone_ids", geozoneIds)
    addProperty("type", if (isIn) 0 else 1)
    // Speed limits are fixed at zero for every geofence notification built here.
    addProperty("min_speed", 0)
    addProperty("max_speed", 0)
    addProperty("lo", if (isIn) "OR" else "AND")
}
