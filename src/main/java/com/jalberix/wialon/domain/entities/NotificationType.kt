/*
 * Notification kinds and the type string each uses; fromString returns the kind whose string
 * matches, or null for null or unknown input.
 */
package com.jalberix.wialon.domain.entities

enum class NotificationType(val type: String) {
    SOS("alarm"),
    GEOFENCES("geozone"),
    SPEED("speed"),
    SPEED_GIS("speeding_gis"),
    PARAMETER_IN_MESSAGE("msg_param");

    companion object {
        fun fromString(type: String?): NotificationType? = values().firstOrNull { it.type == type }
    }
}
