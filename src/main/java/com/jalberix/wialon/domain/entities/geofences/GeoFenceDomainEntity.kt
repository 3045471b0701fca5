/*
 * A geofence identified by resource id and id, with its name.
 */
package com.jalberix.wialon.domain.entities.geofences

data class GeoFenceDomainEntity(val resourceId: Long, val id: Long, val name: String)
