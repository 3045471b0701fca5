/*
 * Sends a notification template to the repository and tells the attached view whether it was
 * created; a result with no view attached reaches nobody.
 */
package com.jalberix.wialon.presentation.geofences.geofencenotification

import com.jalberix.wialon.data.repository.WialonRepository
import com.jalberix.wialon.presentation.BasePresenter
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.wialon.stubs.Analytics

class GeoFenceNotificationPresenter(private val repository: WialonRepository) :
    BasePresenter<GeoFenceNotificationContract.ContractView>(), GeoFenceNotificationContract.Presenter {

    override fun createGeoFenceNotification(template: NotificationTemplateModel) {
        repository.createNotification(template) { result ->
            result.onSuccess { view?.notificationCreated() }.onFailure { view?.notificationNotCreated() }
        }
    }

    /**
     * Records a screen view under one of two names, chosen by whether a group or a single geofence
     * is shown.
     */
    override fun trackScreen(isGroup: Boolean) {
        Analytics.trackScreen(if (isGroup) "geofences_group_notification" else "geofence_notification")
    }
}
