/*
 * Builds the presenters that controllers ask for. Each Component makes one WialonRepository, and
 * every getter or function below hands that same repository to a newly built presenter, so each
 * read returns a fresh instance. BaseController.getComponent makes a new Component on every call,
 * so presenters taken from separate calls do not share a repository object. The trigger-type
 * presenter is the only one built without a repository.
 */
package com.jalberix.wialon.presentation

import android.content.Context
import com.jalberix.wialon.data.repository.WialonRepository
import com.jalberix.wialon.presentation.geofences.GeoFencesContract
import com.jalberix.wialon.presentation.geofences.GeoFencesPresenter
import com.jalberix.wialon.presentation.geofences.geofencenotification.GeoFenceNotificationPresenter
import com.jalberix.wialon.presentation.notifications.NotificationsContract
import com.jalberix.wialon.presentation.notifications.NotificationsPresenter
import com.jalberix.wialon.presentation.notifications.editing.NotificationEditContract
import com.jalberix.wialon.presentation.notifications.editing.NotificationEditPresenter
import com.jalberix.wialon.presentation.notifications.editing.NotificationsTriggerTypeContract
import com.jalberix.wialon.presentation.notifications.editing.NotificationsTriggerTypePresenter
import com.jalberix.wialon.presentation.notifications.editing.SelectUnitsContract
import com.jalberix.wialon.presentation.notifications.editing.SelectUnitsPresenter
import com.jalberix.wialon.presentation.notifications.editing.TriggerTypeParamInMessageContract
import com.jalberix.wialon.presentation.notifications.editing.TriggerTypeParamInMessagePresenter

/**
 * Makes the presenters, each on the app's data layer.
 */
class Component(context: Context) {

    /**
     * Made once per Component; every repository-backed presenter from this Component gets this
     * same instance.
     */
    private val repository = WialonRepository(context)

    /**
     * A getter, not a stored value: each read builds a new presenter, so a caller reads it once
     * and keeps it, as MvpController does through its lazy presenter.
     */
    val notificationsPresenter: NotificationsContract.Presenter
        get() = NotificationsPresenter(repository)

    val notificationEditPresenter: NotificationEditContract.Presenter
        get() = NotificationEditPresenter(repository)

    /**
     * Built with no arguments, unlike the others.
     */
    val notificationsTriggerTypePresenter: NotificationsTriggerTypeContract.Presenter
        get() = NotificationsTriggerTypePresenter()

    val selectUnitsPresenter: SelectUnitsContract.Presenter
        get() = SelectUnitsPresenter(repository)

    val geoFencesPresenter: GeoFencesContract.Presenter
        get() = GeoFencesPresenter(repository)

    fun getTriggerTypeParamInMessagePresenter(): TriggerTypeParamInMessageContract.Presenter =
        TriggerTypeParamInMessagePresenter(repository)

    /**
     * Declared without a type, so it returns the concrete presenter class, not a contract
     * interface.
     */
    fun getGeoFenceNotificationPresenter() = GeoFenceNotificationPresenter(repository)
}
