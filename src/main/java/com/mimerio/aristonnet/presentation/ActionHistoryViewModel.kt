/*
 * Loads the stored ActionHistoryItem rows for the current gateway into items. refresh fetches
 * recent actions from the plant service and then rereads the store. Until one fetch succeeds,
 * database notifications for the current gateway are passed to mDbEventSuppressor, and its
 * survived-event handler calls refresh.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.ActionHistoryItem
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class ActionHistoryViewModel : VwModelBase() {
    /**
     * Becomes true after the first successful fetch, and stays true. From then on, database events
     * no longer lead to refresh.
     */
    private var actionAlreadyGot        = false
    private val plantService            by inject<IPlantService>()

    val items                           = ObservableProperty(listOf<ActionHistoryItem>()) {
                                                listOf<ActionHistoryItem>()
                                            }

    private val mDbEventSuppressor          = RepeatedEventSuppressor<Unit, EventArgs<Unit>>(500)


    init {
        mDbEventSuppressor.addSurvivedEventHandler { handleDbEventSuppressorSurvived() }
    }


    private fun handleDbEventSuppressorSurvived() {
        refresh()
    }


    override fun refresh() {
        with(appState.takeSnapshot(0)) {
            if (authToken.authenticated && currentGatewayId.isNotBlank()) {
                viewModelScope.launch {
                    // Asks for at most 50 actions. The store is reread below whether or not the
                    // request succeeded.
                    val result = plantService.getMostRecentActions(authToken, currentGatewayId, null, 50)

                    if (result.success) {
                        actionAlreadyGot = true
                    }

                    _refresh()
                }

                // Shows the stored rows without waiting for the fetch launched above.
                _refresh()
            }
        }

    }

    override fun onEntityAddedOrUpdated(entity: IEntity) {
        val item = entity as? ActionHistoryItem
        if (item != null && item.gatewayId == appState.currentGatewayId) {
            if (!actionAlreadyGot) {
                mDbEventSuppressor.notifyEvent(Unit, EventArgs(Unit))
            }
        }
    }


    private fun _refresh() {
        // A null result from the store becomes an empty list.
        items.value = database.actionHistoryRealm.where(appState.currentGatewayId) ?: listOf()
    }

}
