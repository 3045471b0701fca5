/*
 * Contract for the screen that creates a notification on one geofence or group: the view learns
 * whether creation succeeded.
 */
package com.jalberix.wialon.presentation.geofences.geofencenotification

import com.jalberix.wialon.presentation.MvpPresenter
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel

interface GeoFenceNotificationContract {

    interface ContractView {
        fun notificationCreated()

        fun notificationNotCreated()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun createGeoFenceNotification(template: NotificationTemplateModel)

        fun trackScreen(isGroup: Boolean)
    }
}
