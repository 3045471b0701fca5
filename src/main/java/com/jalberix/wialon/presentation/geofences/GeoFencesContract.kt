/*
 * Loads geofences and groups for GeoFencesController. The presenter takes the repository's result
 * pair, maps each part into its parcelable model and passes both lists to the view, or calls
 * onFailure. A result that arrives with no view attached is dropped.
 */
package com.jalberix.wialon.presentation.geofences

import com.jalberix.wialon.data.repository.WialonRepository
import com.jalberix.wialon.presentation.BasePresenter
import com.jalberix.wialon.presentation.MvpPresenter
import com.jalberix.wialon.presentation.geofences.geofencesgroups.GeoFencesGroupModel
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState

interface GeoFencesContract {

    interface ContractView {
        fun onGeofencesLoaded(geoFences: List<GeoFenceWithVisibleState>, groups: List<GeoFencesGroupModel>)

        fun onFailure()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadGeofences()
    }
}

class GeoFencesPresenter(private val repository: WialonRepository) :
    BasePresenter<GeoFencesContract.ContractView>(), GeoFencesContract.Presenter {

    override fun loadGeofences() {
        // Each call starts a new load; GeoFencesController calls it again to re-read the data
        // before a save.
        repository.loadGeofences { result ->
            result.onSuccess { (geoFences, groups) ->
                view?.onGeofencesLoaded(
                    geoFences.map { GeoFenceWithVisibleState(it.resourceId, it.id, it.name) },
                    groups.map { GeoFencesGroupModel(it.resourceId, it.id, it.name) },
                )
            }.onFailure { view?.onFailure() }
        }
    }
}
