package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eSilentEm30Levels
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.operations.DelegateAsyncOperationOfT
import com.mimerio.aristonnet.presentation.interfaces.IEm30LevelsTextProvider
import com.mimerio.aristonnet.presentation.interfaces.ILoadableViewModel
import com.mimerio.aristonnet.presentation.interfaces.IPlantSettingsTextProvider
import com.mimerio.aristonnet.synchronization.IDataSynchronizationEngine

import kotlinx.coroutines.launch
import org.koin.core.component.inject

class PlantSettingsViewModel : VwModelBase(), ILoadableViewModel {
    private val appSettings: IAppSettings by inject()
    private val plantService: IPlantService by inject()
    private val dataItemService: IDataItemService by inject()
    private val plantSettingsTextProvider: IPlantSettingsTextProvider by inject()
    private val virtualZonesHelper: IVirtualZonesHelper by inject()
    private val plantProxy: IPlantProxy by inject()
    private val dataSynchronizationEngine: IDataSynchronizationEngine by inject()
    val silentLevelsTextProvider: IEm30LevelsTextProvider by inject()

    private val isQuiet: ObservablePropertyEx<Boolean>
    private val bmsActive: ObservableProperty<Boolean>
    private val quietStart: ObservablePropertyEx<TimeSpan>
    private val quietEnd: ObservablePropertyEx<TimeSpan>
    private val quietLevelSelected: ObservableProperty<eSilentEm30Levels>
    private var savePlantName: MvvmCommandT<in String>
    private var saveQuiet: MvvmCommandT<in Boolean>

    // Reloads the view from the stored features of the current plant.
    private fun handleDbEventSuppressorSurvived() {
        val currentGatewayId = appState.takeSnapshot(0).currentGatewayId
        // If the plant has no stored features, the view is left as it is.
        val features = database.plantFeaturesRealm.get(currentGatewayId) ?: return
        _refresh(features, null)
    }

    fun savePlantName(obj: String) {
        // The save runs in viewModelScope, so this function returns before the request completes,
        // and the request is cancelled if the view model is cleared.
        viewModelScope.launch {
            val snapshot = appState.takeSnapshot(0)
            plantService.savePlantName(snapshot.authToken, snapshot.currentGatewayId, obj)
        }
    }

    fun saveQuiet(obj: Boolean) {
        viewModelScope.launch {
            saveDataItem(
                eDataItemId.IsQuite,
                getSaveQuiet(),
                "SaveQuiet",
                obj,
                isQuiet().value
            ) { if (it) 1.0 else 0.0 }
        }
    }

