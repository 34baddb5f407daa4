package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyManager
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper
import com.mimerio.aristonnet.helpers.left
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.infrastructures.TemperatureFormatter
import com.mimerio.aristonnet.operations.ReloadPlantSettingsDataAsyncOperation
import com.mimerio.aristonnet.presentation.interfaces.ILoadableViewModel

import kotlin.reflect.KSuspendFunction3

import kotlinx.coroutines.launch

import org.koin.core.component.inject

/** ViewModel for the BSB plant settings. */
class BsbPlantSettingsViewModel : VwModelBase(), ILoadableViewModel {
    private val plantService: IPlantService by inject()
    private val dataItemService: IDataItemService by inject()

    /** Whether data is being loaded. */
    override val isLoading: ObservableProperty<Boolean> = ObservableProperty(false) { false }

    /** Number of icons to show. */
    var iconCount = ObservableProperty(0, this) { 0 }

    /** Flame status. */
    var isFlameOn = ObservablePropertyEx(false, this)

    /** Heating Pump Status. */
    var isHeatingPumpOn = ObservablePropertyEx(false, this)

    /** Heating Circuit Pressure, including unit of measurement label .*/
    var pressure = ObservablePropertyEx("", this)

    /** Plant name. */
    var plantName = ObservableProperty("", this) { "" }

    /** Central heating flow temperature. */
    var chFlowTemp = ObservablePropertyEx("", this)

    /** Measurement system. */
    var measurementSystem = ObservableProperty(eMeasurementSystem.Metric, this) { eMeasurementSystem.Metric }

    /** Currently showing a single state card. */
    var singleCardState = ObservableProperty(eSingleStateCard.Flame, this) { eSingleStateCard.Flame }

    /** Delays data binding refresh after real time data has been updated. */
    private val mDbEventSuppressor: RepeatedEventSuppressor<Unit, EventArgs<Unit>> = RepeatedEventSuppressor(500)

    /** Command for saving plant name. */
    var savePlantName: IMvvmCommandT<in String>

    /** Command for reloading data. */
    var reload: IMvvmCommand

    /**
     * Reloads the plant settings data items, always treating the cache as expired.
     * See ReloadPlantSettingsDataAsyncOperation.
     */
	suspend override fun reload() {
        // A reload that is already running is not started twice. The exception is when isLoading
        // is set, which only happens when startListeningDbEvents requests the first load.
        if (!isLoading.value && reload.running.value) {
            return
        }

        val snapshot = appState.takeSnapshot(0)
        // During that first load the command is not marked running, so isLoading alone signals
        // progress.
        reload.running.value = !isLoading.value
        // This throws if no plant features are stored for the current gateway.
        val plantFeatures = database.plantFeaturesRealm.get(snapshot.currentGatewayId)!!
        val op: ReloadPlantSettingsDataAsyncOperation = ReloadPlantSettingsDataAsyncOperation(snapshot, CacheExpirationPolicy.alwaysExpired, true,
            dataItems(plantFeatures).toList())
        operationQueue.enqueue(op)
        try {
            op.task.await()
        } finally {
            reload.running.value = false
            isLoading.value = false
        }
	}

    /**
     * Handler of the survivor event sent by the [mDbEventSuppressor].
     */
    private fun handleDbEventSuppressorSurvived() {
        val currentGatewayId = appState.takeSnapshot(0).currentGatewayId
        val plantFeatures = database.plantFeaturesRealm.get(currentGatewayId)!!
        _refresh(plantFeatures, null)
    }

    init {
        // The surviving event refreshes all watched items, because the filter is null.
        mDbEventSuppressor.addSurvivedEventHandler { handleDbEventSuppressorSurvived() }

        // Both commands are always executable; the work runs in viewModelScope.
        savePlantName = MvvmCommandT<String>({ true }, { viewModelScope.launch { savePlantName(it) } })
        reload = MvvmCommand({ true }, { viewModelScope.launch { reload() } })

        // Registers the shared observable properties with this ViewModel
        ObservablePropertyManager.getObservableProperties().forEach { op ->
            addObservableProp(op)
        }

        // Hides all the extended properties and clears their dirty flag
        observableProperties.filterIsInstance<ObservablePropertyEx<*>>().forEach{
            // Extended properties stay hidden until _refresh finds a usable item for them.
            it.isVisible.value = false
            it.isDirty.value = false
        }
    }

    /**
     * Saves the plant name, truncated to 12 characters.
     */
    private suspend fun savePlantName(obj: String?) {
        // The name is cut to at most 12 characters, and null becomes "". For example, "Living room
        // boiler" becomes "Living room ".
        val newValue = obj.left(12) ?: ""

        suspend fun saveFunc(tok: AuthToken, id: String, name: String): IResultInfoWithT<Unit> =
            plantService.renamePlant(tok, id, name)

        saveImpl(savePlantName, newValue, plantName.value, ::saveFunc)
    }

    /**
     * Helper for saving the given field.
     * @param func The actual saving method of the upper layers, depending on which field is being modified.
     * @param newValue The new value selected by the user.
     * @param oldValue The previous value of the field, as currently displayed.
     */
    private suspend fun saveImpl(command: IMvvmCommandT<in String>, newValue: String, oldValue: String,
                         func: KSuspendFunction3<AuthToken, String, String, IResultInfoWithT<Unit>>) {
        // An unchanged value triggers no service call, and the command is never marked running.
        if (newValue == oldValue) {
            return
        }

        command.running.value = true
        val snapshot = appState.takeSnapshot(0)
        val id = snapshot.currentGatewayId

        // The service result is ignored. Cancellation and an unreachable network end silently,
        // while any other error propagates. In every case the finally block clears the running
        // flag.
        try {
            func(snapshot.authToken, id, newValue)
        } catch (e: TaskCanceledException) {
            return
        } catch (e: InternetUnreachableException) {
        } catch (e: Throwable) {
            throw e
        } finally {
            command.running.value = false
        }
    }

