/*
 * Loads the list of items to choose from and hands it to the view. loadItems passes its flag to
 * the repository. A success goes to onItemsLoaded with the list, and any failure goes to
 * onFailure. SelectUnitsState has no members.
 */
package com.jalberix.wialon.presentation.notifications.editing

import com.jalberix.wialon.data.repository.WialonRepository
import com.jalberix.wialon.presentation.BasePresenter
import com.jalberix.wialon.presentation.MvpPresenter
import com.jalberix.wialon.presentation.model.ItemModel

interface SelectUnitsContract {

    interface ContractView {
        fun onItemsLoaded(items: List<ItemModel>)

        fun onFailure()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadItems(isUnits: Boolean)
    }
}

class SelectUnitsPresenter(private val repository: WialonRepository) :
    BasePresenter<SelectUnitsContract.ContractView>(), SelectUnitsContract.Presenter {

    override fun loadItems(isUnits: Boolean) {
        // isUnits is passed to the repository unchanged, and the repository decides which list it
        // selects.
        repository.loadItems(isUnits) { result ->
            result.onSuccess { view?.onItemsLoaded(it) }.onFailure { view?.onFailure() }
        }
    }
}

class SelectUnitsState
