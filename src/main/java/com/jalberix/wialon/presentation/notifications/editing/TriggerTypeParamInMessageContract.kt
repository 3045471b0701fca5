/*
 * Loads the message parameters available for the given units. loadMessages hands the ids to
 * repository.loadMessageParameters. A success goes to onMessagesLoaded as a list of string pairs,
 * and any failure goes to onFailure. TriggerTypeParamInMessageState has no members.
 */
package com.jalberix.wialon.presentation.notifications.editing

import com.jalberix.wialon.data.repository.WialonRepository
import com.jalberix.wialon.presentation.BasePresenter
import com.jalberix.wialon.presentation.MvpPresenter

interface TriggerTypeParamInMessageContract {

    interface ContractView {
        fun onMessagesLoaded(messages: List<Pair<String, String>>)

        fun onFailure()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadMessages(unitsIds: List<Long>)
    }
}

class TriggerTypeParamInMessagePresenter(private val repository: WialonRepository) :
    BasePresenter<TriggerTypeParamInMessageContract.ContractView>(), TriggerTypeParamInMessageContract.Presenter {

    override fun loadMessages(unitsIds: List<Long>) {
        repository.loadMessageParameters(unitsIds) { result ->
            result.onSuccess { view?.onMessagesLoaded(it) }.onFailure { view?.onFailure() }
        }
    }
}

class TriggerTypeParamInMessageState
