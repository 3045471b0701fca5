/*
 * Loads notifications for NotificationController. The presenter passes the repository's pair of
 * templates and measure system to the view, or calls onFailure. A result that comes back with no
 * view attached is dropped.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.data.repository.WialonRepository
import com.jalberix.wialon.presentation.BasePresenter
import com.jalberix.wialon.presentation.MvpPresenter
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel

interface NotificationsContract {

    interface ContractView {
        fun onNotificationsLoaded(notifications: List<NotificationTemplateModel>, measureSystem: Int)

        fun onFailure()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadNotifications()
    }
}

class NotificationsPresenter(private val repository: WialonRepository) :
    BasePresenter<NotificationsContract.ContractView>(), NotificationsContract.Presenter {

    override fun loadNotifications() {
        // it.first is the template list and it.second the measure system, in the order
        // onNotificationsLoaded takes them.
        repository.loadNotifications { result ->
            result.onSuccess { view?.onNotificationsLoaded(it.first, it.second) }.onFailure { view?.onFailure() }
        }
    }
}
