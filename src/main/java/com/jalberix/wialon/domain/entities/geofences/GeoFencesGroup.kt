/*
 * A geofence group identified by resource id and id, with its name.
 */
package com.jalberix.wialon.domain.entities.geofences

data class GeoFencesGroup(val resourceId: Long, val id: Long, val name: String)
