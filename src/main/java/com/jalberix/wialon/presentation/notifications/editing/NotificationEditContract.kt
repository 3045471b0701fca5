/*
 * Declares the calls between the notification editing screen and its presenter. The presenter
 * updates or deletes a NotificationTemplateModel, loads geofences and posts analytics events, and
 * answers through the ContractView callbacks. ContractView.update(isActive) is a separate callback
 * from Presenter.update(template). NotificationEditState has no members.
 */
package com.jalberix.wialon.presentation.notifications.editing

import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.presentation.MvpPresenter
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel

interface NotificationEditContract {

    interface ContractView {
        fun onGeofencesLoaded(geoFenceDomainEntities: List<GeoFenceDomainEntity>, geoFenceGroups: List<GeoFencesGroup>)

        fun notificationDeleted()

        fun notificationUpdated()

        fun onLocalVersionIsLowerThan2204()

        fun update(isActive: Boolean)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun update(template: NotificationTemplateModel)

        fun delete(template: NotificationTemplateModel)

        fun loadGeofences()

        fun postAnalyticsEvent(event: String)
    }
}

class NotificationEditState
