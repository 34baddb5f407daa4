package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.infrastructures.enumerate
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.DelegateAsyncOperationOfT
import com.mimerio.aristonnet.operations.ReloadPlantSettingsDataAsyncOperation
import com.mimerio.aristonnet.presentation.interfaces.ILoadableViewModel
import kotlin.reflect.KSuspendFunction4

class PlantSettingsViewModel :
    VwModelBase(),
    ILoadableViewModel {
    private var reload: MvvmCommand = ComboLoadMvvmCommand { reload() }.apply {
        onException(::onReloadPlantSettingsDataAsyncOperationException)
    }

    var isLoading: ObservableProperty<Boolean> =
        combineObservable(!reload.running, !saveFtcTypeCommand.running).asProperty { a, b -> a || b }
        private set

    private val _hybridMode = CombineProperty()
    val hybridMode: ObservablePropertyEx<Int> = _hybridMode.asPropertyEx(0) { a -> a }

    private val _hybridModeOptions = CombineProperty()
    /**
     * The options are re-read from the hybrid-mode options data item only once loading has
     * finished. While loading, the value held by _hybridModeOptions is kept.
     */
    val hybridModeOptions: ObservableProperty<Map<Int, String>?> =
        _hybridModeOptions.asProperty { a -> if (!isLoading.value) allHybridModeOptions.from(dataItem(eDataItemId.cetHPTypeSetOptionID)) else a.value }

    var hybridModeText = _hybridModeOptions.asPropertyEx { computeHybridModeText(this) }

    val bmsActive: ObservableProperty<Boolean> =
        combineSet_(
            plantFeatures.select {
                it?.bmsActive
            },
            plantFeatures.select {
                it?.ftc
            },
            allowUnderContractorSelection.select {
                it.value
            },
            dataItemListener(getNotifyingDataItems(allDataItems))
        ).asProperty { a, b, c, _ -> (a === true) && (b !== Ftc.MODE_3) && c.value }

    /**
     * Gives the label of the current mode, or "" when there are no options or no key matches. For
     * example, options {0:"A", 1:"B"} with mode 1 gives "B".
     */
    private fun computeHybridModeText(`this`: PlantSettingsViewModel) =
        `this`.hybridModeOptions
            .value
            ?.filter { it.key == `this`.hybridMode.value }
            ?.values
            ?.firstOrNull() ?: ""

    override suspend fun reload() {
        // After the first load, a reload that is already running is skipped. During the first load
        // this check never blocks.
        if (!isLoading.value && reload.running.value) return
        val appState = this.appState.takeSnapshot(0)
        // The command only shows as running outside of the initial load
        reload.running.value = !isLoading.value
        val plantFeatures = database.plantFeaturesRealm[appState.currentGatewayId] ?: return

        val plantFeaturesAsyncOperation =
            ReloadPlantSettingsDataAsyncOperation(
                appState,
                CacheExpirationPolicy.alwaysExpired,
                notifyFailureIfAny = true,
                dataItemIds = dataItems(plantFeatures)
            ).also { operationQueue.enqueue(it) }
        await(plantFeaturesAsyncOperation)

        reload.running.value = false
        isLoading.value = false
    }

    private suspend fun <T> saveDataItem(
        dataItemId: eDataItemId,
        command: IMvvmCommandT<*>,
        name: String,
        newValue: T,
        oldValue: T,
        converter: (T) -> Double
    ) {
        // The reduced-control notice is shown before the equality check, so it also appears for
        // unchanged values. It does not stop the save.
        if (bmsActive.value) {
            userMessage.value =
                UserMessage(
                    plantSettingsTextProvider.getAttemptedOperationWithReducedControlNotification(),
                    plantSettingsTextProvider.getAttemptedOperationWithReducedControlNotification(),
                    eIcon.Info
                )
        }
        // An unchanged value sends nothing and never marks the command as running.
        if (newValue == oldValue) return

        command.running.value = true
        val appState = this.appState.takeSnapshot(0)
        val gwId = appState.currentGatewayId
        val setDataItemsArgs =
            database.dataItemRealm[gwId, 0, dataItemId]
                ?.let {
                    // The request is built from the locally stored item, with the new value
                    // converted to Double.
                    SetDataItem.new(it, converter(newValue))
                } ?: return
        val setDataItemTask: suspend (AsyncOperationBase) -> IResultInfoWithT<Unit> = {
            dataItemService.setItems(appState.authToken, gwId, setDataItemsArgs.enumerate().toList())
        }
        val delegateAsyncOperation =
            DelegateAsyncOperationOfT(
                appState,
                name,
                setDataItemTask,
                notifyFailureIfAny = true,
                throwIfResultInfoIsUnsuccessful = true,
                useCombinePolicy = true
            )
        operationQueue.enqueue(delegateAsyncOperation)
        // The finally block clears running even when the awaited task fails or throwExceptionIfAny
        // rethrows. The exception still reaches the caller.
        try {
            delegateAsyncOperation.task.await()
            delegateAsyncOperation.throwExceptionIfAny()
        } finally {
            command.running.value = false
        }
    }

    suspend fun saveImpl(
        command: IMvvmCommandT<in String>,
        newSelectedTypeName: String,
        currentSelectedTypeName: String,
        saveController: KSuspendFunction4<AuthToken, String, String, String, IResultInfoWithT<Unit>>
    ) {
        if (newSelectedTypeName == currentSelectedTypeName) return
        command.running.value = true
        val appState = this.appState.takeSnapshot(0)
        val gwId = appState.currentGatewayId
        try {
            // The returned result is not checked here. Only thrown exceptions leave this method.
            saveController(appState.authToken, gwId, newSelectedTypeName, currentSelectedTypeName)
        } finally {
            command.running.value = false
        }
    }
}
