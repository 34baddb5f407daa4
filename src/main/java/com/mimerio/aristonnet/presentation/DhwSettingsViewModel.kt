/*
 * Presents and edits the DHW settings of the current gateway as observable properties: the mode,
 * the manual, comfort and reduced temperatures, boost, hybrid tank charge mode and ZCW mode.
 * Values move from the local database into the properties through _refresh, which runs on refresh,
 * on cancel and when the DB event suppressor passes on a change to one of this screen's data
 * items. Edits mark properties dirty. The save commands enqueue async operations on
 * operationQueue, and their completion callbacks clear the dirty flags. _refresh leaves dirty
 * mode, boost and temperature values in place, so pending edits survive background updates.
 * startListeningDbEvents checks cache expiry and sets isLoading before it starts the first reload,
 * so that reload gets past reload()'s guard.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.data.local.models.eHybridTankChargeMode
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.models.eTimeProgMode
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyManager
import com.mimerio.aristonnet.helpers.DataItemHelper
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.infrastructures.enumerate
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.DelegateAsyncOperationOfT
import com.mimerio.aristonnet.operations.heating.ReloadDhwDataAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetDhwAutomaticAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetDhwGreenAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetDhwManualAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetDhwTemperatureAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetZcwDisabledAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetZcwManualAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetZcwScheduledAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetZcwSelfAsyncOperation

import kotlinx.coroutines.launch

import org.koin.core.component.inject

open class DhwSettingsViewModel : SliderAdapterModelBase() {

    // Service
    private val dataItemService: IDataItemService by inject()

    // Domain
    protected val appSettings: IAppSettings by inject()

    // Properties
    val accordionMode = ObservableProperty("", this) { "" }
    /**
     * Set at the end of _refresh, from the weekly plan in TimeBased mode and otherwise from the
     * active slider; visible only when the plant supports DHW programs.
     */
    val accordionTemp = ObservablePropertyEx(0.0, this) { 0.0 }
    override val comfort = ObservablePropertyEx(0.0, this)
    override val comfortRange = ObservableProperty(Range(0.0, 0.0), this) { Range(0.0, 0.0) }
    /**
     * Holds an eDhwMode ordinal, not the enum. saveMode and _refresh turn it back with
     * values().first, which throws if the int matches no ordinal.
     */
    override val dhwMode = ObservablePropertyEx(eDhwMode.Invalid.ordinal, this)
    val dhwModeOptions = ObservableProperty<Map<Int, String>>(emptyMap(), this) { emptyMap() }
    val isBoost = ObservablePropertyEx(false, this)
    override val isLoading = ObservableProperty(false, this) { false }
    override val manual = ObservablePropertyEx(0.0, this)
    override val manualRange = ObservableProperty(Range(0.0, 0.0), this) { Range(0.0, 0.0) }
    override val reduced = ObservablePropertyEx(0.0, this)
    override val reducedRange = ObservableProperty(Range(0.0, 0.0), this) { Range(0.0, 0.0) }
    /**
     * Mirrors features.bmsActive, and is false when that is null.
     */
    val reducedControl = ObservableProperty(false, this) { false }
    val storageTemp = ObservablePropertyEx(0.0, this)
    /**
     * Matched against ZoneSummaryViewModel.eMode values in saveZcwMode; any other number makes
     * that save enqueue nothing.
     */
    val zcwMode = ObservablePropertyEx(0, this) { 0 }
    /**
     * Assigned in init once manual, comfort and reduced exist. _refresh reads it, so one edited
     * slider keeps all three temperatures from being overwritten.
     */
    override lateinit var isAnyTemperatureDirty: ObservableProperty<Boolean>
    override val hasZeroColdWaterProg = ObservableProperty(false, this) { false }
    /**
     * Its isDirty flag gates saveTankChargeMode, but _refresh sets the value on every pass that
     * includes HybridTankChargeMode, whether or not it is dirty.
     */
    var hybridTankChargeMode = ObservablePropertyEx(eHybridTankChargeMode.Standard, this)
    val hybridTankChargeModeOptions = ObservablePropertyEx<Map<Int, String>>(emptyMap(), this)
    /**
     * Data-item change events go through this suppressor rather than straight to _refresh; the
     * handler registered in init runs a full refresh for each event it lets through.
     */
    private val mDbEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<Unit>>(500)
    var saveBoost: IMvvmCommand
    var saveMode: IMvvmCommand
    var saveTankChargeMode: IMvvmCommand
    var saveZcwMode: IMvvmCommand
    /**
     * Recomputed whenever either visibility flag changes, and true as soon as boost or tank charge
     * mode is shown. This works because both properties are declared, and so initialized, above
     * it.
     */
    var showOtherSettings: ObservableProperty<Boolean> = ObservableProperty(false, this) {
        isBoost.isVisible.value || hybridTankChargeMode.isVisible.value
    }.dependsOn(isBoost.isVisible, hybridTankChargeMode.isVisible).compute()

    /**
     * Falls back to Metric when the current plant is not in the database; it selects which
     * configured range appSettings.dhwTempRange returns.
     */
    var measurementSystem = eMeasurementSystem.Metric
    /**
     * The configured limit; _refresh intersects every data item's range with it.
     */
    var mDhwTempRange: Range<Double>

    init {
        mDbEventSuppressor.addSurvivedEventHandler { handleDbEventSuppressorSurvived() }

        // compute() gives the combined flag its starting value from the three dirty flags right
        // away.
        isAnyTemperatureDirty = ObservableProperty(false, this) {
            manual.isDirty.value || comfort.isDirty.value || reduced.isDirty.value
        }.dependsOn(manual.isDirty, comfort.isDirty, reduced.isDirty).compute()

        // Temperature and mode saves can always run. Boost and tank charge saves are enabled only
        // while their property is dirty.
        save = MvvmCommand({ true }, { saveTemp() })

        saveMode = MvvmCommand({ true }, { saveMode() })
        saveZcwMode = MvvmCommand({ true }, { saveZcwMode() })
        saveBoost = MvvmCommand({ isBoost.isDirty.value }, { saveBoost() })
        saveTankChargeMode =
            MvvmCommand({ hybridTankChargeMode.isDirty.value }, { saveTankChargeMode() })

        // reload() is a suspend function, so the command launches it in viewModelScope.
        reload = MvvmCommand({ true }, { viewModelScope.launch { reload() } })

        cancel = MvvmCommand({ true }, { cancel() })

        // The plant is read before the ranges because its measurement system decides which
        // configured range applies.
        val plant = database.plantRealm.get(appState.currentGatewayId)
        measurementSystem = plant?.measurementSystem ?: measurementSystem

        val dhwTempRange = appSettings.dhwTempRange(measurementSystem)
        mDhwTempRange = Range(dhwTempRange.lowerBound, dhwTempRange.upperBound)

        // All three sliders start with the configured range until _refresh narrows each one by its
        // own data item.
        this.manualRange.value = mDhwTempRange
        this.comfortRange.value = mDhwTempRange
        this.reducedRange.value = mDhwTempRange

        // Each ObservablePropertyEx starts hidden and clean, so nothing shows until _refresh or
        // the DB-driven branches make it visible.
        for (prop in ObservablePropertyManager.getObservableProperties())
            addObservableProp(prop)
        observableProperties.filterIsInstance<ObservablePropertyEx<*>>().forEach { prop ->
            prop.isVisible.value = false
            prop.isDirty.value = false
        }
    }

    /**
     * Clearing the three temperature dirty flags first makes isAnyTemperatureDirty false, so the
     * refresh that follows copies the stored DhwTemp, comfort and economy values back into the
     * sliders. Dirty mode, boost and tank charge edits are left as they are.
     */
    private fun cancel() {
        this.manual.isDirty.value = false
        this.comfort.isDirty.value = false
        this.reduced.isDirty.value = false

        this.refresh()
    }

    override suspend fun reload() {
        // Nothing to do while a reload is already running, unless an initial load is pending
        if (isLoading.value || !this.reload.running.value) {
            this.resetDirty()

            val snapshot = appState.takeSnapshot(0)
            // Marks a normal reload as running, but leaves running false for the initial load.
            // Both flags are cleared only after await returns.
            reload.running.value = !isLoading.value

            // Uses getOrDefault, while the other paths use get with !!, so a reload can still be
            // built when no features are stored for the gateway.
            val features = database.plantFeaturesRealm.getOrDefault(snapshot.currentGatewayId)
            val operation = ReloadDhwDataAsyncOperation(
                snapshot,
                CacheExpirationPolicy.alwaysExpired,
                dataItems(features),
                features.isDhwProgSupported ?: false,
                false
            )
            // Awaiting the queued operation keeps isLoading and running set until the operation
            // has finished.
            this.operationQueue.enqueue(operation)
            this.await(operation)

            reload.running.value = false
            isLoading.value = false
        }
    }

    /**
     * Full refresh with no item filter; plant features must already be stored, or the !! throws.
     */
    private fun handleDbEventSuppressorSurvived() {
        val snapshot = appState.takeSnapshot(0)
        val features = database.plantFeaturesRealm.get(snapshot.currentGatewayId)
        _refresh(features!!, null)
    }

    /**
     * The stored IsDhwBoost item must exist (!!). The toggle is sent as 1.0 for on and 0.0 for off
     * through dataItemService.setItems, inside a named delegate operation.
     */
    private fun saveBoost() {
        val snapshot = appState.takeSnapshot(0)
        val dataItem = database.dataItemRealm.get(snapshot.currentGatewayId, 0, eDataItemId.IsDhwBoost)!!
        val setDataItem = SetDataItem.new(dataItem, if (isBoost.value) 1.0 else 0.0)
        this.operationQueue.enqueue(
            DelegateAsyncOperationOfT<Unit>(snapshot, "SaveBoost",
                oneStepAsyncDelegate@{ _ ->
                    dataItemService.setItems(
                        snapshot.authToken,
                        snapshot.currentGatewayId,
                        setDataItem.enumerate().toList()
                    )
                }, false, true, true, true
            ), { operationBase -> saveBoost_onComplete(operationBase) }
        )
    }

    /**
     * Only success clears the flag. After a failure the toggle stays dirty, the command stays
     * enabled, and _refresh keeps the user's value instead of the device's.
     */
    private fun saveBoost_onComplete(operation: AsyncOperationBase) {
        if (operation.result.success)
            isBoost.isDirty.value = false
    }

    private fun saveMode() {
        val snapshot = appState.takeSnapshot(0)
        // Only TimeBased, AlwaysActive and Green have an operation. Any other mode returns without
        // enqueuing anything, and dhwMode stays dirty.
        val mode = eDhwMode.values().first { it.ordinal == dhwMode.value }

        when (mode) {
            eDhwMode.TimeBased -> operationQueue.enqueue(
                SetDhwAutomaticAsyncOperation(snapshot)
            ) { operation ->
                saveMode_onComplete(operation)
            }

            eDhwMode.AlwaysActive -> operationQueue.enqueue(
                SetDhwManualAsyncOperation(snapshot)
            ) { operation ->
                saveMode_onComplete(operation)
            }

            eDhwMode.Green -> operationQueue.enqueue(
                SetDhwGreenAsyncOperation(snapshot)
            ) { operation ->
                saveMode_onComplete(operation)
            }

            else -> return
        }
    }

    private fun saveMode_onComplete(operation: AsyncOperationBase) {
        if (operation.result.success) {
            this.dhwMode.isDirty.value = false
        }
    }

    /**
     * Sends the enum ordinal as the item value, for example ordinal 1 becomes 1.0. _refresh maps
     * it back with ordinal == value.toInt(), so enum order and device values must match.
     */
    private fun saveTankChargeMode() {
        val snapshot = appState.takeSnapshot(0)
        val dataItem =
            database.dataItemRealm.get(snapshot.currentGatewayId, 0, eDataItemId.HybridTankChargeMode)!!
        val setDataItem = SetDataItem.new(dataItem, hybridTankChargeMode.value.ordinal.toDouble())
        this.operationQueue.enqueue(
            DelegateAsyncOperationOfT<Unit>(snapshot, "SaveTankChargeMode",
                oneStepAsyncDelegate@{ _ ->
                    dataItemService.setItems(
                        snapshot.authToken,
                        snapshot.currentGatewayId,
                        setDataItem.enumerate().toList()
                    )
                }, false, true, true, true
            ), { operationBase -> saveTankChargeMode_onComplete(operationBase) }
        )
    }

    private fun saveTankChargeMode_onComplete(operation: AsyncOperationBase) {
        if (operation.result.success)
            hybridTankChargeMode.isDirty.value = false
    }

    /**
     * No completion callback is attached, so nothing here clears zcwMode's dirty flag.
     */
    private fun saveZcwMode() {
        val snapshot = appState.takeSnapshot(0)
        when (zcwMode.value) {
            ZoneSummaryViewModel.eMode.Off.value -> operationQueue.enqueue(
                SetZcwDisabledAsyncOperation(snapshot)
            )

            ZoneSummaryViewModel.eMode.Manual.value -> operationQueue.enqueue(
                SetZcwManualAsyncOperation(snapshot)
            )

            ZoneSummaryViewModel.eMode.Program.value -> operationQueue.enqueue(
                SetZcwScheduledAsyncOperation(snapshot)
            )

            ZoneSummaryViewModel.eMode.Auto.value -> operationQueue.enqueue(
                SetZcwSelfAsyncOperation(snapshot)
            )
        }
    }

    /**
     * reload, the _refresh query, the DB-event filter and the expiry check all use this list. An
     * override that adds an id _refresh does not handle makes _refresh throw
     * IllegalArgumentException.
     */
    protected open fun dataItems(features: PlantFeatures): Iterable<eDataItemId> =
        dhwSettingsViewModelDataItems(features).asIterable()

    /**
     * itemsFilter null means all items. First it sets visibility and enabled state from the mode,
     * then it copies stored item values, then it derives accordionTemp.
     */
    protected open fun _refresh(features: PlantFeatures, itemsFilter: List<eDataItemId>?) {
        val gatewayId = features.gatewayId
        val plant = database.plantRealm.get(gatewayId)

        // When a boiler is reported, visibility follows whether the item is stored. The
        // DhwStorageTemperature branch below can still show it either way.
        if (features.isDhwBoilerPresent ?: false) {
            val item =
                database.dataItemRealm.tryGet(gatewayId, 0, eDataItemId.DhwStorageTemperature)
            this.storageTemp.isVisible.value = item != null
        }

        this.hasZeroColdWaterProg.value = features.hasZeroColdWaterProg
        this.reducedControl.value = features.bmsActive ?: false

        this.accordionTemp.isVisible.value = features.isDhwProgSupported ?: false

        // This local shadows the dhwMode property. It starts as Invalid, so a missing or unfetched
        // DhwMode item falls into the manual layout below.
        var dhwMode = eDhwMode.Invalid

        var manualA = false
        var comfortA = false
        var reducedA = false

        if (features.isDhwProgSupported ?: false) {
            val modeItem = database.dataItemRealm.tryGet(gatewayId, 0, eDataItemId.DhwMode)
            if (modeItem != null && DataItemHelper.fetchedSuccessfully(modeItem)) {
                val value = modeItem.value.toInt()
                dhwMode = eDhwMode.values().first { it.ordinal == value }

                val optionDict = modeItem.optionDictionary()
                this.accordionMode.value = optionDict[value] ?: ""
            }

            // Each flag marks a temperature that is active in the mode. For example, TimeBased
            // turns on comfort and reduced; AlwaysActive, Green and any unlisted mode turn on
            // manual.
            when (dhwMode) {
                eDhwMode.TimeBased -> {
                    reducedA = true
                    comfortA = true
                }

                eDhwMode.AlwaysActive -> {
                    manualA = true
                }

                eDhwMode.Green -> {
                    manualA = true
                }

                eDhwMode.HcHp -> {
                    comfortA = true
                }

                eDhwMode.HcHp40 -> {
                    // Example: on an HP or hybrid Evo2 system with isHvInputOff true, reducedA is
                    // true and comfortA is false, so only reduced is enabled and comfort is
                    // hidden.
                    if (!features.isHpSystem && !features.isHybridEvo2) {
                        reducedA = false
                        comfortA = true
                    } else {
                        reducedA = features.isHvInputOff ?: false
                        comfortA = !(features.isHvInputOff ?: false)
                    }
                }

                else -> {
                    manualA = true
                }
            }

            // Example: for HcHp, isManual is false, so comfort is visible and enabled, reduced is
            // visible but disabled, and manual is hidden.
            val isManual = dhwMode == eDhwMode.AlwaysActive ||
                    dhwMode == eDhwMode.Green ||
                    dhwMode == eDhwMode.Disabled ||
                    dhwMode == eDhwMode.Invalid

            this.manual.isVisible.value = isManual
            this.comfort.isVisible.value = !isManual && comfortA
            this.reduced.isVisible.value = !isManual

            this.manual.isEnabled.value = manualA
            this.comfort.isEnabled.value = comfortA
            this.reduced.isEnabled.value = reducedA
        } else {
            // Without program support, only the manual slider is shown, and accordionTemp below
            // comes from manual.
            this.comfort.isVisible.value = false
            this.reduced.isVisible.value = false

            this.manual.isVisible.value = true

            manualA = true
            comfortA = false
            reducedA = false
        }

        // If where returns null, no item values are copied and only the layout above changes.
        database.dataItemRealm.where(gatewayId, dataItems(features).toList())?.forEach { dataItem ->
            if (dataItem.isError || dataItem.isInvalid || dataItem.isHidden) return@forEach

            // With a filter, only the listed ids update their properties.
            if (!(itemsFilter == null || itemsFilter.contains(dataItem.itemId)))
                return@forEach

            // Any id outside these six branches throws IllegalArgumentException, so dataItems must
            // return only handled ids.
            when (dataItem.itemId) {
                eDataItemId.DhwMode -> {
                    // Disabled and HC/HP modes are not offered as options
                    this.dhwModeOptions.value = dataItem.optionDictionary().filter {
                        it.key != eDhwMode.Disabled.ordinal &&
                                it.key != eDhwMode.HcHp.ordinal &&
                                it.key != eDhwMode.HcHp40.ordinal
                    }
                    // A pending mode edit is kept; the options and visibility are still updated.
                    if (!this.dhwMode.isDirty.value) {
                        this.dhwMode.value = dataItem.value.toInt()
                        this.dhwMode.resetDirty(false)
                    }
                    this.dhwMode.isVisible.value = true
                }

                eDataItemId.DhwTemp -> {
                    // Narrowed by intersect with the configured range. When intersect yields null,
                    // the slider range becomes 0.0 to 0.0.
                    manualRange.value =
                        DataItemHelper.range(dataItem).intersect(mDhwTempRange) ?: Range(0.0, 0.0)
                    this.manual.label.value = dataItem.unitLabel
                    // Checks all three dirty flags, not just manual's, so any pending temperature
                    // edit keeps the stored values out.
                    if (!isAnyTemperatureDirty.value) {
                        this.manual.value = dataItem.value
                        this.manual.resetDirty(false)
                    }
                }

                eDataItemId.DhwStorageTemperature -> {
                    this.storageTemp.value = dataItem.value
                    this.storageTemp.isVisible.value = true
                    this.storageTemp.label.value = dataItem.unitLabel
                }

                eDataItemId.DhwTimeProgComfortTemp -> {
                    comfortRange.value =
                        DataItemHelper.range(dataItem).intersect(mDhwTempRange) ?: Range(0.0, 0.0)
                    this.comfort.label.value = dataItem.unitLabel
                    if (!isAnyTemperatureDirty.value) {
                        this.comfort.value = dataItem.value
                        this.comfort.resetDirty(false)
                    }
                }

                eDataItemId.DhwTimeProgEconomyTemp -> {
                    reducedRange.value =
                        DataItemHelper.range(dataItem).intersect(mDhwTempRange) ?: Range(0.0, 0.0)
                    this.reduced.label.value = dataItem.unitLabel
                    if (!isAnyTemperatureDirty.value) {
                        this.reduced.value = dataItem.value
                        this.reduced.resetDirty(false)
                    }
                }

                eDataItemId.IsDhwBoost -> {
                    if (!this.isBoost.isDirty.value) {
                        // Any non-zero stored value counts as on.
                        this.isBoost.value = dataItem.value != 0.0
                        this.isBoost.resetDirty(false)
                    }
                    this.isBoost.isVisible.value = true
                }

                eDataItemId.HybridTankChargeMode -> {
                    val optionsDict = dataItem.optionDictionary()
                    val optionId = dataItem.value.toInt()
                    // first throws if the stored value matches no enum ordinal. The label comes
                    // from the item's own option text for that value.
                    this.hybridTankChargeMode.value =
                        eHybridTankChargeMode.values().first { it.ordinal == optionId }
                    this.hybridTankChargeMode.label.value = optionsDict[dataItem.value.toInt()] ?: ""
                    this.hybridTankChargeMode.isVisible.value = true
                    this.hybridTankChargeModeOptions.value = optionsDict
                }

                else ->
                    throw IllegalArgumentException()
            }
        }

        // Reads the property, which may hold an unsaved mode edit, not the mode just read from the
        // database.
        if (this.dhwMode.value == eDhwMode.TimeBased.ordinal) {
            // dt is null when the plant is missing, and the !! below would then throw.
            val dt = plant?.localTime(DateHelper.utcNow)

            val weeklyPlan = database.timeProgRealm.getOrDefault(features.gatewayId, eProgId.Dhw)
                .weeklyPlan

            if (weeklyPlan?.mode == eTimeProgMode.ComfortOrReduced) {
                val id = weeklyPlan.currentTemperatureId(dt!!)
                // A temperature id of 0 picks reduced; any other id picks comfort.
                accordionTemp.value = (if (id == 0) reduced else comfort).value
            } else {
                accordionTemp.value = weeklyPlan?.currentTemperature(dt!!) ?: 0.0
            }
        } else {
            // Later assignments win, so manual beats reduced, which beats comfort. If no flag is
            // set, accordionTemp keeps its previous value.
            if (comfortA)
                accordionTemp.value = comfort.value

            if (reducedA)
                accordionTemp.value = reduced.value

            if (manualA)
                accordionTemp.value = manual.value
        }
    }

    /**
     * Only DataItems whose id is in this screen's list reach the suppressor. The refresh itself
     * runs in handleDbEventSuppressorSurvived.
     */
    override fun onEntityAddedOrUpdated(entity: IEntity) {
        if (entity is DataItem) {
            val features = database.plantFeaturesRealm.get(appState.currentGatewayId)!!
            if (dataItems(features).any { id -> entity.itemId == id }) {
                mDbEventSuppressor.notifyEvent(Unit, EventArgs(Unit))
            }
        }
    }

    /**
     * The branch follows the mode currently selected on screen, which may be an edit not yet sent
     * by saveMode. AlwaysActive, Green or no program support send the manual value; otherwise
     * comfort and reduced are sent together.
     */
    protected open fun saveTemp() {
        val snapshot = appState.takeSnapshot(0)
        val features = database.plantFeaturesRealm.get(snapshot.currentGatewayId)

        if (this.dhwMode.value == eDhwMode.AlwaysActive.ordinal ||
            this.dhwMode.value == eDhwMode.Green.ordinal ||
            !(features?.isDhwProgSupported ?: false)
        ) {
            val operation = SetDhwTemperatureAsyncOperation(
                snapshot,
                SetDhwTemperatureAsyncOperation.eTempKind.Manual, manual.value, null
            )
            this.operationQueue.enqueue(operation) { operationBase -> saveTemp_onComplete5(operationBase) }
        } else {
            val operation = SetDhwTemperatureAsyncOperation(
                snapshot,
                SetDhwTemperatureAsyncOperation.eTempKind.TimeProg, comfort.value, reduced.value
            )
            this.operationQueue.enqueue(operation) { operationBase -> saveTemp_onComplete6(operationBase) }
        }
    }

    /**
     * Clears the flag whatever the operation's result.
     */
    private fun saveTemp_onComplete5(operationBase: AsyncOperationBase) {
        this.manual.isDirty.value = false
    }

    /**
     * Clears both flags whatever the operation's result.
     */
    private fun saveTemp_onComplete6(operationBase: AsyncOperationBase) {
        this.comfort.isDirty.value = false
        this.reduced.isDirty.value = false
    }

    /**
     * Like the suppressor path: all items, and features must be stored.
     */
    override fun refresh() {
        val snapshot = appState.takeSnapshot(0)
        val features = database.plantFeaturesRealm.get(snapshot.currentGatewayId)
        _refresh(features!!, null)
    }

    /**
     * The base listener starts first. Without a current gateway, no expiry check or reload
     * happens.
     */
    override fun startListeningDbEvents() {
        super.startListeningDbEvents()
        val snapshot = appState.takeSnapshot(0)
        if (!snapshot.hasCurrentGateway)
            return

        val gatewayId = snapshot.currentGatewayId
        val features = database.plantFeaturesRealm.get(gatewayId)
        val anyExpired = dataItemService.anyItemExpired(
            gatewayId,
            dataItems(features!!).toList(),
            { emptyList() },
            CacheExpirationPolicy.slow
        )
        // Set before the reload starts, so reload() runs this initial load even if the command
        // already reports running.
        isLoading.value = anyExpired

        if (anyExpired)
            this.reload.execute()
    }
}
