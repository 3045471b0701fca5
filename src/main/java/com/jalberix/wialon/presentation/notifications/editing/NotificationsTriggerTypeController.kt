/*
 * Shows a list of notification trigger types and lets the user pick one, marking the current
 * choice with a check icon. The choice lives in selectedType and is also written into the
 * controller args as the type string, so the Bundle constructor can rebuild it when Conductor
 * recreates the controller. Tapping a row runs ViewHolder's click listener, then onItemChecked,
 * which updates selectedType, tells the target controller through TypeListener and rebinds every
 * row. The view binding exists only between onCreateView and onDestroyView.
 */
package com.jalberix.wialon.presentation.notifications.editing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.databinding.ControllerNotificationsTriggerTypeBinding
import com.jalberix.wialon.databinding.ItemTemplateBinding
import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.notifications.utils.getNameForNotificationType
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.visible

/**
 * Controller for editing trigger type
 */
class NotificationsTriggerTypeController<T> :
    BaseViewStateController<NotificationsTriggerTypeContract.ContractView, NotificationsTriggerTypeContract.Presenter, NotificationsTriggerTypeState>,
    NotificationsTriggerTypeContract.ContractView
        where T : Controller, T : NotificationsTriggerTypeController.TypeListener {

    // Kept as a field, so the same adapter and its list are reattached each time the view is
    // rebuilt.
    private val triggerTypeAdapter = TriggerTypeAdapter()
    var selectedType: NotificationType? = null
    private var targetControllerClass: String? = null

    private var binding: ControllerNotificationsTriggerTypeBinding? = null

    constructor(selectedType: NotificationType?, listener: T, targetControllerClass: String? = null) {
        this.selectedType = selectedType
        // A null selection writes no key, so the Bundle constructor passes null from getString to
        // fromString.
        selectedType?.let { args.putString("selectedType", it.type) }
        // The listener is stored as Conductor's target controller, and onItemChecked reaches it
        // from there rather than through a direct field.
        this.targetController = listener
        this.targetControllerClass = targetControllerClass
        args.putString(ARG_TARGET_CONTROLLER_CLASS, targetControllerClass)
    }

    companion object {
        private const val ARG_TARGET_CONTROLLER_CLASS = "target_controller_class"
    }

    constructor(args: Bundle) : super(args) {
        // Reads back the keys written by the other constructor.
        selectedType = NotificationType.fromString(args.getString("selectedType"))
        targetControllerClass = args.getString(ARG_TARGET_CONTROLLER_CLASS)
    }

    override fun createViewState() = NotificationsTriggerTypeState()

    override fun createPresenter() = component.notificationsTriggerTypePresenter

    override fun onNewViewStateInstance() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ControllerNotificationsTriggerTypeBinding.inflate(inflater, container, false)

        binding!!.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        binding!!.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(binding!!.root.context)
            adapter = triggerTypeAdapter
        }

        return binding!!.root
    }

    override fun onRestored() {}

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Drops the binding so the controller holds no views after they are destroyed; using
        // binding!! after this point would throw.
        binding = null
    }

    inner class TriggerTypeAdapter : RecyclerView.Adapter<TriggerTypeAdapter.ViewHolder>() {

        private val triggerType = ArrayList<NotificationType>()

        init {
            // Each type is listed if the general notifications flag or its own flag is on, always
            // in the order SOS, GEOFENCES, SPEED, PARAMETER_IN_MESSAGE. For example, with the
            // general flag off and only the speed flag on, the list holds just SPEED and
            // getItemCount returns 1.
            if (Features.isGeneralNotificationsEnabledRemote || Features.isNotificationsTriggerAlarmEnabledRemote) {
                triggerType.add(NotificationType.SOS)
            }
            if (Features.isGeneralNotificationsEnabledRemote || Features.isNotificationsTriggerGeoFenceEnabledRemote) {
                triggerType.add(NotificationType.GEOFENCES)
            }
            if (Features.isGeneralNotificationsEnabledRemote || Features.isNotificationsTriggerSpeedEnabledRemote) {
                triggerType.add(NotificationType.SPEED)
            }
            if (Features.isGeneralNotificationsEnabledRemote || Features.isNotificationsTriggerParamsInMsgEnabledRemote) {
                triggerType.add(NotificationType.PARAMETER_IN_MESSAGE)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            ItemTemplateBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

        override fun getItemCount() = triggerType.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(triggerType[position])
        }

        fun onItemChecked(type: NotificationType) {
            // selectedType must change before the rebind, because bind compares each row against
            // it to show or hide the check.
            selectedType = type
            (targetController as? TypeListener)?.typeChanged(type)
            // Rebinds all rows so the check leaves the old row and appears on the new one.
            notifyDataSetChanged()
        }

        inner class ViewHolder(
            private val itemBinder: ItemTemplateBinding
        ) : RecyclerView.ViewHolder(itemBinder.root) {

            /**
             * Set by bind before the row is shown, so the click listener always sees the type of
             * the row that was tapped.
             */
            lateinit var currentType: NotificationType

            init {
                itemBinder.root.setOnClickListener {
                    onItemChecked(currentType)
                }
            }

            fun bind(type: NotificationType) {
                currentType = type
                itemBinder.templateTextView.text = activity!!.applicationContext.getNameForNotificationType(type)

                if (type == selectedType) itemBinder.checkImageView.visible()
                else itemBinder.checkImageView.invisible()
            }
        }
    }

    // Implemented by the target controller, which receives each new choice as it is tapped.
    interface TypeListener {
        fun typeChanged(type: NotificationType)
    }
}
