/*
 * Fills a plant settings screen from the local database and writes the user's changes back to the
 * plant as data-item writes. Reads go through _refresh, which maps the stored PlantFeatures and
 * the data items listed by dataItems(features) onto the observable properties, making each
 * property visible only when its item arrives. Database events from onEntityAddedOrUpdated pass
 * through mDbEventSuppressor before they trigger _refresh, and startListeningDbEvents starts
 * reload when the service reports expired items. Writes build SetDataItem values, queue a
 * DelegateAsyncOperationOfT on operationQueue and await it, while each command's running flag
 * shows the work in progress. The bmsActive flag, set by _refresh, makes every write path show an
 * info message first.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eSilentEm30Levels
import com.mimerio.aristonnet.data.local.models.eVirtOperativeMode
import com.mimerio.aristonnet.data.local.models.eVmcState
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.VirtualZonesHelper
import com.mimerio.aristonnet.presentation.interfaces.ILoadableViewModel
import com.mimerio.aristonnet.presentation.interfaces.IPlantSettingsTextProvider
import com.mimerio.aristonnet.presentation.interfaces.IEm30LevelsTextProvider
import org.koin.core.component.inject
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyManager
import kotlinx.coroutines.launch
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.operations.DelegateAsyncOperationOfT
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.remote.dto.eMeasurementSystemDto
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.infrastructures.enumerate
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.ReloadPlantSettingsDataAsyncOperation
import kotlin.reflect.KSuspendFunction4
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.helpers.DataItemHelper
import com.mimerio.aristonnet.helpers.VmcHelper
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantProxy
import com.mimerio.aristonnet.synchronization.IDataSynchronizationEngine

// View model of the plant settings screen.
class PlantSettingsViewModel : VwModelBase(), ILoadableViewModel {

    // Which single state card is shown for the plant's heat generator
    enum class eSingleStateCard {
        /**
         * _refresh picks one of these values; on real data the last heat generator item it
         * processes wins, and the local default is Flame.
         */
        Resistor,
        Flame,
        HeatingPump
    }

    // region services

    private val appSettings: IAppSettings by inject()
    /**
     * Public, unlike most other services; savePlantName calls renamePlant on it.
     */
    val plantService: IPlantService by inject()
    /**
     * Used for two things: setItems for every data-item write, and anyItemExpired in
     * startListeningDbEvents to decide whether to reload.
     */
    private val dataItemService: IDataItemService by inject()
    /**
     * Supplies the text of every UserMessage this view model shows, including the BMS
     * reduced-control notice and the measurement system errors.
     */
    private val plantSettingsTextProvider: IPlantSettingsTextProvider by inject()
    /**
     * _refresh uses it to find the first virtual zone in flow or offset mode, that zone's knob
     * item, and that item's operative mode.
     */
    private val virtualZonesHelper: IVirtualZonesHelper by inject()
    /**
     * Only saveUnitOfMeasure and saveUnitOfMeasureAndRelaunchApp call it, to change the plant's
     * measurement system.
     */
    private val plantProxy: IPlantProxy by inject()
    /**
     * Paused for the length of each measurement system change; pause() returns a closeable that
     * the use block closes, so the pause ends even when the call throws.
     */
    private val dataSynchronizationEngine: IDataSynchronizationEngine by inject()
    /**
     * Public; getSilentLevelOptions uses it to label each EM30 quiet level offered by the
     * Em30QuietOptions item.
     */
    val silentLevelsTextProvider: IEm30LevelsTextProvider by inject()

    // endregion

    // region observableProperties

    override var isLoading: ObservableProperty<Boolean> = ObservableProperty(false, this)

    /**
     * Derived in _refresh: a hybrid system shows 2 with a boiler or stand-alone zone manager and 1
     * otherwise, a heat pump shows 2 or 3 with VMC, and anything else shows 1.
     */
    val iconCount: ObservableProperty<Int> = ObservableProperty(0, this)

    /**
     * These three start hidden because init clears isVisible on every ObservablePropertyEx;
     * _refresh shows one only when its data item, or the demo branch, sets it.
     */
    val isFlameOn: ObservablePropertyEx<Boolean> = ObservablePropertyEx(false, this)
    val isHeatingPumpOn: ObservablePropertyEx<Boolean> = ObservablePropertyEx(false, this)
    val isResistorOn: ObservablePropertyEx<Boolean> = ObservablePropertyEx(false, this)

    /**
     * VMC values come from VmcBoostMode, VmcImmediateBoost and VmcState; the two booleans double
     * as the old values compared by the save methods.
     */
    val isVmcBoostModeOn: ObservablePropertyEx<Boolean> = ObservablePropertyEx(false, this)
    val isVmcImmediateBoostOn: ObservablePropertyEx<Boolean> = ObservablePropertyEx(false, this)
    val vmcState: ObservablePropertyEx<eVmcState> = ObservablePropertyEx(eVmcState.Off, this)
    /**
     * _refresh sets its label from the item's unitLabel; in demo mode it falls back to 0.0 with an
     * empty label.
     */
    val pressure: ObservablePropertyEx<Double> = ObservablePropertyEx(0.00, this)

    /**
     * Set from plantData.nameOrDefault() in _refresh; the savePlantName command compares against
     * it to skip renaming to the same name.
     */
    val plantName: ObservableProperty<String> = ObservableProperty("", this)
    /**
     * Read back from the IsQuite item; saveQuiet and saveQuietEm20 compare against it to skip
     * unchanged writes.
     */
    val isQuiet: ObservablePropertyEx<Boolean> = ObservablePropertyEx(false, this)
    /**
     * _refresh fills it only when the plant's pacmanType is not DhwOnly, so it stays hidden on
     * those plants.
     */
    val isAutomaticThermoregulation: ObservablePropertyEx<Boolean> = ObservablePropertyEx(false, this)
    /**
     * Holds the raw integer of the HybridMode item; it is the key looked up in hybridModeOptions
     * to build hybridModeText.
     */
    val hybridMode: ObservablePropertyEx<Int> = ObservablePropertyEx(0, this)
    val bufferMode: ObservablePropertyEx<Int> = ObservablePropertyEx(0, this)
    /**
     * Declared as var because init replaces this placeholder with a computed property that follows
     * hybridMode and hybridModeOptions.
     */
    var hybridModeText: ObservablePropertyEx<String> = ObservablePropertyEx("", this)
    var bufferModeText: ObservablePropertyEx<String> = ObservablePropertyEx("", this)
    /**
     * Filled from dataItem.optionDictionary(); until then the map is empty and hybridModeText
     * stays "".
     */
    val hybridModeOptions: ObservableProperty<Map<Int, String>> = ObservableProperty(emptyMap(), this)
    val bufferModeOptions: ObservableProperty<Map<Int, String>> = ObservableProperty(emptyMap(), this)
    /**
     * Fed by either AntilegionellaOnOff or GswhLegionellaActivation, whichever the plant reports;
     * saveAntilegionellaOnOff chooses the write target the same way.
     */
    val antilegionellaOnOff: ObservablePropertyEx<Boolean> = ObservablePropertyEx(false, this)
    /**
     * The value comes straight from the item, while its range is the app setting range for the
     * plant's measurement system intersected with the item's own range.
     */
    val antilegionellaTemp: ObservablePropertyEx<Double> = ObservablePropertyEx(0.00, this)
    val antilegionellaTempStep: ObservablePropertyEx<Double> = ObservablePropertyEx(1.0, this)
    /**
     * Becomes Range(0.0, 0.0) when the two ranges don't overlap, because intersect then yields
     * null.
     */
    val antilegionellaTempRange: ObservablePropertyEx<Range<Double>> = ObservablePropertyEx(Range(0.0, 1.0), this)
    /**
     * Same pattern as the temperature: the item value, the item step, and the app frequency range
     * intersected with the item range.
     */
    val antilegionellaFreq: ObservablePropertyEx<Double> = ObservablePropertyEx(0.00, this)
    val antilegionellaFreqStep: ObservablePropertyEx<Double> = ObservablePropertyEx(1.0, this)
    val antilegionellaFreqRange: ObservablePropertyEx<Range<Double>> = ObservablePropertyEx(Range(0.0, 1.0), this)
    /**
     * Shown only when the ChFlowSetpointTemp item arrives; no command here writes it.
     */
    val chFlowTemp: ObservablePropertyEx<Double> = ObservablePropertyEx(0.00, this)
    /**
     * Set by _refresh from the stored plant; unitOfMeasure below is a separate property that
     * refresh and a successful unit change update.
     */
    val measurementSystem: ObservableProperty<eMeasurementSystem> = ObservableProperty(eMeasurementSystem.Metric, this)

    /**
     * The range is the item range intersected with appSettings.covRange, falling back to
     * Range(0.0, 0.0) when they are disjoint.
     */
    val vmcCov: ObservablePropertyEx<Double> = ObservablePropertyEx(0.00, this)
    val vmcCovRange: ObservablePropertyEx<Range<Double>> = ObservablePropertyEx(Range(0.00, 0.00), this)
    /**
     * Humidity follows the same range rule as COV, using appSettings.humidityRange instead.
     */
    val vmcHumidity: ObservablePropertyEx<Double> = ObservablePropertyEx(0.00, this)
    val vmcHumidityRange: ObservablePropertyEx<Range<Double>> = ObservablePropertyEx(Range(0.00, 0.00), this)

    /**
     * Starts at HeatingPump, but the first _refresh overwrites it with its own result, which
     * defaults to Flame.
     */
    val singleCardState: ObservableProperty<eSingleStateCard> = ObservableProperty(eSingleStateCard.HeatingPump, this)

    /**
     * When true, each save method shows the reduced-control notice, but the message does not stop
     * the write that follows.
     */
    val bmsActive: ObservableProperty<Boolean> = ObservableProperty(false, this)
    val hasVirtualZones: ObservableProperty<Boolean> = ObservableProperty(false, this)
    /**
     * Nullable so the view can tell a single-zone value from the multi-zone case, where _refresh
     * stores null.
     */
    val firstVirtFlowOffZoneTemp: ObservableProperty<Double?> = ObservableProperty(0.00, this)
    /**
     * Stays Undefined unless the plant has virtual zones and one of them is in flow or offset
     * mode.
     */
    val firstVirtFlowOffZoneOpMode: ObservableProperty<eVirtOperativeMode> = ObservableProperty(eVirtOperativeMode.Undefined, this)

    val unitOfMeasure: ObservableProperty<eMeasurementSystem> = ObservableProperty(eMeasurementSystem.Metric, this)
    /**
     * Set at the end of _refresh from the plant features and the zones' operative modes.
     */
    val showAutoThermoTemp: ObservableProperty<Boolean> = ObservableProperty(false, this)
    /**
     * Also true for a commercial GSWH plant alone on the bus, not only for a real stand-alone zone
     * manager.
     */
    val hasZoneManagerStandAlone: ObservableProperty<Boolean> = ObservableProperty(false, this)

    /**
     * Both bounds are decoded from the item's min and max with getQuietTimeConverted.
     */
    val quietStartRange: ObservablePropertyEx<Range<TimeSpan>> = ObservablePropertyEx(Range(TimeSpan.zero, TimeSpan.zero), this)
    /**
     * Its lower bound is the quiet start plus 15 minutes, so an end earlier than that is outside
     * the range.
     */
    val quietEndRange: ObservablePropertyEx<Range<TimeSpan>> = ObservablePropertyEx(Range(TimeSpan.zero, TimeSpan.zero), this)
    val quietStart: ObservablePropertyEx<TimeSpan> = ObservablePropertyEx(TimeSpan.zero, this)
    val quietEnd: ObservablePropertyEx<TimeSpan> = ObservablePropertyEx(TimeSpan.zero, this)
    /**
     * Decoded from the Em30QuietOptions item with eSilentEm30Levels.fromValue; saveQuietEm30
     * compares the new level against it.
     */
    val quietLevelSelected: ObservableProperty<eSilentEm30Levels> = ObservableProperty(eSilentEm30Levels.Off, this)
    /**
     * saveQuiet takes a Boolean, so no command here consumes a level choice.
     */
    val quietLevelOptions: ObservableProperty<Map<eSilentEm30Levels, String>> = ObservableProperty(emptyMap(), this)
    /**
     * Hidden only for commercial GSWH plants alone on the bus.
     */
    val opHistoryVisible: ObservableProperty<Boolean> = ObservableProperty(false, this)

    // endregion

    private val mDbEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<String>>(500)

    // region commands

    lateinit var savePlantName: MvvmCommandT<in String>

    /**
     * Every command below has an enable check that always returns true; its execute lambda casts
     * the argument, so a null or wrongly typed parameter throws ClassCastException.
     */
    lateinit var saveAutomaticThermoregulation: MvvmCommandT<in Boolean>

    /**
     * Private, yet saveUnitOfMeasureAndRelaunchApp also drives its running flag, so both unit
     * change paths show as the same busy command.
     */
    private lateinit var saveUnitOfMeasure: MvvmCommandT<in eMeasurementSystem>

    lateinit var saveAntilegionellaOnOff: MvvmCommandT<in Boolean>

    /**
     * Also passed to saveDataItem by the Default branch of saveQuietTask, so that path shows this
     * command as running.
     */
    lateinit var saveQuiet: MvvmCommandT<in Boolean>

    lateinit var saveVmcImmediateBoost: MvvmCommandT<in Boolean>

    lateinit var saveVmcBoost: MvvmCommandT<in Boolean>

    lateinit var saveVmcHumidity: MvvmCommandT<in Double>

    lateinit var saveVmcCov: MvvmCommandT<in Double>

    lateinit var saveHybridMode: MvvmCommandT<in Int>

    lateinit var saveBufferMode: MvvmCommandT<in Int>

    lateinit var saveAntilegionellaTemp: MvvmCommandT<in Double>

    lateinit var saveAntilegionellaFreq: MvvmCommandT<in Double>

    /**
     * Its running flag is both the busy indicator and the guard that stops a second reload from
     * starting.
     */
    lateinit var reload: MvvmCommand

    // endregion

    val loadData: MvvmCommand get() { return reload}

    // ***************************************************************

    //region INIZIALIZZAZIONE
    // ***************************************************************
    init {
        // Events that pass the suppressor reach handleDbEventSuppressorSurvived, which re-reads
        // the stored features and calls _refresh.
        mDbEventSuppressor.addSurvivedEventHandler { handleDbEventSuppressorSurvived() }

        // Kotlin runs this init block after the property initializers above, so hybridMode and
        // hybridModeOptions already exist when dependsOn links them; compute() fills the text at
        // once.
        hybridModeText =
            ObservablePropertyEx("", this, action = { computeHybridModeText(this) })
                .dependsOn(hybridMode, hybridModeOptions)
                .compute()
        // Uses the companion's computeBufferModeText, which returns "" when the options map is
        // null or has no entry for the current mode.
        bufferModeText =
            ObservablePropertyEx("", this, action = { computeBufferModeText(this) })
                .dependsOn(bufferMode, bufferModeOptions)
                .compute()

        // ***********************************************************************************
        // COMMANDS
        // ***********************************************************************************
        // Only a name of 3 to 19 characters that differs from the current plantName is saved. A
        // 2- or 20-character name, the current name, or null saves nothing. MvvmCommandT's enable
        // check takes no argument, so the rule is checked on the name passed in.
        savePlantName = MvvmCommandT({ true }, { saveViewName ->
            if (saveViewName?.length in 3..19 && plantName.value != saveViewName) savePlantName(saveViewName as String) })
        // These lambdas call the private overloads of the same name, which launch the write in
        // viewModelScope and return at once.
        saveAutomaticThermoregulation = MvvmCommandT({ true }, { saveAutomaticThermoregulation(it as Boolean) })
        saveUnitOfMeasure = MvvmCommandT({ true }, { saveUnitOfMeasure(it as eMeasurementSystem) })
        saveAntilegionellaOnOff = MvvmCommandT({ true }, { saveAntilegionellaOnOff(it as Boolean) })
        saveQuiet = MvvmCommandT({ true }, { saveQuiet(it as Boolean) })
        saveVmcImmediateBoost = MvvmCommandT({ true }, { saveVmcImmediateBoost(it as Boolean) })
        saveVmcBoost = MvvmCommandT({ true }, { saveVmcBoost(it as Boolean) })
        saveVmcHumidity = MvvmCommandT({ true }, { saveVmcHumidity(it as Double) })
        saveVmcCov = MvvmCommandT({ true }, { saveVmcCov(it as Double) })
        saveHybridMode = MvvmCommandT({ true }, { saveHybridMode(it as Int) })
        saveBufferMode = MvvmCommandT({ true }, { saveBufferMode(it as Int) })
        saveAntilegionellaTemp = MvvmCommandT({ true }, { saveAntilegionellaTemp(it as Double) })
        saveAntilegionellaFreq = MvvmCommandT({ true }, { saveAntilegionellaFreq(it as Double) })
        // execute only launches the coroutine, so it returns before reload() finishes; the running
        // flag set inside reload is what marks the work.
        reload = MvvmCommand({ true }, { viewModelScope.launch { reload() } })
        // ***********************************************************************************
        // ***********************************************************************************

        ObservablePropertyManager.getObservableProperties().forEach {
            // Registration has to run before the loop below, which walks observableProperties.
            this.addObservableProp(it)
        }

        // Every extended property starts hidden and not dirty, including hybridModeText and
        // bufferModeText; _refresh shows only those whose items it receives.
        observableProperties.filterIsInstance<ObservablePropertyEx<*>>()
            .forEach {
                it.isVisible.value = false
                it.isDirty.value = false
            }
    }

    // Reloads the view from the stored features of the current plant.
    private fun handleDbEventSuppressorSurvived() {
        // Uses the gateway from a fresh app state snapshot, so an event handled after a gateway
        // switch refreshes the new plant.
        val currentGatewayId = appState.takeSnapshot(0).currentGatewayId
        // When there are no stored features for the gateway, the view keeps its current values.
        val features = database.plantFeaturesRealm.get(currentGatewayId) ?: return
        // A null filter lets _refresh apply every valid item it reads, with no id restriction.
        _refresh(features, null)
    }

    /**
     * Fire and forget: the result of renamePlant is not read here, and plantName changes only when
     * a later _refresh reads the stored plant.
     */
    fun savePlantName(obj: String) {
        viewModelScope.launch {
            val snapshot = appState.takeSnapshot(0)
            plantService.renamePlant(snapshot.authToken, snapshot.currentGatewayId, obj)
        }
    }

    /**
     * Converts the switch to 1.0 or 0.0; saveDataItem skips the write when the value equals
     * isQuiet.
     */
    fun saveQuiet(obj: Boolean) {
        viewModelScope.launch {
            saveDataItem(
                eDataItemId.IsQuite,
                saveQuiet,
                "SaveQuiet",
                obj,
                isQuiet.value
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
        // The notice uses the same provider text for title and message, and the method goes on to
        // write.
        if (bmsActive.value) {
            userMessage.value = UserMessage(
                title = plantSettingsTextProvider.getAttemptedOperationWithReducedControlNotification(),
                message = plantSettingsTextProvider.getAttemptedOperationWithReducedControlNotification(),
                icon = eIcon.Info
            )
        }

        // Don't write values that didn't change.
        if (newLevel == quietLevelSelected.value)
            // Removes entries from the caller's list, which is mutated in place; for example, an
            // unchanged level with a new start of 22:00 leaves QuietModeStart and QuietModeEnd,
            // and QuietModeEnd goes too if the end is unchanged.
            dataItemIds.remove(eDataItemId.Em30QuietOptions)
        if (newQuietStart == quietStart.value)
            dataItemIds.remove(eDataItemId.QuietModeStart)
        if (newQuietEnd == quietEnd.value)
            dataItemIds.remove(eDataItemId.QuietModeEnd)

        // If there's nothing to write after the filtering, we're done.
        if (dataItemIds.isEmpty())
            return

        val snapshot = appState.takeSnapshot(0)
        val gatewayId = snapshot.currentGatewayId

        // A null result from the database ends the save silently, and no message is shown.
        val dataItems = database.dataItemRealm.where(gatewayId, dataItemIds) ?: return

        val setDataItems = ArrayList<SetDataItem>()
        // Only ids that have a stored item get a SetDataItem, so an id missing from the database
        // is dropped without notice.
        for (dataItem in dataItems) {
            when (dataItem.itemId) {
                // Times are sent in the hours*256+minutes form, so 22:30 becomes 22*256+30 = 5662.
                eDataItemId.QuietModeStart -> setDataItems.add(SetDataItem.new(dataItem, convertTimeSpanForQuietMode(newQuietStart)))
                eDataItemId.QuietModeEnd -> setDataItems.add(SetDataItem.new(dataItem, convertTimeSpanForQuietMode(newQuietEnd)))
                // The level is sent as its enum ordinal converted to Double.
                eDataItemId.Em30QuietOptions -> setDataItems.add(SetDataItem.new(dataItem, newLevel.ordinal.toDouble()))
                else -> {}
            }
        }

        // The operation runs setItems with the auth token from the same snapshot that supplied the
        // gateway id.
        val operation = DelegateAsyncOperationOfT<IResultInfoWithT<Unit>>(
            appState = snapshot,
            tag = "saveQuietEm30",
            taskFunc = { _ ->
                dataItemService
                    .setItems(snapshot.authToken, gatewayId, setDataItems)
            }
        )

        // The operation is awaited in this suspend function and any stored error is rethrown to
        // the caller; no command's running flag is set on this path.
        operationQueue.enqueue(operation)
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
        // Same notice as the EM30 path; it does not stop the write.
        if (bmsActive.value) {
            userMessage.value = UserMessage(
                title = plantSettingsTextProvider.getAttemptedOperationWithReducedControlNotification(),
                message = plantSettingsTextProvider.getAttemptedOperationWithReducedControlNotification(),
                icon = eIcon.Info
            )
        }

        // Don't write values that didn't change.
        if (newQuietModeOn == isQuiet.value)
            // Each id whose value matches the current property is taken off the caller's list, so
            // only changed values are sent.
            dataItemIds.remove(eDataItemId.IsQuite)
        if (newQuietStart == quietStart.value)
            dataItemIds.remove(eDataItemId.QuietModeStart)
        if (newQuietEnd == quietEnd.value)
            dataItemIds.remove(eDataItemId.QuietModeEnd)

        // If there's nothing to write after the filtering, we're done.
        if (dataItemIds.isEmpty())
            // When every value is unchanged, nothing is queued and nothing is sent.
            return

        val snapshot = appState.takeSnapshot(0)
        val gatewayId = snapshot.currentGatewayId

        val dataItems = database.dataItemRealm.where(gatewayId, dataItemIds) ?: return

        val setDataItems = ArrayList<SetDataItem>()
        for (dataItem in dataItems) {
            when (dataItem.itemId) {
                // The quiet switch is sent as 1.0 for on and 0.0 for off; the two times use the
                // same encoding as in saveQuietEm30.
                eDataItemId.IsQuite -> setDataItems.add(SetDataItem.new(dataItem, if (newQuietModeOn) 1.0 else 0.0))
                eDataItemId.QuietModeStart -> setDataItems.add(SetDataItem.new(dataItem, convertTimeSpanForQuietMode(newQuietStart)))
                eDataItemId.QuietModeEnd -> setDataItems.add(SetDataItem.new(dataItem, convertTimeSpanForQuietMode(newQuietEnd)))
                else -> {}
            }
        }

        // The tag separates this operation from the EM30 one; the queue, await and rethrow steps
        // are the same.
        val operation = DelegateAsyncOperationOfT<IResultInfoWithT<Unit>>(
            appState = snapshot,
            tag = "saveQuietEm20",
            taskFunc = { _ ->
                dataItemService
                    .setItems(snapshot.authToken, gatewayId, setDataItems)
            }
        )

        operationQueue.enqueue(operation)
        operation.task.await()
        operation.throwExceptionIfAny()
    }

    /**
     * Selects which quiet write path saveQuietTask takes: a single IsQuite item, the EM30 level
     * with times, or the EM20 switch with times.
     */
    enum class eQuietMode {
        Default, Em30, Em20
    }

    /**
     * Missing arguments are filled in before the write: a null level becomes Off and null times
     * become TimeSpan.zero, which then count as changed unless the current time is also zero.
     */
    suspend fun saveQuietTask(
        quietModeOn: Boolean = false,
        quietLevel: eSilentEm30Levels? = null,
        quietStart: TimeSpan? = null,
        quietEnd: TimeSpan? = null,
        quietMode: eQuietMode
    ) {

        when (quietMode) {
            eQuietMode.Default -> {
                // The Default path writes only the switch and ignores quietLevel, quietStart and
                // quietEnd.
                saveDataItem(
                    eDataItemId.IsQuite,
                    saveQuiet,
                    "SaveQuiet",
                    quietModeOn,
                    isQuiet.value,
                    { if (it == true) 1.0 else 0.0 }
                )
            }

            eQuietMode.Em30 -> {
               // Starts from all three ids; saveQuietEm30 drops the unchanged ones before reading
               // the database.
               saveQuietEm30(
                   dataItemIds = mutableListOf(
                       eDataItemId.Em30QuietOptions,
                       eDataItemId.QuietModeStart,
                       eDataItemId.QuietModeEnd
                   ),
                   newLevel = quietLevel ?: eSilentEm30Levels.Off,
                   newQuietStart = quietStart ?: TimeSpan.zero,
                   newQuietEnd = quietEnd ?: TimeSpan.zero,
               )
            }

            eQuietMode.Em20 -> {
                // The EM20 list swaps Em30QuietOptions for IsQuite; the times are handled the same
                // way.
                saveQuietEm20(
                    dataItemIds = mutableListOf(
                        eDataItemId.IsQuite,
                        eDataItemId.QuietModeStart,
                        eDataItemId.QuietModeEnd
                    ),
                    newQuietModeOn = quietModeOn,
                    newQuietStart = quietStart ?: TimeSpan.zero,
                    newQuietEnd = quietEnd ?: TimeSpan.zero,
                )
            }
        }
    }

    /**
     * The launching variant for the command; saveVmcImmediateBoostTask below runs the same write
     * as a suspend call that the caller can await.
     */
    fun saveVmcImmediateBoost(obj: Boolean) {
        viewModelScope.launch {
            saveDataItem(
                eDataItemId.VmcImmediateBoost,
                saveVmcImmediateBoost,
                "SaveVmcImmediateBoost",
                obj,
                isVmcImmediateBoostOn.value,
                { if (it == true) 1.0 else 0.0 }
            )
        }
    }

    // Encodes the time as hours * 256 + minutes
    private fun convertTimeSpanForQuietMode(timeSpan: TimeSpan): Double {
        // Example: 6:15 gives 6*256+15 = 1551; getQuietTimeConverted reverses this.
        return (timeSpan.hours * 256 + timeSpan.minutes).toDouble()
    }

    /**
     * Same arguments as the launching variant, but an error from saveDataItem reaches the awaiting
     * caller.
     */
    suspend fun saveVmcImmediateBoostTask(obj: Boolean) {
        saveDataItem(
            eDataItemId.VmcImmediateBoost,
            saveVmcImmediateBoost,
            "SaveVmcImmediateBoost",
            obj,
            isVmcImmediateBoostOn.value,
            { if (it == true) 1.0 else 0.0 }
        )
    }

    /**
     * Private launching variant used by the saveVmcBoost command; saveVmcBoostTask is the public
     * suspend version.
     */
    private fun saveVmcBoost(obj: Boolean) {
        viewModelScope.launch {
            saveDataItem(
                eDataItemId.VmcBoostMode,
                saveVmcBoost,
                "SaveVmcBoost",
                obj,
                isVmcBoostModeOn.value,
                { if (it == true) 1.0 else 0.0 }
            )
        }
    }

    /**
     * Compares against isVmcBoostModeOn, so saving the value already shown writes nothing.
     */
    suspend fun saveVmcBoostTask(obj: Boolean) {
        saveDataItem(
            eDataItemId.VmcBoostMode,
            saveVmcBoost,
            "SaveVmcBoost",
            obj,
            isVmcBoostModeOn.value,
            { if (it == true) 1.0 else 0.0 }
        )
    }

    /**
     * The converter only returns the Double it is given; the value is not clamped to
     * vmcHumidityRange here.
     */
    private fun saveVmcHumidity(value: Double) {
        viewModelScope.launch {
            saveDataItem(
                eDataItemId.VmcHumiditySetpoint,
                saveVmcHumidity,
                "SaveVmcHumidity",
                value,
                vmcHumidity.value,
                { it ?: 0.0 }
            )
        }
    }

    /**
     * Same as the humidity save, with the VmcCovSetpoint item and the vmcCov old value.
     */
    private fun saveVmcCov(value: Double) {
        viewModelScope.launch {
            saveDataItem(
                eDataItemId.VmcCovSetpoint,
                saveVmcCov,
                "SaveVmcCov",
                value,
                vmcCov.value,
                { it ?: 0.0 }
            )
        }
    }

    /**
     * Private launching variant behind the command; it writes 1.0 or 0.0 to
     * AutomaticThermoregulation.
     */
    private fun saveAutomaticThermoregulation(obj: Boolean) {
        viewModelScope.launch {
            saveDataItem(
                eDataItemId.AutomaticThermoregulation,
                saveAutomaticThermoregulation,
                "SaveAutomaticThermoregulation",
                obj,
                isAutomaticThermoregulation.value,
                { if (it == true) 1.0 else 0.0 }
            )
        }
    }

    /**
     * Suspend variant for callers that must wait for the write or catch its error.
     */
    suspend fun saveAutomaticThermoregulationTask(obj: Boolean) {
        saveDataItem(
            eDataItemId.AutomaticThermoregulation,
            saveAutomaticThermoregulation,
            "SaveAutomaticThermoregulation",
            obj,
            isAutomaticThermoregulation.value,
            { if (it == true) 1.0 else 0.0 }
        )
    }

    /**
     * The target item follows the same rule as dataItemsItems: commercial GSWH plants alone on the
     * bus expose only GswhLegionellaActivation.
     */
    private fun saveAntilegionellaOnOff(value: Boolean) 
    {
        // commercial GSWH plants alone on the bus use their own legionella item
        var dataItem =
            if (!database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId).isGSWHCommercialAloneOnBus)
                eDataItemId.AntilegionellaOnOff
            else
                eDataItemId.GswhLegionellaActivation
        // The id is chosen before launch, from the features of the gateway current at call time.
        viewModelScope.launch {
            saveDataItem(
                dataItem, 
                saveAntilegionellaOnOff,
                "SaveAntilegionellaOnOff", 
                value, 
                antilegionellaOnOff.value, 
                ::boolConverter
            )
        }
    }

    @Throws(Exception::class)
    suspend fun saveAntilegionellaOnOffTask(value: Boolean)
    {
        var dataItem =
            if (!database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId).isGSWHCommercialAloneOnBus)
                eDataItemId.AntilegionellaOnOff
            else
                eDataItemId.GswhLegionellaActivation
        // The analytics event name gets an "on" or "off" suffix.
        var state = if (value) "on" else "off"
        // The event is logged before the write and whatever its result, and it is skipped when
        // there is no current analytics service.
        AnalyticsService.current?.logEvent("whe_legionella_$state")
        saveDataItem(dataItem,
                saveAntilegionellaOnOff,
                "SaveAntilegionellaOnOff",
                value,
                antilegionellaOnOff.value,
                ::boolConverter
            )
    }

    /**
     * Sends the option key as a Double, for example 2 becomes 2.0; unchanged keys are skipped by
     * saveDataItem.
     */
    private fun saveHybridMode(value: Int) 
    {
        viewModelScope.launch {
            saveDataItem(
                eDataItemId.HybridMode, 
                saveHybridMode,
                "SaveHybridMode", 
                value, 
                hybridMode.value, 
                { it.toDouble() }
            )
        }
    }

    /**
     * Same pattern as the hybrid mode, for the BufferControlMode item.
     */
    private fun saveBufferMode(value: Int) 
    {
        viewModelScope.launch {
            saveDataItem(
                eDataItemId.BufferControlMode, 
                saveBufferMode,
                "SaveBufferMode", 
                value, 
                bufferMode.value, 
                { it.toDouble() }
            )
        }
    }

    /**
     * Passed through unchanged; the slider range and step from _refresh are the only limits
     * applied to it before sending.
     */
    private fun saveAntilegionellaTemp(value: Double) 
    {
        viewModelScope.launch {
            saveDataItem(
                eDataItemId.AntilegionellaTemp, 
                saveAntilegionellaTemp,
                "SaveAntilegionellaTemp", 
                value, 
                antilegionellaTemp.value,
                { it }
            )
        }
    }

    /**
     * Same as the temperature save, for AntilegionellaFreq.
     */
    private fun saveAntilegionellaFreq(value: Double) 
    {
        viewModelScope.launch {
            saveDataItem(
                eDataItemId.AntilegionellaFreq, 
                saveAntilegionellaFreq,
                "SaveAntilegionellaFreq", 
                value,
                antilegionellaFreq.value,
                { it }
            )
        }
    }

    /**
     * Stops before showing busy when there is no stored plant or the system is already the chosen
     * one.
     */
    private fun saveUnitOfMeasure(measurementSystem: eMeasurementSystem) {
        viewModelScope.launch {
            val plant = database.plantRealm.get(appState.currentGatewayId) ?: return@launch
            if (measurementSystem == plant.measurementSystem) return@launch
            // Reset in finally, so every exception path also clears the busy state.
            saveUnitOfMeasure.running.value = true
            try {
                // Matches the DTO whose shared value equals the model's; if none matches, first
                // throws and the generic catch shows the failure message.
                val measurementSystemDto = eMeasurementSystemDto.values().first { (it as EnumWithValue).value == measurementSystem.value }
                // Synchronization stays paused until the block ends, so no sync runs while the
                // local plant and preference are being rewritten.
                dataSynchronizationEngine.pause().use {
                    val res = plantProxy.setMeasurementSystem(appState.authToken, plant.gatewayId, measurementSystemDto)
                    if (res.success) {
                        // The local plant and unitOfMeasure change only after the server reports
                        // success; on failure only a message is shown.
                        plant.measurementSystem = measurementSystem
                        unitOfMeasure.value = measurementSystem
                        val preference = database.preferenceRealm.getDefault()
                        // The flag map is copied, updated for this gateway, assigned back and then
                        // stored, so earlier flags for other gateways are kept.
                        val map = preference.mapUmSysChanged.toMutableMap()
                        map[plant.gatewayId] = true
                        preference.mapUmSysChanged = map
                        database.preferenceRealm.addOrUpdate(preference)
                        database.plantRealm.addOrUpdate(plant)
                    }
                    else userMessage.value = UserMessage(message = plantSettingsTextProvider.getMsgChangeMeasurementSystemFailed(), icon = eIcon.Error)
                }
            }
            catch (e: TaskCanceledException) { userMessage.value = UserMessage(message = plantSettingsTextProvider.getMsgOperationAborted(), icon = eIcon.Error) }
            catch (_: InternetUnreachableException) { userMessage.value = UserMessage(message = plantSettingsTextProvider.getMsgInternetUnreachable(), icon = eIcon.Error) }
            catch (_: Exception) { userMessage.value = UserMessage(message = plantSettingsTextProvider.getMsgChangeMeasurementSystemFailed(), icon = eIcon.Error) }
            finally { saveUnitOfMeasure.running.value = false }
        }
    }

    /**
     * Follows the same steps as saveUnitOfMeasure but runs as a suspend call and also clears the
     * cached plant data.
     */
    suspend fun saveUnitOfMeasureAndRelaunchApp(measurementSystem: eMeasurementSystem) {
        val plant = database.plantRealm.get(appState.currentGatewayId) ?: return
        if (measurementSystem == plant.measurementSystem) return
        saveUnitOfMeasure.running.value = true
        try {
            val measurementSystemDto = eMeasurementSystemDto.values().first { (it as EnumWithValue).value == measurementSystem.value }
            dataSynchronizationEngine.pause().use {
                val res = plantProxy.setMeasurementSystem(appState.authToken, plant.gatewayId, measurementSystemDto)
                if (res.success) {
                    plant.measurementSystem = measurementSystem
                    unitOfMeasure.value = measurementSystem
                    val preference = database.preferenceRealm.getDefault()
                    val map = preference.mapUmSysChanged.toMutableMap()
                    map[plant.gatewayId] = true
                    preference.mapUmSysChanged = map
                    database.preferenceRealm.addOrUpdate(preference)
                    database.plantRealm.addOrUpdate(plant)
                    // Cached plant data was stored in the previous unit system
                    database.dataItemRealm.removeAll()
                    // BSB plants keep their data in separate realms, so the branch clears only the
                    // realms that match the plant type.
                    if (plant.isBsb) {
                        database.bsbPlantDataRealm.removeAll()
                        database.bsbZoneDataRealm.removeAll()
                    }
                    else {
                        database.plantDataRealm.removeAll()
                        database.zoneDataRealm.removeAll()
                    }
                }
                else userMessage.value = UserMessage(message = plantSettingsTextProvider.getMsgChangeMeasurementSystemFailed(), icon = eIcon.Error)
            }
        }
        catch (e: TaskCanceledException) { userMessage.value = UserMessage(message = plantSettingsTextProvider.getMsgOperationAborted(), icon = eIcon.Error) }
        catch (_: InternetUnreachableException) { userMessage.value = UserMessage(message = plantSettingsTextProvider.getMsgInternetUnreachable(), icon = eIcon.Error) }
        catch (_: Exception) { userMessage.value = UserMessage(message = plantSettingsTextProvider.getMsgChangeMeasurementSystemFailed(), icon = eIcon.Error) }
        finally { saveUnitOfMeasure.running.value = false }
    }

    /**
     * Filters the options down to the current key and takes its label, for example options {0:"A",
     * 1:"B"} with hybridMode 1 give "B"; a null map or a missing key gives "".
     */
    private fun computeHybridModeText(`this`: PlantSettingsViewModel) =
        `this`.hybridModeOptions
            .value
            ?.filter { it.key == `this`.hybridMode.value }
            ?.values
            ?.firstOrNull() ?: ""

    /**
     * The guard lets a reload through when isLoading is true, which is how the one started by
     * startListeningDbEvents gets past it; a second reload outside loading returns while one is
     * running.
     */
    override suspend fun reload() {
        if (!isLoading.value && reload.running.value) return
        val appState = this.appState.takeSnapshot(0)
        // The command only shows as running outside of the initial load
        reload.running.value = !isLoading.value
        try {
            // Without stored features the method returns, and finally still clears both flags.
            val plantFeatures = database.plantFeaturesRealm[appState.currentGatewayId] ?: return

            // Always treats the cache as expired and marks the request as not user-made; the item
            // list is the same one _refresh reads.
            val plantFeaturesAsyncOperation =
                ReloadPlantSettingsDataAsyncOperation(
                    appState,
                    CacheExpirationPolicy.alwaysExpired,
                    mRequestedByUser = false,
                    mItems = dataItems(plantFeatures)
                ).also { operationQueue.enqueue(it) }
            // This method sets no screen values itself; they change only when a later _refresh
            // runs.
            plantFeaturesAsyncOperation.task.await()
        } finally {
            reload.running.value = false
            isLoading.value = false
        }
    }

    /**
     * Shared by every single-item write: it compares the values, looks up the stored item,
     * converts the new value to Double and queues the write.
     */
    private suspend fun <T> saveDataItem(
        dataItemId: eDataItemId,
        command: IMvvmCommandT<*>,
        name: String,
        newValue: T,
        oldValue: T,
        converter: (T) -> Double
    ) {
        // Shown before the equality check, so the notice appears even when nothing is written.
        if (bmsActive.value) {
            userMessage.value =
                UserMessage(
                    plantSettingsTextProvider.getAttemptedOperationWithReducedControlNotification(),
                    plantSettingsTextProvider.getAttemptedOperationWithReducedControlNotification(),
                    eIcon.Info
                )
        }
        // Uses ==, so for example saving true while the property is true returns here without
        // touching the command state.
        if (newValue == oldValue) return

        // Set before the database lookup; every exit after this point clears it, the missing-item
        // branch in its run block and the rest in finally.
        command.running.value = true
        val appState = this.appState.takeSnapshot(0)
        val gwId = appState.currentGatewayId
        val setDataItemsArgs =
            database.dataItemRealm[gwId, 0, dataItemId]
                ?.let {
                    SetDataItem.new(it, converter(newValue))
                } ?: run { command.running.value = false; return }
        val setDataItemTask: suspend (AsyncOperationBase) -> IResultInfoWithT<Unit> = {
            dataItemService.setItems(appState.authToken, gwId, setDataItemsArgs.enumerate().toList())
        }
        // Built with throwExceptionOnFailure set to true; the name doubles as the operation's tag.
        val delegateAsyncOperation =
            DelegateAsyncOperationOfT(
                appState,
                name,
                setDataItemTask,
                throwExceptionOnFailure = true
            )
        operationQueue.enqueue(delegateAsyncOperation)
        // Errors from throwExceptionIfAny propagate to the caller, while finally still clears the
        // running flag.
        try {
            delegateAsyncOperation.task.await()
            delegateAsyncOperation.throwExceptionIfAny()
        } finally {
            command.running.value = false
        }
    }

    /**
     * Generic save for string selections: it skips unchanged names, marks the command running, and
     * passes the token and gateway to saveController. The result of saveController is not read.
     */
    suspend fun saveImpl(
        command: IMvvmCommandT<in String>,
        newSelectedTypeName: String,
        currentSelectedTypeName: String,
        saveController: suspend (AuthToken, String, String, String) -> IResultInfoWithT<Unit>?
    ) {
        if (newSelectedTypeName == currentSelectedTypeName) return
        command.running.value = true
        val appState = this.appState.takeSnapshot(0)
        val gwId = appState.currentGatewayId
        try {
            saveController(appState.authToken, gwId, newSelectedTypeName, currentSelectedTypeName)
        } finally {
            command.running.value = false
        }
    }

    private fun _refresh(features: PlantFeatures, itemsFilter: List<eDataItemId>?) {
        // Local copy that ends up in singleCardState after all items are handled; without a heat
        // generator item it stays Flame.
        var singleCardState = eSingleStateCard.Flame

        if (features.isHybridSystem) {
            // A null hasZoneManagerStandAlone counts as false here because of the == true check.
            iconCount.value = if (features.hasBoiler || features.hasZoneManagerStandAlone == true) 2 else 1
        } else if (features.isHpSystem) {
            iconCount.value = 2
            if (features.hasVmc) {
                iconCount.value = iconCount.value + 1
            }
        } else {
            iconCount.value = 1
        }

        val plantId = features.gatewayId
        // A missing plant is replaced by a default Plant, so the name and measurement system still
        // get values.
        val plantData = database.plantRealm.get(plantId) ?: Plant()

        this.measurementSystem.value = plantData.measurementSystem
        this.plantName.value = plantData.nameOrDefault()
        // A null bmsActive counts as inactive.
        this.bmsActive.value = features.bmsActive ?: false
        this.hasZoneManagerStandAlone.value = features.isGSWHCommercialAloneOnBus || features.hasZoneManagerStandAlone == true
        this.opHistoryVisible.value = !features.isGSWHCommercialAloneOnBus

        // Reads only the ids this screen uses for the plant; the result may be null.
        val dataItems = database.dataItemRealm.where(plantId, dataItems(features))
        // In demo mode the two demo plants take their generator state from the plant mode rather
        // than from data items.
        if (appState.demoMode && (plantId == "HYBRID" || plantId == "HEATING_PUMP")) {
            // Shadows the outer plantData; this one is plant data from plantDataRealm, not the
            // Plant record.
            val plantData = database.plantDataRealm.tryGet(plantId)
            // Holiday, Off or Summer show every generator as off, yet still visible.
            if (plantData?.holidayEnabled == true ||
                plantData?.plantMode?.value == ePlantMode.Off ||
                plantData?.plantMode?.value == ePlantMode.Summer) {
                if (plantId == "HYBRID") {
                    isFlameOn.value = false
                    isFlameOn.isVisible.value = true
                } else if (plantId == "HEATING_PUMP") {
                    isResistorOn.value = false
                    isResistorOn.isVisible.value = true
                }
                isHeatingPumpOn.value = false
                isHeatingPumpOn.isVisible.value = true
            } else if (plantData?.plantMode?.value == ePlantMode.Winter ||
                plantData?.plantMode?.value == ePlantMode.HeatingOnly) {
                if (plantId == "HYBRID") {
                    singleCardState = eSingleStateCard.Flame
                    isFlameOn.value = true
                    isFlameOn.isVisible.value = true
                } else if (plantId == "HEATING_PUMP") {
                    singleCardState = eSingleStateCard.Resistor
                    isResistorOn.value = true
                    isResistorOn.isVisible.value = true
                }
                isHeatingPumpOn.value = false
                isHeatingPumpOn.isVisible.value = true
            } else if (plantData?.plantMode?.value == ePlantMode.Cooling ||
                plantData?.plantMode?.value == ePlantMode.CoolingOnly) {
                if (plantId == "HYBRID") {
                    singleCardState = eSingleStateCard.HeatingPump
                    isFlameOn.value = false
                    isFlameOn.isVisible.value = true
                } else if (plantId == "HEATING_PUMP") {
                    singleCardState = eSingleStateCard.Resistor
                    isResistorOn.value = false
                    isResistorOn.isVisible.value = true
                }
                isHeatingPumpOn.value = true
                isHeatingPumpOn.isVisible.value = true
            }
            // A null dataItems skips the lookup, and pressure falls back to 0.0 with an empty
            // label. A list without HeatingCircuitPressure falls back the same way.
            val heatingCircuitPressureItem = dataItems?.firstOrNull { it.itemId == eDataItemId.HeatingCircuitPressure }
            pressure.isVisible.value = true
            pressure.value = heatingCircuitPressureItem?.value ?: 0.0
            pressure.label.value = heatingCircuitPressureItem?.unitLabel ?: ""
        } else {
            // Error, invalid and hidden items are skipped, and so is any item outside a non-null
            // itemsFilter; a skipped item keeps its property's last value and visibility.
            if (!dataItems.isNullOrEmpty()) {
                for (dataItem in dataItems) {
                    if (!dataItem.isError && !dataItem.isInvalid && !dataItem.isHidden &&
                        (itemsFilter == null || itemsFilter.contains(dataItem.itemId))) {
                        when (dataItem.itemId) {
                            eDataItemId.HeatingCircuitPressure -> {
                                pressure.value = dataItem.value
                                pressure.isVisible.value = true
                                pressure.label.value = dataItem.unitLabel
                            }
                            eDataItemId.IsFlameOn -> {
                                singleCardState = eSingleStateCard.Flame
                                isFlameOn.value = dataItem.valueAsBoolean()
                                isFlameOn.isVisible.value = true
                            }
                            eDataItemId.IsHeatingPumpOn -> {
                                singleCardState = eSingleStateCard.HeatingPump
                                isHeatingPumpOn.value = dataItem.valueAsBoolean()
                                isHeatingPumpOn.isVisible.value = true
                            }
                            eDataItemId.IsResistorOn -> {
                                singleCardState = eSingleStateCard.Resistor
                                isResistorOn.value = dataItem.valueAsBoolean()
                                isResistorOn.isVisible.value = true
                            }
                            eDataItemId.VmcState -> {
                                // A null result from VmcHelper falls back to Off, and the state is
                                // still shown.
                                vmcState.value = VmcHelper.vmcState(dataItem) ?: eVmcState.Off
                                vmcState.isVisible.value = true
                            }
                            eDataItemId.VmcBoostMode -> {
                                isVmcBoostModeOn.value = dataItem.valueAsBoolean()
                                isVmcBoostModeOn.isVisible.value = true
                            }
                            eDataItemId.VmcImmediateBoost -> {
                                isVmcImmediateBoostOn.value = dataItem.valueAsBoolean()
                                isVmcImmediateBoostOn.isVisible.value = true
                            }
                            eDataItemId.IsQuite -> {
                                isQuiet.value = dataItem.valueAsBoolean()
                                // Hidden for one brand in appSettings even when the item is
                                // present.
                                isQuiet.isVisible.value = appSettings.brand != eBrand.Elco
                            }
                            eDataItemId.AutomaticThermoregulation -> {
                                if (features.pacmanType != ePacmanType.DhwOnly) {
                                    isAutomaticThermoregulation.value = dataItem.valueAsBoolean()
                                    isAutomaticThermoregulation.isVisible.value = true
                                }
                            }
                            eDataItemId.ChFlowSetpointTemp -> {
                                chFlowTemp.value = dataItem.value
                                chFlowTemp.isVisible.value = true
                            }
                            eDataItemId.AntilegionellaOnOff,
                            eDataItemId.GswhLegionellaActivation -> {
                                antilegionellaOnOff.value = dataItem.valueAsBoolean()
                                antilegionellaOnOff.isVisible.value = true
                            }
                            eDataItemId.AntilegionellaTemp -> {
                                antilegionellaTemp.value = dataItem.value
                                antilegionellaTemp.isVisible.value = true
                                // Uses the Plant record's measurement system, so the allowed range
                                // follows the plant's units.
                                antilegionellaTempRange.value = (appSettings.antilegionellaTempRange(plantData.measurementSystem).intersect(DataItemHelper.range(dataItem))
                                    ?: Range(0.0, 0.0))
                                antilegionellaTempStep.value = dataItem.step
                                antilegionellaTemp.label.value = dataItem.unitLabel
                            }
                            eDataItemId.AntilegionellaFreq -> {
                                antilegionellaFreq.value = dataItem.value
                                antilegionellaFreq.isVisible.value = true
                                antilegionellaFreqRange.value = (appSettings.antilegionellaFreqRange().intersect(DataItemHelper.range(dataItem))
                                    ?: Range(0.0, 0.0))
                                antilegionellaFreqStep.value = dataItem.step
                                antilegionellaFreq.label.value = dataItem.unitLabel
                            }
                            eDataItemId.QuietModeStart -> {
                                // Both bounds are decoded with the hours*256+minutes rule, for
                                // example a max of 5888 gives 23:00.
                                quietStartRange.value = Range(getQuietTimeConverted(dataItem.min), getQuietTimeConverted(dataItem.max))
                                quietStart.value = getQuietTimeConverted(dataItem.value)
                            }
                            eDataItemId.QuietModeEnd -> {
                                // Uses whatever quietStart holds at this point, so the result
                                // depends on QuietModeStart being handled earlier in the same
                                // pass; for example a start of 22:00 gives a lower bound of 22:15.
                                quietEndRange.value = Range(quietStart.value.add(TimeSpan.fromMinutes(15.0)), getQuietTimeConverted(dataItem.max))
                                quietEnd.value = getQuietTimeConverted(dataItem.value)
                            }
                            eDataItemId.VmcHumiditySetpoint -> {
                                vmcHumidity.isVisible.value = true
                                // Same disjoint fallback as the antilegionella ranges: no overlap
                                // gives Range(0.0, 0.0).
                                vmcHumidityRange.value = (DataItemHelper.range(dataItem).intersect(Range(appSettings.humidityRange.lowerBound, appSettings.humidityRange.upperBound))
                                    ?: Range(0.0, 0.0))
                                vmcHumidity.value = dataItem.value
                            }
                            eDataItemId.VmcCovSetpoint -> {
                                vmcCov.isVisible.value = true
                                vmcCovRange.value = (DataItemHelper.range(dataItem).intersect(Range(appSettings.covRange.lowerBound, appSettings.covRange.upperBound))
                                    ?: Range(0.0, 0.0))
                                vmcCov.value = dataItem.value
                            }
                            eDataItemId.Em30QuietOptions -> {
                                // The value is truncated to Int before lookup; no isVisible is
                                // set, since quietLevelSelected is a plain ObservableProperty.
                                quietLevelSelected.value = eSilentEm30Levels.fromValue(dataItem.value.toInt())
                                quietLevelOptions.value = getSilentLevelOptions(dataItem)
                            }
                            eDataItemId.HybridMode -> {
                                hybridMode.value = dataItem.value.toInt()
                                hybridMode.isVisible.value = true
                                // Changing either mode or options recomputes hybridModeText
                                // through the dependsOn link set up in init.
                                hybridModeOptions.value = dataItem.optionDictionary()
                            }
                            eDataItemId.BufferControlMode -> {
                                bufferMode.value = dataItem.value.toInt()
                                bufferMode.isVisible.value = true
                                bufferModeOptions.value = dataItem.optionDictionary()
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }
        // Written once after the loop, so the view sees only the final choice and never an
        // intermediate one.
        this.singleCardState.value = singleCardState
        // Commercial GSWH plants alone on the bus never show virtual zones, whatever their feature
        // flag says.
        this.hasVirtualZones.value = !features.isGSWHCommercialAloneOnBus && features.hasVirtualZones
        // Zones are read in every case, since the showAutoThermoTemp check at the end also uses
        // them.
        val zones = database.zoneRealm.where(plantId)
        if (this.hasVirtualZones.value) {
            // Takes the lowest numbered zone that is not hidden and is in flow or offset mode.
            val firstVirtualZone = zones
                ?.sortedBy { it.zoneNumber }
                ?.firstOrNull {
                    !it.isHidden &&
                        virtualZonesHelper.isOpModeFlowOffsetTemp(plantId, it.zoneNumber)
                }

            if (firstVirtualZone != null) {
                val zoneNumber = firstVirtualZone.zoneNumber
                val knobDataItemId = if (features.hasVirtualZones) {
                    virtualZonesHelper.knobDataItem(plantId, zoneNumber)
                } else {
                    eDataItemId.Invalid
                } // Può essere Invalid?

                // The mode depends only on which knob item the helper returned for the zone.
                firstVirtFlowOffZoneOpMode.value = virtualZonesHelper.evaluateOperativeMode(knobDataItemId)
                when (firstVirtFlowOffZoneOpMode.value) {
                    eVirtOperativeMode.FlowTemp -> {
                        val dataItem = database.dataItemRealm.tryGet(plantId, zoneNumber, knobDataItemId)
                        if (dataItem != null) {
                            val numericVariable = DataItemHelper.toNumericVariable(dataItem)
                            // A value is shown only when the plant has exactly one zone; with
                            // several zones, or a null zone list, null is stored instead. A
                            // missing knob item leaves the old value.
                            if (zones?.size == 1) {
                                firstVirtFlowOffZoneTemp.value = numericVariable.value
                            } else {
                                firstVirtFlowOffZoneTemp.value = null
                            }
                        }
                    }
                    eVirtOperativeMode.OffsetTemp -> {
                        val dataItem = database.dataItemRealm.tryGet(plantId, zoneNumber, knobDataItemId)
                        if (dataItem != null) {
                            val numericVariable = DataItemHelper.toNumericVariable(dataItem)
                            if (zones?.size == 1) {
                                firstVirtFlowOffZoneTemp.value = numericVariable.value
                            } else {
                                firstVirtFlowOffZoneTemp.value = null
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        // A null hasZoneManagerStandAlone fails the == false test and hides the temperature; with
        // virtual zones but a null zone list the last test is null == false, which also hides it.
        showAutoThermoTemp.value = (!features.isGSWHCommercialAloneOnBus &&
            features.pacmanType != ePacmanType.DhwOnly &&
            features.hasZoneManagerStandAlone == false &&
            features.hasAutomaticThermoregulation &&
            (!features.hasVirtualZones || zones?.any { virtualZonesHelper.isOpModeFlowOffsetTemp(plantId, it.zoneNumber) } == false))
    }

    /**
     * Builds the EM30 level choices from the item's options; options that map to the same level
     * collapse into one entry, with the later label kept.
     */
    private fun getSilentLevelOptions(it: DataItem): Map<eSilentEm30Levels, String> {
        val map = mutableMapOf<eSilentEm30Levels, String>()
        it.options.forEach { value ->
            val silentLevelValue = eSilentEm30Levels.fromValue(value.toInt())
            map[silentLevelValue] = silentLevelsTextProvider.textFor(silentLevelValue)
        }
        return map
    }

    override fun startListeningDbEvents() {
        // The base class runs first, so its listening starts even when this method returns early.
        super.startListeningDbEvents()

        // if it's already reloading it just exit from here
        if (isLoading.value == true)
            return

        val gatewayId = appState.currentGatewayId
        // A blank gateway means no plant is selected, so there is nothing to check.
        if (gatewayId.isBlank())
            return

        //ask to the service if some data item is expired
        val features = database.plantFeaturesRealm.getOrDefault(gatewayId)

        // Only the returned flag is used; the plant's features decide which data items are checked.
        val needReload = dataItemService.anyItemExpired(
            gatewayId = gatewayId,
            items = dataItems(features),
            zoneFilter = { it },
            policy = CacheExpirationPolicy.alwaysExpired
        )
        // isLoading is set before execute, which lets reload() pass its guard and keeps the
        // command from showing busy during this load.
        isLoading.value = needReload
        if (needReload) {
            reload.execute()
        }
    }

    override fun refresh() {

        // Reads the gateway from a fresh snapshot, as handleDbEventSuppressorSurvived does.
        val gatewayId = appState.takeSnapshot(0).currentGatewayId


        // Missing records are replaced by defaults, so the screen is still refreshed with empty
        // features.
        val features = database.plantFeaturesRealm.get(gatewayId) ?: PlantFeatures()
        val plant = database.plantRealm.get(gatewayId) ?: Plant()

        // unitOfMeasure is set here and after a successful unit change; _refresh sets
        // measurementSystem instead.
        unitOfMeasure.value = plant.measurementSystem
        // The filter is the same id list the database query uses.
        _refresh(features, dataItems(features))

    }

    override fun onEntityAddedOrUpdated(entity: IEntity) {
        (entity as? DataItem)?.let {
            val features = database.plantFeaturesRealm.get(appState.currentGatewayId) ?: PlantFeatures()
            // Only the item id is compared, not the item's gateway, so a change to a listed item
            // of another plant also fires the suppressor.
            if (dataItems(features).any { dt -> dt == it.itemId })
                mDbEventSuppressor.notifyEvent(Unit, EventArgs(""))
        }

        (entity as? Plant)?.let {
            // Plant changes count only for the current gateway, for example a rename saved by
            // savePlantName.
            if (it.gatewayId == appState.currentGatewayId)
                mDbEventSuppressor.notifyEvent(Unit, EventArgs(""))
        }

    }

    // The raw value holds the hours in the high byte and the minutes in the low byte
    private fun getQuietTimeConverted(raw: Double): TimeSpan {
        // Example: raw 5662 gives 5662/256 = 22 hours and 5662 % 256 = 30 minutes, that is 22:30.
        val h = (raw / 256.0).toInt()
        val m = (raw % 256).toInt()
        return TimeSpan(h, m, 0)
    }

    companion object {
        /**
         * Used by both antilegionella saves to send true as 1.0 and false as 0.0.
         */
        fun boolConverter(value: Boolean) = if (value) 1.0 else 0.0

        private fun computeBufferModeText(model: PlantSettingsViewModel): String {
            // A null options map or an unknown mode key gives an empty text.
            val options = model.bufferModeOptions.value ?: return ""
            return options[model.bufferMode.value] ?: ""
        }

        // Keeps only the items of this screen that the plant can actually request.
        private fun dataItems(features: PlantFeatures): List<eDataItemId> {
            // Commercial GSWH plants alone on the bus use a separate requestable list.
            val set = if (!features.isGSWHCommercialAloneOnBus)
                PlantFeaturesHelper.requestableItems(features).toHashSet()
            else
                PlantFeaturesHelper.gswhRequestableItems(features).toHashSet()
            // The result keeps the order of dataItemsItems and drops any id the plant cannot
            // request.
            return dataItemsItems(features).filter { set.contains(it) }.toList()
        }

        /**
         * Lazy sequence of every id the screen can show; GSWH commercial plants alone on the bus
         * get only their legionella item.
         */
        private fun dataItemsItems(features: PlantFeatures): Sequence<eDataItemId>  = sequence {
            if (!features.isGSWHCommercialAloneOnBus) {

                // The three generator items decide singleCardState in _refresh, where the last one
                // processed wins.
                yield(eDataItemId.IsFlameOn)
                yield(eDataItemId.IsHeatingPumpOn)
                yield(eDataItemId.IsResistorOn)

                yield(eDataItemId.AutomaticThermoregulation)
                yield(eDataItemId.IsQuite)
                yield(eDataItemId.HybridMode)

                yield(eDataItemId.AntilegionellaOnOff)
                yield(eDataItemId.AntilegionellaTemp)
                yield(eDataItemId.AntilegionellaFreq)

                yield(eDataItemId.HeatingCircuitPressure)
                yield(eDataItemId.ChFlowSetpointTemp)

                yield(eDataItemId.VmcState)
                yield(eDataItemId.VmcBoostMode)
                yield(eDataItemId.VmcImmediateBoost)
                yield(eDataItemId.VmcCovSetpoint)
                yield(eDataItemId.VmcHumiditySetpoint)

                yield(eDataItemId.BufferControlMode)

                // QuietModeStart is listed before QuietModeEnd, the same order the end range
                // computation in _refresh needs.
                yield(eDataItemId.Em30QuietOptions)
                yield(eDataItemId.QuietModeStart)
                yield(eDataItemId.QuietModeEnd)

            } else {
                // This one item is also what saveAntilegionellaOnOff writes for these plants.
                yield(eDataItemId.GswhLegionellaActivation)
            }
        }
    }
}
