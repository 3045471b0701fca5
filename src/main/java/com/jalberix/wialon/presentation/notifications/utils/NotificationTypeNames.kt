/*
 * Maps each NotificationType to string resources: a short name, a longer text, and a speed unit
 * label for the user's measure system. Both when expressions list every type without an else, so a
 * new NotificationType must be added to each of them before the code compiles.
 */
package com.jalberix.wialon.presentation.notifications.utils

import android.content.Context
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationType

fun getNameForNotificationType(applicationContext: Context, notificationType: NotificationType): String =
    applicationContext.getString(
        when (notificationType) {
            NotificationType.SOS -> R.string.notification_type_sos
            NotificationType.GEOFENCES -> R.string.notification_type_geofences
            // SPEED and SPEED_GIS share one name and, further down, one text.
            NotificationType.SPEED, NotificationType.SPEED_GIS -> R.string.notification_type_speed
            NotificationType.PARAMETER_IN_MESSAGE -> R.string.notification_type_parameter_in_message
        }
    )

/**
 * The extension and the function above would both compile to a static
 * getNameForNotificationType(Context, NotificationType), so the extension needs another JVM name.
 */
@JvmName("nameForNotificationType")
fun Context.getNameForNotificationType(type: NotificationType): String =
    getNameForNotificationType(applicationContext = this, notificationType = type)

fun getTextForNotificationType(context: Context, type: NotificationType): String =
    context.getString(
        when (type) {
            NotificationType.SOS -> R.string.notification_text_sos
            NotificationType.GEOFENCES -> R.string.notification_text_geofences
            NotificationType.SPEED, NotificationType.SPEED_GIS -> R.string.notification_text_speed
            NotificationType.PARAMETER_IN_MESSAGE -> R.string.notification_text_parameter_in_message
        }
    )

/**
 * A measure of 0 or 3 gives km/h; any other value gives mph.
 */
fun getSpeedUnitsForMeasure(context: Context, measure: Int): String =
    context.getString(if (measure == 0 || measure == 3) R.string.km_h else R.string.mph)
