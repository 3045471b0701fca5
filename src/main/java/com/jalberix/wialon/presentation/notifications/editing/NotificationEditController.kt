/*
 * Edits one notification template in place. The screen shows the template's name, units and
 * trigger type, and each row pushes a child controller onto the router: a name editor, a unit
 * picker, a type picker or a type-specific settings screen. Results come back either through the
 * listener interfaces implemented here or as ControllerEvent objects sent to
 * controllerEventListener. Both paths write into the shared notificationTemplate, pop the child
 * and refresh hints only while a view exists. Saving and deleting go through the presenter, whose
 * notificationUpdated and notificationDeleted callbacks pop this screen.
 */
package com.jalberix.wialon.presentation.notifications.editing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.data.repository.notification.NotificationAction
import com.jalberix.wialon.databinding.ControllerNotificationEditBinding
import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.ControllerEvent
import com.jalberix.wialon.presentation.ControllerEventListener
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.wialon.presentation.notifications.type.geofence.GeoFenceSelectionController
import com.jalberix.wialon.presentation.notifications.utils.getNameForNotificationType
import com.jalberix.wialon.presentation.support.EditNameController
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.common.showYesNoDialog

class NotificationEditController(
    private val notificationTemplate: NotificationTemplateModel
) : BaseViewStateController<NotificationEditContract.ContractView, NotificationEditContract.Presenter, NotificationEditState>(),
    EditNameController.EditNameListener, TriggerParameterListener, NotificationEditContract.ContractView,
    NotificationsTriggerTypeController.TypeListener {

    /**
     * Set when a different type is picked, so the next parameter save pops straight back to this
     * screen by TAG, removing both the settings screen and the type picker; otherwise only the top
     * controller is popped.
     */
    private var isInEditTypeMode: Boolean = false

    private lateinit var binding: ControllerNotificationEditBinding
    /**
     * Cached from onGeofencesLoaded and reused whenever the settings hint is rebuilt; they stay
     * empty until the presenter has delivered them.
     */
    private var geoFenceDomainEntities: List<GeoFenceDomainEntity> = emptyList()
    private var geoFenceGroups: List<GeoFencesGroup> = emptyList()

    companion object {
        // popToTag(TAG) searches the backstack for a transaction with this tag, so the transaction
        // that shows this controller must carry it.
        const val TAG = "NotificationEditController"

        private const val LOG_TAG = "NotificationEditing"

        private const val ARG_NOTIFICATION_TEMPLATE = "notificationTemplate"
    }

    init {
        // Keeping the template in args lets Conductor rebuild the controller through the Bundle
        // constructor below; that constructor throws on the !! if the argument is absent.
        args.putParcelable(ARG_NOTIFICATION_TEMPLATE, notificationTemplate)
    }

    constructor(args: Bundle) : this(args.getParcelable<NotificationTemplateModel>(ARG_NOTIFICATION_TEMPLATE)!!)

    override fun createPresenter(): NotificationEditContract.Presenter = component.notificationEditPresenter

    override fun createViewState(): NotificationEditState {
        return NotificationEditState()
    }

    /**
     * Handles results from child screens that were given this class's qualified name as a target
     * tag instead of a listener reference, such as the unit picker and geofence selection.
     */
    private val controllerEventListener = object : ControllerEventListener {
        override fun onControllerEvent(controllerEvent: ControllerEvent) {
            when (controllerEvent) {
                is OnItemsSelected -> {
                    notificationTemplate.items = controllerEvent.items
                    // A child controller is on top when this event arrives, so the view may
                    // already be destroyed; onCreateView then shows the new items from the
                    // template.
                    if (view != null) {
                        binding.unitsHint.text = formatItemsName(notificationTemplate.items)
                    }
                    router.popCurrentController()
                }
                is OnNotificationTypeSelected -> {
                    typeChanged(controllerEvent.notificationType)
                }
                is OnGeoFenceControlParametersChanged -> {
                    onNotificationControlParametersChanged(controllerEvent.parametersJson)
                }
                else -> {
                }
            }
        }
    }

    override fun getControllerEventListener(): ControllerEventListener = controllerEventListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // binding is lateinit and set only here, which is why every later method checks view
        // before touching it.
        binding = ControllerNotificationEditBinding.inflate(inflater, container, false)

        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        binding.nameHint.text = notificationTemplate.name
        binding.unitsHint.text = formatItemsName(notificationTemplate.items)

        binding.name.setOnClickListener { editName(notificationTemplate.name) }
        binding.units.setOnClickListener { editItems(notificationTemplate.items) }

        // With no type yet, the trigger hint keeps its layout default.
        if (notificationTemplate.controlType != null) {
            binding.triggerTypeHint.text = getNameForNotificationType(
                applicationContext = activity!!.applicationContext,
                notificationType = notificationTemplate.controlType!!
            )
        }
        // SOS has no settings screen (editTriggerTypeSettings returns without pushing for it), so
        // its settings row is hidden.
        if (notificationTemplate.controlType == NotificationType.SOS) {
            setVisible(false, binding.settingsTriggerType)
        }
        binding.settingsTriggerType.setOnClickListener { editTriggerTypeSettings() }
        binding.triggerType.setOnClickListener { editTriggerType() }

        setupRegisterEventForUnitView()

        // Deletion happens only after the dialog is confirmed; the presenter then calls
        // notificationDeleted, which pops this screen.
        binding.delete.setOnClickListener {
            activity?.let {
                showYesNoDialog(
                    it,
                    it.getString(R.string.really_delete_notification),
                    { presenter.delete(notificationTemplate) }
                )
            }

        }

        binding.editDone.setOnClickListener {
            // Sends the mutated template; the presenter answers with notificationUpdated, which
            // closes the screen.
            presenter.update(notificationTemplate)

            presenter.postAnalyticsEvent("path_notifications_edit")
        }

        return binding.root
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
    }

    override fun onNewViewStateInstance() {
    }

    override fun onRestored() {
    }

    override fun onLocalVersionIsLowerThan2204() {
        if (view == null) {
            return
        }

        // Hides the register-event row, including when setupRegisterEventForUnitView had shown it.
        binding.registerEventForUnitLayout.gone()
    }

    override fun update(isActive: Boolean) {
        // Geofences are reloaded each time the presenter reports an active state, refreshing the
        // cached lists.
        if (isActive) presenter.loadGeofences()
    }

    override fun onGeofencesLoaded(
        geoFenceDomainEntities: List<GeoFenceDomainEntity>,
        geoFenceGroups: List<GeoFencesGroup>
    ) {
        this.geoFenceDomainEntities = geoFenceDomainEntities
        this.geoFenceGroups = geoFenceGroups

        if (view == null) {
            return
        }
        // The description resolves geofence ids in the parameters against the cached lists, so it
        // is rebuilt here once they arrive.
        binding.settingsTriggerTypeHint.text =
            notificationTemplate.getDescription(activity!!, geoFenceDomainEntities, geoFenceGroups)
    }

    override fun notificationDeleted() {
        router.popCurrentController()
    }

    override fun nameChanged(currentName: String) {
        notificationTemplate.name = currentName

        if (view == null) {
            return
        }
        binding.nameHint.text = notificationTemplate.name
    }

    override fun parametersChanged(parameters: String) {
        onNotificationControlParametersChanged(parameters)
    }

    /**
     * Choosing a different type resets controlParameters to "{}", because the old type's
     * parameters do not fit the new one, and opens the new type's settings above the type picker.
     * It also sets isInEditTypeMode so that saving the settings returns straight here. Choosing
     * the same type keeps the existing parameters.
     */
    override fun typeChanged(type: NotificationType) {

        if (notificationTemplate.controlType != type) {
            notificationTemplate.controlType = type
            notificationTemplate.controlParameters = "{}"

            isInEditTypeMode = true

            // SOS has no settings screen, so only the type picker is popped.
            if (type == NotificationType.SOS) router.popCurrentController() else editTriggerTypeSettings()

        } else {
            notificationTemplate.controlType = type
        }
        // Without a view the hints are set in onCreateView.
        if (view == null) {
            return
        }
        binding.triggerTypeHint.text = getNameForNotificationType(
            applicationContext = activity!!.applicationContext,
            notificationType = notificationTemplate.controlType!!
        )

        // Shows the row again when switching away from SOS, since onCreateView only ever hides it.
        setVisible(
            isVisible = notificationTemplate.controlType != NotificationType.SOS,
            binding.settingsTriggerType
        )
    }

    override fun notificationUpdated() {
        router.popCurrentController()
    }

    /**
     * Joins item names with ", ": for names A, B, C, the separator is added after indices 0 and 1
     * but not after 2 (2 < 2 is false), giving "A, B, C"; an empty list gives "".
     */
    private fun formatItemsName(items: List<ItemModel>): String {
        var result = ""
        for ((index, value) in items.withIndex()) {
            result += value.name
            if (index < items.size - 1) result += ", "
        }
        return result
    }

    private fun editTriggerTypeSettings() {
        // Picks the settings screen for the current type; SOS, null and any other type return
        // without navigating.
        val controller: Controller = when (notificationTemplate.controlType) {
            NotificationType.SPEED, NotificationType.SPEED_GIS -> {
                TriggerTypeSpeed(
                    notificationTemplate.controlType!!.type,
                    notificationTemplate.controlParameters,
                    notificationTemplate.userMeasureSystem,
                    this
                )
            }

            NotificationType.PARAMETER_IN_MESSAGE -> {
                // The parameter screen needs plain unit ids, so groups are expanded: a group with
                // units 5 and 6 plus unit 7 gives [5, 6, 7]. Duplicate ids are not removed.
                val unitsIds = mutableListOf<Long>()
                for (unit in notificationTemplate.items) {
                    if (unit.isGroup) {
                        unitsIds.addAll(unit.unitsIds)
                    } else {
                        unitsIds.add(unit.id)
                    }
                }
                TriggerTypeParamInMessageController(
                    unitsIds,
                    notificationTemplate.controlParameters,
                    this
                )
            }

            NotificationType.GEOFENCES -> {
                // This screen receives this class's qualified name instead of a listener; its
                // result arrives as OnGeoFenceControlParametersChanged and takes the same path as
                // parametersChanged.
                GeoFenceSelectionController(
                    controlParameters = notificationTemplate.controlParameters,
                    targetControllerTag = this::class.qualifiedName
                )
            }

            else -> return
        }

        router.pushController(
            RouterTransaction.with(controller)
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    private fun editTriggerType() {
        router.pushController(
            RouterTransaction.with(NotificationsTriggerTypeController(notificationTemplate.controlType, this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    private fun editName(currentName: String) {
        router.pushController(
            RouterTransaction.with(EditNameController(currentName, this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    private fun editItems(currentItems: List<ItemModel>) {
        // The picker mode follows the first item only: an empty list or a first plain unit opens
        // direct selection, a first group does not.
        var directSelect = true
        if (currentItems.isNotEmpty() && currentItems[0].isGroup) directSelect = false

        router.pushController(
            RouterTransaction.with(
                SelectUnitsController(
                    directSelect,
                    currentItems,
                    this::class.qualifiedName!!
                )
            )
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    private fun setupRegisterEventForUnitView() {
        // An action already present in the template keeps the row visible even when the remote
        // feature flag is off, so it can still be unchecked.
        val isChecked =
            notificationTemplate.actions.contains(NotificationAction.REGISTER_EVENT_FOR_UNIT.value)
        if (!Features.isNotificationsActionEventEnabledRemote && !isChecked) {
            binding.registerEventForUnitLayout.gone()
            return
        }

        binding.registerEventForUnit.isChecked = isChecked

        // The listener is attached after the initial isChecked is set, so restoring the state does
        // not add the action a second time.
        binding.registerEventForUnit.setOnCheckedChangeListener { _, isCheckedValue ->
            if (isCheckedValue) {
                notificationTemplate.addNotificationAction(NotificationAction.REGISTER_EVENT_FOR_UNIT)
            } else {
                notificationTemplate.removeNotificationAction(NotificationAction.REGISTER_EVENT_FOR_UNIT)
            }
        }
    }

    /**
     * Shared by the parametersChanged listener and the geofence event; the template is updated
     * before navigation so the hint below reflects the new parameters.
     */
    private fun onNotificationControlParametersChanged(notificationControlParameters: String) {
        notificationTemplate.controlParameters = notificationControlParameters

        if (isInEditTypeMode) {
            isInEditTypeMode = false

            // After a type change the backstack holds the type picker and the settings screen
            // above this one; popping to TAG removes both in one step.
            router.popToTag(TAG)
        } else {
            router.popCurrentController()
        }

        if (view == null) {
            return
        }

        binding.settingsTriggerTypeHint.text =
            notificationTemplate.getDescription(activity!!, geoFenceDomainEntities, geoFenceGroups)
    }

    /**
     * Event types that child controllers post back to this screen; controllerEventListener matches
     * on them and ignores any other event.
     */
    data class OnItemsSelected(val items: List<ItemModel>) : ControllerEvent

    data class OnNotificationTypeSelected(val notificationType: NotificationType) :
        ControllerEvent

    data class OnGeoFenceControlParametersChanged(val parametersJson: String) : ControllerEvent
}