    /**
     * Saves the EM30 quiet level and the quiet mode times.
     */
    suspend fun saveQuietEm30(
        dataItemIds: MutableList<eDataItemId>,
        newLevel: eSilentEm30Levels,
        newQuietStart: TimeSpan,
        newQuietEnd: TimeSpan
    ) {
        // The notice is only informational: the save still goes ahead while BMS is active.
        if (bmsActive.value) {
            userMessage.value = UserMessage(
                title = plantSettingsTextProvider.attemptedOperationWithReducedControlNotification,
                body = plantSettingsTextProvider.attemptedOperationWithReducedControlNotification,
                icon = eIcon.Info
            )
        }

        // Don't write values that didn't change.
        if (newLevel == quietLevelSelected.value)
            // This removes ids from the caller's list, so once the method returns the list holds
            // only the ids that were actually sent. Only the first occurrence of each id is
            // removed.
            dataItemIds.remove(eDataItemId.Em30QuietOptions)
        if (newQuietStart == quietStart.value)
            dataItemIds.remove(eDataItemId.QuietModeStart)
        if (newQuietEnd == quietEnd.value)
            dataItemIds.remove(eDataItemId.QuietModeEnd)

        // If there's nothing to write after the filtering, we're done.
        if (dataItemIds.isEmpty())
            return

        // A single snapshot supplies both the gateway for the lookup and the token for the
        // request, so both refer to the same plant.
        val snapshot = appState.takeSnapshot(0)
        val gatewayId = snapshot.currentGatewayId

        // Values are built from the locally stored items. If the store returns nothing for these
        // ids, nothing is sent.
        val dataItems = database.dataItemRealm.where(gatewayId, dataItemIds) ?: return

        val setDataItems = ArrayList<SetDataItem>()
        // A requested id with no stored item produces no write. Ids other than the three handled
        // are ignored.
        for (dataItem in dataItems) {
            when (dataItem.itemId) {
                eDataItemId.QuietModeStart -> setDataItems.add(SetDataItem.new(dataItem, convertTimeSpanForQuietMode(newQuietStart)))
                eDataItemId.QuietModeEnd -> setDataItems.add(SetDataItem.new(dataItem, convertTimeSpanForQuietMode(newQuietEnd)))
                // The level is sent as its enum position, so reordering the eSilentEm30Levels
                // constants changes the stored value. For example, the third constant is sent as
                // 2.0.
                eDataItemId.Em30QuietOptions -> setDataItems.add(SetDataItem.new(dataItem, newLevel.ordinal.toDouble()))
                else -> {}
            }
        }

        val operation = DelegateAsyncOperationOfT<Unit>(
            operationContext = snapshot,
            tag = "saveQuietEm30",
            canBeCanceled = true,
            suppressDataEvents = true,
            suppressServerEvents = true,
            impl = { _ ->
                dataItemService
                    .setItems(snapshot.authToken, gatewayId, setDataItems)
            }
        )

        operationQueue.enqueue(operation)
        // Waits until the queued operation finishes. Any failure from setItems is rethrown on the
        // next line, so the caller of this suspend function receives it.
        operation.task.await()
        operation.throwExceptionIfAny()
    }

    /**
     * Saves the EM20 quiet mode switch and the quiet mode times.
     */
    suspend fun saveQuietEm20(
        dataItemIds: MutableList<eDataItemId>,
        newQuietModeOn: Boolean,
        newQuietStart: TimeSpan,
        newQuietEnd: TimeSpan
    ) {
        if (bmsActive.value) {
            userMessage.value = UserMessage(
                title = plantSettingsTextProvider.attemptedOperationWithReducedControlNotification,
                body = plantSettingsTextProvider.attemptedOperationWithReducedControlNotification,
                icon = eIcon.Info
            )
        }

        // Don't write values that didn't change.
        if (newQuietModeOn == isQuiet.value)
            // Unlike the EM30 path, this path filters the on/off switch instead of the level.
            dataItemIds.remove(eDataItemId.IsQuite)
        if (newQuietStart == quietStart.value)
            dataItemIds.remove(eDataItemId.QuietModeStart)
        if (newQuietEnd == quietEnd.value)
            dataItemIds.remove(eDataItemId.QuietModeEnd)

        // If there's nothing to write after the filtering, we're done.
        if (dataItemIds.isEmpty())
            return

        val snapshot = appState.takeSnapshot(0)
        val gatewayId = snapshot.currentGatewayId

        val dataItems = database.dataItemRealm.where(gatewayId, dataItemIds) ?: return

        val setDataItems = ArrayList<SetDataItem>()
        for (dataItem in dataItems) {
            when (dataItem.itemId) {
                // The switch is sent as 1.0 for on and 0.0 for off.
                eDataItemId.IsQuite -> setDataItems.add(SetDataItem.new(dataItem, if (newQuietModeOn) 1.0 else 0.0))
                eDataItemId.QuietModeStart -> setDataItems.add(SetDataItem.new(dataItem, convertTimeSpanForQuietMode(newQuietStart)))
                eDataItemId.QuietModeEnd -> setDataItems.add(SetDataItem.new(dataItem, convertTimeSpanForQuietMode(newQuietEnd)))
                else -> {}
            }
        }

        val operation = DelegateAsyncOperationOfT<Unit>(
            operationContext = snapshot,
            tag = "saveQuietEm20",
            canBeCanceled = true,
            suppressDataEvents = true,
            suppressServerEvents = true,
            impl = { _ ->
                dataItemService
                    .setItems(snapshot.authToken, gatewayId, setDataItems)
            }
        )

        operationQueue.enqueue(operation)
        operation.task.await()
        operation.throwExceptionIfAny()
    }

}
