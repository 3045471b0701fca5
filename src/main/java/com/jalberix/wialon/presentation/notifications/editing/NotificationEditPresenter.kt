/*
 * Presenter of the notification editing screen. It turns each view request into one
 * WialonRepository call and passes the successful results on to the attached view. Server version
 * loading starts from attachView, so it runs again on every attach. update, delete and
 * loadGeofences run only when the view asks. Callbacks read the presenter's view property when
 * they arrive and call it with ?., so nothing is called while it is null.
 */
package com.jalberix.wialon.presentation.notifications.editing

import com.jalberix.wialon.data.repository.WialonRepository
import com.jalberix.wialon.presentation.BasePresenter
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.wialon.stubs.Analytics

/**
 * On attach it asks the server for its version: the screen is active once the server answers,
 * and the register-event option goes below version 2204. A template without an id is created.
 */
class NotificationEditPresenter(private val repository: WialonRepository) :
    BasePresenter<NotificationEditContract.ContractView>(), NotificationEditContract.Presenter {

    override fun attachView(view: NotificationEditContract.ContractView) {
        super.attachView(view)
        // Inside the lambda, this.view is the presenter's property, not the view parameter of
        // attachView.
        repository.loadServerVersion { result ->
            result.onSuccess { version ->
                if (version < 2204) this.view?.onLocalVersionIsLowerThan2204()
                // This is sent after the version check, so an old server's callback reaches the
                // view before the view is made active.
                this.view?.update(true)
            }.onFailure { this.view?.update(false) }
        }
    }

    override fun update(template: NotificationTemplateModel) {
        val onResult: (Result<Long>) -> Unit = { result -> result.onSuccess { view?.notificationUpdated() } }
        // Both branches share onResult, so creating and updating both end in notificationUpdated.
        // A failure reaches no view callback.
        if (template.id == 0L) repository.createNotification(template, onResult)
        else repository.updateNotification(template, onResult)
    }

    override fun delete(template: NotificationTemplateModel) {
        repository.deleteNotification(template) { result -> result.onSuccess { view?.notificationDeleted() } }
    }

    override fun loadGeofences() {
        // The success value is destructured as a pair of geofences and groups.
        repository.loadGeofences { result ->
            result.onSuccess { (geofences, groups) -> view?.onGeofencesLoaded(geofences, groups) }
        }
    }

    override fun postAnalyticsEvent(event: String) {
        Analytics.postAnalyticsEvent(event)
    }
}
