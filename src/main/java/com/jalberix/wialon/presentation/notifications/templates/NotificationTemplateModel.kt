/*
 * Holds the editable state of one notification and edits its two JSON strings in place.
 * addNotificationAction and removeNotificationAction parse actions, change the array and write it
 * back as a string. getDescription parses controlParameters and builds a localised sentence for
 * SPEED, SPEED_GIS, PARAMETER_IN_MESSAGE and GEOFENCES. It returns an empty string when a key it
 * needs is missing or when no geofence resolves. The class is Parcelable through @Parcelize, so it
 * can travel in a Bundle.
 */
package com.jalberix.wialon.presentation.notifications.templates

import android.content.Context
import android.os.Parcelable
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.R
import com.jalberix.wialon.data.repository.notification.NotificationAction
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.utils.getSpeedUnitsForMeasure
import kotlinx.parcelize.Parcelize

/**
 * A notification as the screens edit it: its units or groups, its trigger type with the trigger's
 * parameters as JSON, and its actions as a JSON array of {"t": type, "p": {...}} objects.
 * An id of 0 means the notification is not on the server yet.
 */
@Parcelize
class NotificationTemplateModel(
    var name: String,
    val description: String,
    var items: List<ItemModel>,
    var actions: String,
    var controlType: NotificationType?,
    var controlParameters: String,
    val userMeasureSystem: Int = 0,
    val id: Long = 0,
) : Parcelable {

    /**
     * Leaves userMeasureSystem and id at 0, so the template counts as new and
     * getSpeedUnitsForMeasure gives km/h.
     */
    constructor(
        name: String,
        description: String,
        triggerType: List<ItemModel>,
        actions: String,
        type: NotificationType?,
        params: String,
    ) : this(name, description, triggerType, actions, type, params, 0, 0)

    /**
     * Adds at most one entry per action type. If an entry with this t already exists, it keeps its
     * own p. Example: actions [{"t":"x","p":{"a":1}}] with an action whose value is "x" stays as
     * it was.
     */
    fun addNotificationAction(action: NotificationAction) {
        val array = parseActions()
        if (array.none { it.asJsonObject["t"]?.asString == action.value }) {
            array.add(JsonObject().apply {
                addProperty("t", action.value)
                add("p", JsonObject())
            })
        }
        // Written back even when nothing was added. An unparseable actions string is therefore
        // replaced by an array holding only the new entry.
        actions = array.toString()
    }

    fun removeNotificationAction(action: NotificationAction) {
        val array = JsonArray()
        // Drops every entry of this type, not only the first. The other entries keep their order.
        parseActions().filter { it.asJsonObject["t"]?.asString != action.value }.forEach(array::add)
        actions = array.toString()
    }

    /**
     * Any text that doesn't parse as a JSON array yields an empty array, so callers never see a
     * parse error.
     */
    private fun parseActions(): JsonArray =
        runCatching { JsonParser.parseString(actions).asJsonArray }.getOrDefault(JsonArray())

    /**
     * A readable summary of controlParameters for the trigger type; geofence ids are resolved to
     * names from the given lists.
     */
    fun getDescription(
        context: Context,
        geofences: List<GeoFenceDomainEntity>,
        groups: List<GeoFencesGroup>,
    ): String {
        // A parse failure gives an empty object, so every branch below then returns an empty
        // string.
        val params = runCatching { JsonParser.parseString(controlParameters).asJsonObject }
            .getOrDefault(JsonObject())
        // Only primitives count: objects, arrays and JSON null give null. Numbers come back as
        // text, so 60 gives "60".
        fun value(key: String) = params[key]?.takeIf { it.isJsonPrimitive }?.asString
        val units = getSpeedUnitsForMeasure(context, userMeasureSystem)
        // Any type other than 1, including a missing one, means in, and 1 means out. The radio
        // buttons of GeoFenceSelectionController use the same rule.
        val isIn = params["type"]?.asInt != 1
        return when (controlType) {
            NotificationType.SPEED -> {
                // Both speeds are needed. If either is missing, the description is empty.
                val min = value("min_speed") ?: return ""
                val max = value("max_speed") ?: return ""
                context.getString(R.string.description_speed, min, max, units)
            }
            NotificationType.SPEED_GIS -> {
                val tolerance = value("speeding_tolerance") ?: return ""
                context.getString(R.string.description_speed_gis, tolerance, units)
            }
            NotificationType.PARAMETER_IN_MESSAGE -> {
                val param = value("param") ?: return ""
                context.getString(
                    if (isIn) R.string.description_param_in else R.string.description_param_out,
                    param, value("lower_bound"), value("upper_bound")
                )
            }
            NotificationType.GEOFENCES -> {
                // Each geozone_ids entry is looked up by the key format the selection screen
                // writes. Blank entries and ids with no match are dropped. Example: "12_3,gr12_5"
                // yields the name of the geofence with resourceId 12 and id 3, then the group with
                // resourceId 12 and id 5.
                val names = value("geozone_ids").orEmpty().split(",").filter { it.isNotBlank() }
                    .mapNotNull { id ->
                        if (id.startsWith("gr")) groups.firstOrNull { "gr${it.resourceId}_${it.id}" == id }?.name
                        else geofences.firstOrNull { "${it.resourceId}_${it.id}" == id }?.name
                    }
                // Empty when no id resolves, even if geozone_ids is set.
                if (names.isEmpty()) return ""
                context.getString(
                    if (isIn) R.string.description_geofences_in else R.string.description_geofences_out,
                    names.joinToString(", ")
                )
            }
            else -> ""
        }
    }
}
