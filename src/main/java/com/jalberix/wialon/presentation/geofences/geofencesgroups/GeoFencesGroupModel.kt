/*
 * Parcelable geofence group row, identified by resource id and id, with a name.
 */
package com.jalberix.wialon.presentation.geofences.geofencesgroups

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GeoFencesGroupModel(val resourceId: Long, val id: Long, val name: String) : Parcelable
