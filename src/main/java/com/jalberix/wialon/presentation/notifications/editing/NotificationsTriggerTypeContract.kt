/*
 * Declares a view interface with no methods and a presenter contract with none of its own.
 * NotificationsTriggerTypePresenter adds nothing to BasePresenter, and the state class is empty.
 */
package com.jalberix.wialon.presentation.notifications.editing

import com.jalberix.wialon.presentation.BasePresenter
import com.jalberix.wialon.presentation.MvpPresenter

interface NotificationsTriggerTypeContract {

    interface ContractView

    interface Presenter : MvpPresenter<ContractView>
}

class NotificationsTriggerTypePresenter :
    BasePresenter<NotificationsTriggerTypeContract.ContractView>(), NotificationsTriggerTypeContract.Presenter

class NotificationsTriggerTypeState
