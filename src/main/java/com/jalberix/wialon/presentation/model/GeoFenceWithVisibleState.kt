/*
 * Parcelable geofence row, identified by resource id and id, with a name.
 */
package com.jalberix.wialon.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GeoFenceWithVisibleState(val resourceId: Long, val id: Long, val name: String) : Parcelable
