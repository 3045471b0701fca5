/*
 * Lists geofences, then groups, in one RecyclerView and opens GeoFenceNotificationController for a
 * tapped row. That screen calls onNotificationNeedSave; this controller then sets isSaveRequested
 * and reloads. The next load result hands the fresh copy of the selected row, or null, back to
 * that screen before the list is redrawn. selected and notificationController keep the last opened
 * row and screen for this hand-back.
 */
package com.jalberix.wialon.presentation.geofences

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerListBinding
import com.jalberix.wialon.databinding.ItemTitleSubtitleBinding
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.geofences.geofencenotification.GeoFenceNotificationController
import com.jalberix.wialon.presentation.geofences.geofencesgroups.GeoFencesGroupModel
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.support.setVisible

/**
 * The geofences and geofence groups on the server; a tap opens a notification on that one. When
 * that screen asks to save, the geofence or group is read again from the server first.
 */
class GeoFencesController :
    BaseController<GeoFencesContract.ContractView, GeoFencesContract.Presenter>,
    GeoFencesContract.ContractView, GeoFenceNotificationController.NotificationListener {

    constructor() : super()

    @Suppress("unused")
    constructor(args: Bundle) : super(args)

    private lateinit var binding: ControllerListBinding
    /**
     * Geofences first, then groups; it holds both model types, so the adapter and open() branch on
     * the runtime class.
     */
    private var rows: List<Any> = emptyList()
    private var notificationController: GeoFenceNotificationController<GeoFencesController>? = null
    /**
     * Last tapped row, matched by resourceId and id against the reloaded data while a save is
     * pending.
     */
    private var selected: Any? = null
    /**
     * Routes the next load result or failure to notificationController; cleared before that call
     * is made.
     */
    private var isSaveRequested = false
    private val adapter = GeoFencesAdapter()

    override fun createPresenter() = getComponent().geoFencesPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerListBinding.inflate(inflater, container, false)
        binding.toolbar.setTitle(R.string.geofences)
        binding.toolbar.setNavigationIcon(R.drawable.ic_back)
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        binding.recyclerView.adapter = adapter
        // Progress stays visible until onGeofencesLoaded or onFailure hides it.
        setVisible(true, binding.progressBar)
        // Loads each time a view is created, not only once per controller.
        presenter.loadGeofences()
        return binding.root
    }

    override fun onGeofencesLoaded(geoFences: List<GeoFenceWithVisibleState>, groups: List<GeoFencesGroupModel>) {
        if (isSaveRequested) {
            isSaveRequested = false
            // Matching uses resourceId and id, not name, so a renamed row still matches; a row
            // that is gone yields null. E.g. selected (5, 12, "A") against reloaded (5, 12, "B")
            // sends the "B" copy.
            when (val item = selected) {
                is GeoFenceWithVisibleState -> notificationController?.geoFenceUpdated(
                    geoFences.firstOrNull { it.resourceId == item.resourceId && it.id == item.id })
                is GeoFencesGroupModel -> notificationController?.geoFencesGroupUpdated(
                    groups.firstOrNull { it.resourceId == item.resourceId && it.id == item.id })
            }
        }
        // Replaces the whole list before notifyDataSetChanged redraws every row.
        rows = geoFences + groups
        adapter.notifyDataSetChanged()
        setVisible(false, binding.progressBar)
        // The empty text shows only when both lists are empty.
        setVisible(rows.isEmpty(), binding.noObjectsTextView)
    }

    override fun onFailure() {
        if (isSaveRequested) {
            isSaveRequested = false
            // A failure is reported through geoFenceUpdated(null), whichever kind of row was
            // selected.
            notificationController?.geoFenceUpdated(null)
        }
        setVisible(false, binding.progressBar)
        // After a failed load the empty text stands in for the list.
        setVisible(true, binding.noObjectsTextView)
    }

    override fun onNotificationNeedSave() {
        isSaveRequested = true
        presenter.loadGeofences()
    }

    /**
     * Any row that is not a group is cast to GeoFenceWithVisibleState; rows only ever holds these
     * two types.
     */
    private fun open(item: Any) {
        selected = item
        val controller = when (item) {
            is GeoFencesGroupModel -> GeoFenceNotificationController(item, this)
            else -> GeoFenceNotificationController(item as GeoFenceWithVisibleState, this)
        }
        // Kept so a later save request can send its re-read result to this screen.
        notificationController = controller
        // Kept under the pushed screen, so the re-read on save still reaches this view.
        router.pushController(RouterTransaction.with(controller)
            .pushChangeHandler(FadeChangeHandler(false)).popChangeHandler(FadeChangeHandler(true)))
    }

    /**
     * Reads the controller's rows directly, so rows must be reassigned before notifyDataSetChanged
     * is called.
     */
    inner class GeoFencesAdapter : RecyclerView.Adapter<GeoFencesAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(ItemTitleSubtitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = rows.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(rows[position])
        }

        inner class ViewHolder(private val binding: ItemTitleSubtitleBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(item: Any) {
                when (item) {
                    is GeoFenceWithVisibleState -> {
                        binding.root.setTitle(item.name)
                        // activity!! throws if a row binds while the controller has no activity.
                        binding.root.setSubtitle(activity!!.getString(R.string.geofence))
                    }
                    is GeoFencesGroupModel -> {
                        binding.root.setTitle(item.name)
                        binding.root.setSubtitle(activity!!.getString(R.string.geofences_group))
                    }
                }
                // The listener captures this row's item; a recycled holder gets a new listener
                // with its new item on each bind.
                binding.root.setOnClickListener { open(item) }
            }
        }
    }
}