    /**
     * Refreshes the data binding of this ViewModel.
     * @param itemsFilter When not null, only the data items with these IDs are refreshed.
     */
    private fun _refresh(plantFeatures: PlantFeatures, itemsFilter: List<eDataItemId>?) {
        // Flame is the default when neither state item is usable. Otherwise the last error-free
        // flame or pump item processed decides the card.
        var singleCardState = eSingleStateCard.Flame
        val gatewayId = plantFeatures.gatewayId
        val plant = database.plantRealm.get(gatewayId) ?: Plant()

        // The measurement system is always reset to Metric here.
        measurementSystem.value = eMeasurementSystem.Metric
        plantName.value = plant.nameOrDefault() ?: ""

        // Get all the required data items
        val dataItems = database.dataItemRealm.where(gatewayId, dataItems(plantFeatures).toList())

        // Count the flame and heating pump icons that can be shown
        iconCount.value = dataItems?.filter {
            it.itemId == eDataItemId.IsFlameOn || it.itemId == eDataItemId.IsHeatingPumpOn }?.count {
            !it.isError && !it.isInvalid && !it.isHidden
        } ?: 0

        dataItems?.forEach {
            // Invalid or hidden items are skipped, so their properties keep their previous value
            // and visibility.
            if (!(it.isInvalid || it.isHidden) && (itemsFilter == null || it.itemId in itemsFilter)) {
                when (it.itemId) {

                    eDataItemId.ChFlowTemp -> {
                        // An item in error still makes the card visible, but it shows "--" instead
                        // of a temperature.
                        chFlowTemp.value = if (it.isError) "--" else TemperatureFormatter.formatTemperature(it.value, it.decimals)
                        chFlowTemp.isVisible.value = true
                    }
                    eDataItemId.IsFlameOn -> {
                        if (!it.isError) {
                            isFlameOn.value = it.valueAsBoolean()
                            isFlameOn.isVisible.value = true
                            singleCardState = eSingleStateCard.Flame
                        }
                    }
                    eDataItemId.IsHeatingPumpOn -> { // Heating pump
                        if (!it.isError) {
                            isHeatingPumpOn.value = it.valueAsBoolean()
                            isHeatingPumpOn.isVisible.value = true
                            singleCardState = eSingleStateCard.HeatingPump
                        }
                    }
                    eDataItemId.HeatingCircuitPressure -> {
                        // The number is formatted without a suffix because the unit is shown
                        // separately through the label.
                        pressure.value = if (it.isError) "--" else TemperatureFormatter.formatWithDecimals(it.value, it.decimals, "")
                        pressure.isVisible.value = true
                        pressure.label.value = it.unitLabel
                    }
                    else -> {}
                }
            }
        }

        this.singleCardState.value = singleCardState
    }

    /** See base. */
    override fun startListeningDbEvents() {
        super.startListeningDbEvents()

		// While a load is in progress, the expiry check is skipped so that a second reload is not
		// queued.
		if (isLoading.value) {
			return
		}

        val id = appState.currentGatewayId
        // A blank id means no gateway is selected, so there is nothing to check.
        if (id.isBlank()) {
            return
        }

        val plantFeatures = database.plantFeaturesRealm.get(id)!!
        val needsRefresh = dataItemService.anyItemExpired(id, dataItems(plantFeatures).toList(),
            { _ -> emptyList() }, CacheExpirationPolicy.alwaysExpired)

        // isLoading is set before execute() so that the guard in reload() lets this call through.
        isLoading.value = needsRefresh
        if (needsRefresh) {
            reload.execute()
        }
    }

    /**
     * Refreshes the view data from the database.
     */
    override fun refresh() {
        val currentGatewayId = appState.takeSnapshot(0).currentGatewayId
        val plantFeatures = database.plantFeaturesRealm.get(currentGatewayId)!!
        _refresh(plantFeatures, dataItems(plantFeatures).toList())
    }

    /** See base. */
    override fun onEntityAddedOrUpdated(entity: IEntity) {
        // Only changes to a watched data item or to the current plant are forwarded. The
        // suppressor collapses bursts of them into one refresh.
        if ((entity as? DataItem)?.run {
            val plantFeatures = database.plantFeaturesRealm.get(appState.currentGatewayId)!!
            itemId in dataItems(plantFeatures) } == true ||
            (entity as? Plant)?.gatewayId == appState.currentGatewayId) {
            mDbEventSuppressor.notifyEvent(Unit, EventArgs(Unit))
        }
    }

    /**
     * The source of the actual data items to watch depends on the device capabilities.
     */
    companion object {
        private fun items(): Iterable<eDataItemId> {
            return sequence {
                yield(eDataItemId.IsFlameOn)
                yield(eDataItemId.IsHeatingPumpOn)
                yield(eDataItemId.HeatingCircuitPressure)
                yield(eDataItemId.ChFlowTemp)
            }.asIterable()
        }

        private fun dataItems(features: PlantFeatures): Iterable<eDataItemId> =
            PlantFeaturesHelper.bsbRequestableItems(features).toHashSet().run {
                // Keeps the fixed order of items(), restricted to the items the device can
                // request. The hash set makes each lookup constant time.
                items().filter { contains(it) } }
    }

    /**
     * Defines which state card is currently showing.
     */
    enum class eSingleStateCard {
        Flame,
        HeatingPump
    }
}
