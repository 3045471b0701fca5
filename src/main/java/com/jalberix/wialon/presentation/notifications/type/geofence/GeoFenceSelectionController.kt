/*
 * Lets the user tick geofences and groups for a geofence trigger and choose in or out. The
 * parameters JSON comes in through a constructor and is also stored in args, so the Bundle
 * constructor rebuilds the same state. Its geozone_ids seed checkedIds. onCreateView shows
 * progress and asks the presenter for geofences, and onGeofencesLoaded turns them into rows. Taps
 * in the adapter add or remove row keys in checkedIds, and the done button appears only while at
 * least one is checked. done merges the choice into a copy of the parameters and posts it to
 * NotificationEditController's event manager.
 */
package com.jalberix.wialon.presentation.notifications.type.geofence

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.databinding.ControllerGeofenceSelectionBinding
import com.jalberix.wialon.databinding.ItemContentVisibilityBinding
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.geofences.GeoFencesContract
import com.jalberix.wialon.presentation.geofences.geofencenotification.putGeoFenceParameters
import com.jalberix.wialon.presentation.geofences.geofencesgroups.GeoFencesGroupModel
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.notifications.editing.NotificationEditController
import com.jalberix.wialon.presentation.support.setVisible

/**
 * Picks the geofences and groups of a geofence trigger, and in or out. Rows are keyed by their
 * geozone_ids entry: "<resourceId>_<id>" for a geofence, "gr<resourceId>_<id>" for a group.
 */
class GeoFenceSelectionController :
    BaseController<GeoFencesContract.ContractView, GeoFencesContract.Presenter>,
    GeoFencesContract.ContractView {

    companion object {
        private const val ARG_CONTROL_PARAMETERS = ".control_parameters"
        private const val ARG_TARGET_CONTROLLER_TAG = ".target_controller_tag"
    }

    private val targetControllerTag: String?
    private val parameters: JsonObject
    /**
     * Starts from geozone_ids and changes only through row taps. Ids that match no loaded row stay
     * here and are written back by done.
     */
    private val checkedIds = mutableListOf<String>()
    /**
     * Pairs of row key and display name, with geofences first and groups after them.
     */
    private var rows: List<Pair<String, String>> = emptyList()
    private lateinit var binding: ControllerGeofenceSelectionBinding
    private val adapter = GeoFencesAdapter()

    /**
     * Property initializers such as checkedIds run before either constructor body, so parse can
     * already fill checkedIds here.
     */
    constructor(args: Bundle) : super(args) {
        targetControllerTag = args.getString(ARG_TARGET_CONTROLLER_TAG)
        parameters = parse(args.getString(ARG_CONTROL_PARAMETERS) ?: "{}")
    }

    constructor(controlParameters: String, targetControllerTag: String?) : super() {
        this.targetControllerTag = targetControllerTag
        // Kept in Conductor's args so that the Bundle constructor can rebuild the controller with
        // the same parameters.
        args.putString(ARG_CONTROL_PARAMETERS, controlParameters)
        args.putString(ARG_TARGET_CONTROLLER_TAG, targetControllerTag)
        parameters = parse(controlParameters)
    }

    private fun parse(json: String): JsonObject {
        // Unparseable JSON gives an empty object, which leaves checkedIds empty and selects "in".
        val parsed = runCatching { JsonParser.parseString(json).asJsonObject }.getOrDefault(JsonObject())
        parsed["geozone_ids"]?.asString?.split(",")?.filter { it.isNotBlank() }?.let(checkedIds::addAll)
        return parsed
    }

    override fun createPresenter() = getComponent().geoFencesPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerGeofenceSelectionBinding.inflate(inflater, container, false)
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        binding.recyclerView.adapter = adapter
        // Type 1 means out. A missing or other type checks in, as in
        // NotificationTemplateModel.getDescription.
        if (parameters["type"]?.asInt == 1) binding.outRadioButton.isChecked = true
        else binding.inRadioButton.isChecked = true
        binding.doneImageButton.setOnClickListener { done() }
        setVisible(checkedIds.isNotEmpty(), binding.doneImageButton)
        setVisible(true, binding.progressBar)
        presenter.loadGeofences()
        return binding.root
    }

    override fun onGeofencesLoaded(geoFences: List<GeoFenceWithVisibleState>, groups: List<GeoFencesGroupModel>) {
        // Example: a geofence with resourceId 12 and id 3 gets key "12_3", and a group with the
        // same numbers gets "gr12_3".
        rows = geoFences.map { "${it.resourceId}_${it.id}" to it.name } +
            groups.map { "gr${it.resourceId}_${it.id}" to it.name }
        // The whole list is replaced, so every row is rebound and picks up its checked state from
        // checkedIds.
        adapter.notifyDataSetChanged()
        setVisible(false, binding.progressBar)
    }

    override fun onFailure() {
        setVisible(false, binding.progressBar)
    }

    /**
     * Keeps the keys it doesn't edit and writes those GeoFenceNotificationController writes.
     */
    private fun done() {
        // deepCopy keeps parameters unchanged, so each press of done starts from the original
        // keys.
        val result = putGeoFenceParameters(
            parameters.deepCopy(), checkedIds.joinToString(","), binding.inRadioButton.isChecked
        )
        // The result is posted only when the target tag is NotificationEditController's class name
        // and the activity is a MainActivity. Otherwise nothing is sent.
        if (targetControllerTag == NotificationEditController::class.qualifiedName) {
            (activity as? MainActivity)?.controllerEventManager
                ?.post(NotificationEditController.OnGeoFenceControlParametersChanged(result.toString()))
        }
    }

    inner class GeoFencesAdapter : RecyclerView.Adapter<GeoFencesAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(ItemContentVisibilityBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = rows.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(rows[position])
        }

        inner class ViewHolder(private val itemBinding: ItemContentVisibilityBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            init {
                // Registered once per holder. The row key is read from adapterPosition at tap time
                // because a holder is reused for other rows.
                itemBinding.checkableLayout.setOnCheckableClickListener { _, isChecked ->
                    val id = rows[adapterPosition].first
                    if (isChecked) checkedIds.add(id) else checkedIds.remove(id)
                    setVisible(checkedIds.isNotEmpty(), binding.doneImageButton)
                }
            }

            fun bind(row: Pair<String, String>) {
                // setChecked does not fire the click listener, so binding never changes
                // checkedIds.
                itemBinding.checkableLayout.setChecked(row.first in checkedIds)
                // Rows have no icon, and the null clears any icon a reused holder still shows.
                itemBinding.unitIconImageView.setIconUrl(null)
                itemBinding.unitNameTextView.text = row.second
            }
        }
    }
}
