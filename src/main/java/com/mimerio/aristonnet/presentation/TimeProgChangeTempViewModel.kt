/*
 * Edits the comfort and reduced setpoints of one time program, either domestic hot water or a
 * single heating/cooling zone, for a slider screen. Stored plant, zone and data-item values fill
 * the observable temperatures, ranges and step in refresh. Matching database changes run through
 * mDbEventSuppressor and then trigger a refresh. startListeningDbEvents may start a reload when
 * cached items have expired. save queues the set-temperature operation that fits the plant
 * features, and isAnyTemperatureDirty stops refreshes from overwriting values while the user is
 * editing.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.helpers.DataItemHelper
import com.mimerio.aristonnet.helpers.NumericVariableHelper
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.operations.ReloadTimeProgTempAsyncOperation
import com.mimerio.aristonnet.operations.SetDistCoolingChTemperatureAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetChTemperatureAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetDhwTemperatureAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetVirtChTemperatureAsyncOperation

import kotlinx.coroutines.launch

import org.koin.core.component.inject

open class TimeProgChangeTempViewModel : SliderAdapterModelBase{

    private val dataItemService: IDataItemService by inject()
    private val appSettings: IAppSettings by inject()

    /**
     * Set only by the eProgId constructor; the no-argument constructor leaves this and the other
     * lateinit members uninitialised.
     */
    final override lateinit var manual: ObservablePropertyEx<Double>
    final override lateinit var isAnyTemperatureDirty: ObservableProperty<Boolean>

    lateinit var mProgId: eProgId
    private var mRefreshing: Boolean = false

    lateinit var roundComfort: IMvvmCommand
    lateinit var roundReduced: IMvvmCommand

    constructor()

    // constructor
    constructor(progId: eProgId) : this() {
        mProgId = progId
        mZone = ProgIdHelper.zone(mProgId) ?: 0

        manual = ObservablePropertyEx(Range(0.0, 0.0).lowerBound)
        manual.isVisible.value = false

        // mDbEventSuppressor is declared further down, but Kotlin runs property initialisers
        // before a secondary constructor body, so it already exists here.
        mDbEventSuppressor.addSurvivedEventHandler { handleDbEventSuppressorSurvived() }

        // True while any of the three values has unsaved user edits; refresh,
        // handleDbEventSuppressorSurvived and refreshGalevo all check it before loading stored
        // values.
        isAnyTemperatureDirty = ObservableProperty(false) { manual.isDirty.value ||
                comfort.isDirty.value ||
                reduced.isDirty.value }.dependsOn(manual.isDirty, comfort.isDirty, reduced.isDirty).compute()

        save = MvvmCommand({true}, { save() })

        cancel = MvvmCommand({ true }, { cancel() })
        // reload is a suspend function, so the command starts it in viewModelScope instead of
        // calling it directly.
        reload = MvvmCommand({ true }, {viewModelScope.launch { reload() }})
        roundComfort = MvvmCommand({ true }, { roundComfort() })
        roundReduced = MvvmCommand({ true }, { roundReduced() })
    }

    /**
     * When no value is given, -1.0 is stored in place of a value; min, max and step come from the
     * current manualRange and step.
     */
    fun getManualNumericVariable(value: Double? = null): NumericVariable {
        var ret = NumericVariable()

        ret.min = manualRange.value.lowerBound
        ret.max = manualRange.value.upperBound
        ret.value = value ?: -1.0
        ret.step = step.value

        return ret
    }

    fun getComfortNumericVariable(value: Double): NumericVariable {
        var ret = NumericVariable()

        ret.min = comfortRange.value.lowerBound
        ret.max = comfortRange.value.upperBound
        ret.value = value
        ret.step = step.value

        return ret
    }

    fun getReducedNumericVariable(value: Double): NumericVariable {
        var ret = NumericVariable()

        ret.min = reducedRange.value.lowerBound
        ret.max = reducedRange.value.upperBound
        ret.value = value
        ret.step = step.value

        return ret
    }

    /**
     * Checks whether the cached items for this program are out of date under the slow expiration
     * policy and, if they are, reloads them.
     */
    override fun startListeningDbEvents(){
        super.startListeningDbEvents()

        // reload if needed
        val currentGatewayId = appState.currentGatewayId;

        // Returns with nothing to check when there is no current gateway or a load is already in
        // progress.
        if (currentGatewayId.isBlank())
            return

        if (isLoading.value)
            return

        val features = database.plantFeaturesRealm.get(currentGatewayId) ?: PlantFeatures()

        // isLoading doubles as the expiry result; items(features) gives the ids to check, and the
        // lambda keeps only the zone entries whose number equals mZone.
        isLoading.value = dataItemService.anyItemExpired(currentGatewayId, items(features).toList(), { zones -> zones?.filter { it.zoneNumber == mZone }!! }, CacheExpirationPolicy.slow)

        if (isLoading.value)
            // reload() sees isLoading already true, so it skips its running-command guard and
            // leaves reload.running false during this automatic load.
            reload.execute()
    }

    /**
     * The -1 from this initialiser is replaced by the constructor body, which runs after it; a
     * progId with no zone gives 0.
     */
    private var mZone = -1

    override val dhwMode = ObservablePropertyEx(0)
    override val isLoading = ObservableProperty(false)
    final override val comfort = ObservablePropertyEx(0.0)
    final override val reduced = ObservablePropertyEx(0.0)

    override val comfortRange = ObservableProperty(Range(0.0, 0.0))
    override val reducedRange =ObservableProperty(Range(0.0, 0.0))

    override val manualRange = ObservableProperty(Range(0.0, 0.0))

    val step = ObservablePropertyEx(0.0)

    val unitOfMeasure = ObservableProperty(eMeasurementSystem.Metric)

    override val hasZeroColdWaterProg = ObservableProperty<Boolean>(false)

    /**
     * Returns at once while edits are pending, so stored values never overwrite what the user is
     * changing.
     */
    override fun refresh() {
        if (isAnyTemperatureDirty.value)
            return

        mRefreshing = true

        val currentGatewayId = appState.currentGatewayId
        val plant = database.plantRealm.get(currentGatewayId) ?: Plant()

        unitOfMeasure.value = plant.measurementSystem

        val features = database.plantFeaturesRealm.get(currentGatewayId) ?: PlantFeatures()
        hasZeroColdWaterProg.value = features.hasZeroColdWaterProg

        refreshGalevo(features, plant)

        mRefreshing = false
    }

    /**
     * For DHW, values come from plant data. For a zone, values come from the zone data items, with
     * the zone's plant data as fallback. Each range is limited by the app setting for the
     * measurement system, and Range(0.0, 0.0) is used when nothing is available.
     */
    protected open fun refreshGalevo(features: PlantFeatures, plant: Plant) {
        if (mProgId == eProgId.Dhw)
        {
            val p = database.plantDataRealm.get(plant.gatewayId)

            reduced.isVisible.value = true

            val range = appSettings.dhwTempRange(plant.measurementSystem)

            manualRange.value = range
            // If the stored range does not overlap the app range, the intersect result falls back
            // to an empty Range(0.0, 0.0).
            comfortRange.value = NumericVariableHelper.range(p.dhwTimeProgComfortTemp).intersect(range) ?: Range(0.0, 0.0)
            reducedRange.value = NumericVariableHelper.range(p.dhwTimeProgEconomyTemp).intersect(range) ?: Range(0.0, 0.0)

            if (!isAnyTemperatureDirty.value)
            {
                comfort.value = NumericVariableHelper.approximateIfRequired( p.dhwTimeProgComfortTemp, plant)?.value ?: 0.0
                comfort.resetDirty(false)

                reduced.value = NumericVariableHelper.approximateIfRequired(p.dhwTimeProgEconomyTemp, plant)?.value ?: 0.0
                reduced.resetDirty(false)
            }

            // Uses a step of 1.0 when the stored comfort temperature is not defined.
            step.value = if (NumericVariableHelper.isDefined(p.dhwTimeProgComfortTemp)) p.dhwTimeProgComfortTemp!!.step else 1.0
        }
        else
        {
            val p = database.zoneDataRealm.get(plant.gatewayId, mZone)

            val range = appSettings.chTempRange(plant.measurementSystem)
            manualRange.value = range

            // True only for a cooling program on a plant with separate heating and cooling
            // setpoints; only then are the cooling-specific data items read.
            val isGalevoCooling =  ProgIdHelper.isCoolingProg(mProgId) && features.hasDistinctHeatCoolSetpoints

            val comfortTemp = if (isGalevoCooling)
                database.dataItemRealm.get(plant.gatewayId, mZone, eDataItemId.ZoneComfortCoolingTemp)
            else
                database.dataItemRealm.tryGet(plant.gatewayId, mZone, eDataItemId.ZoneComfortTemp)

            val reducedTemp = if (isGalevoCooling)
                database.dataItemRealm.get(plant.gatewayId, mZone, eDataItemId.ZoneEconomyCoolingTemp)
            else
                database.dataItemRealm.tryGet(plant.gatewayId, mZone, eDataItemId.ZoneEconomyTemp)

            // A data item's own range wins over the zone data range, and only the zone data range
            // is clipped to the app CH range.
            comfortRange.value = comfortTemp?.let{DataItemHelper.range(it)} ?: NumericVariableHelper.range(p?.comfortTemp).intersect(range) ?: Range(0.0, 0.0)
            reducedRange.value = reducedTemp?.let{DataItemHelper.range(it)} ?: NumericVariableHelper.range(p?.economyTemp).intersect(range) ?: Range(0.0, 0.0)

            if (!isAnyTemperatureDirty.value)
            {
                comfort.value = comfortTemp?.value ?: (NumericVariableHelper.approximateIfRequired(p?.comfortTemp, plant)?.value ?: 0.0)

                // For a cooling program without distinct setpoints neither branch runs, so reduced
                // keeps its previous value; it is also hidden below.
                if (isGalevoCooling) {
                    reduced.value = reducedTemp?.value ?: (NumericVariableHelper.approximateIfRequired(p?.economyTemp, plant)?.value ?: 0.0)
                } else if (!ProgIdHelper.isCoolingProg(mProgId)) {
                    reduced.value = reducedTemp?.value ?: (NumericVariableHelper.approximateIfRequired(p?.economyTemp, plant)?.value ?: 0.0)
                }

                comfort.resetDirty(false)
                reduced.resetDirty(false)
            }

            if (isGalevoCooling)
            {
                // A missing cooling data item gives step 0.0, which makes round() return values
                // unchanged.
                step.value = comfortTemp?.step ?: 0.0
            }
            else
            {
                // Example: comfortTemp defined with a null step, or not defined at all, gives 0.5.
                step.value = if (NumericVariableHelper.isDefined(p?.comfortTemp)) p?.comfortTemp?.step ?: 0.5 else 0.5
            }

            // on galevo when in cooling and no distinct setpoints are in use, econimy temp should be hidden otherwise should be shown
            reduced.isVisible.value = !ProgIdHelper.isCoolingProg(mProgId) || isGalevoCooling
        }
    }

    override fun onEntityAddedOrUpdated(entity: IEntity) {
        // Only DataItem changes are relevant; any other entity is ignored.
        val dataItem = entity as? DataItem ?: return

        if (mProgId == eProgId.Dhw) {
            when (dataItem.itemId) {
                eDataItemId.SlpDhwComfortTemp,
                eDataItemId.SlpDhwEconomyTemp,
                eDataItemId.DhwTimeProgComfortTemp,
                eDataItemId.DhwTimeProgEconomyTemp,
                eDataItemId.GswhTcomfort,
                eDataItemId.GswhTreduced -> mDbEventSuppressor.notifyEvent(Unit, EventArgs())
                else -> {}
            }
        }
        else {
            // Zone programs react only to items of their own zone; DHW items are not filtered by
            // zone.
            if (dataItem.zone != mZone)
                return

            when (dataItem.itemId) {
                eDataItemId.ZoneComfortTemp,
                eDataItemId.ZoneEconomyTemp,
                eDataItemId.VirtComfortTemp,
                eDataItemId.VirtReducedTemp,
                eDataItemId.ZoneComfortCoolingTemp,
                eDataItemId.ZoneEconomyCoolingTemp,
                eDataItemId.ZeroColdWaterSettings-> mDbEventSuppressor.notifyEvent(Unit, EventArgs())
                else -> {}
            }

        }
    }

    /**
     * Receives one notification per relevant data-item change; its survived handler is registered
     * in the constructor.
     */
    private val mDbEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<Unit>>( 500)

    private fun handleDbEventSuppressorSurvived() {
        if (isAnyTemperatureDirty.value)
            return

        refresh()
    }

    /**
     * Forces a fresh fetch (alwaysExpired) of this program's items, then clears both the loading
     * flag and the command's running flag.
     */
    override suspend fun reload() {
        // A manual reload is dropped while another is running; an automatic one (isLoading already
        // true) always proceeds.
        if (!isLoading.value)
            if (reload.running.value)
                return

        // Any pending edits are treated as discarded, so the refresh that follows the fetched data
        // can update the values.
        isAnyTemperatureDirty.value = false

        reload.running.value = !isLoading.value

        val state = appState.takeSnapshot(mZone)
        val features = database.plantFeaturesRealm.get(state.currentGatewayId) ?: PlantFeatures()

        // The last argument is true only for a user-triggered reload, that is when isLoading was
        // false.
        val op = ReloadTimeProgTempAsyncOperation(state, CacheExpirationPolicy.alwaysExpired, items(features).toList(),!isLoading.value)
        operationQueue.enqueue(op)
        await(op);

        reload.running.value = false
        isLoading.value = false
    }

    /**
     * Chooses the data-item ids that belong to this program. Example: a zone program with no
     * virtual zones, distinct setpoints and a cooling program yields ZoneComfortCoolingTemp and
     * ZoneEconomyCoolingTemp, with ZeroColdWaterSettings first when that feature is present.
     */
    private fun items(features: PlantFeatures): Iterable<eDataItemId> = sequence {
        if (mProgId == eProgId.Dhw) {
            if (!features.isGSWHCommercialAloneOnBus) {
                yield (eDataItemId.DhwTimeProgComfortTemp)
                yield (eDataItemId.DhwTimeProgEconomyTemp)
            }
            else {
                yield(eDataItemId.GswhTcomfort)
                yield(eDataItemId.GswhTreduced)
            }
        } else {
            if (features.hasZeroColdWaterProg)
                yield(eDataItemId.ZeroColdWaterSettings)

            if (!features.hasVirtualZones) {
                if (features.hasDistinctHeatCoolSetpoints) {
                    if (ProgIdHelper.isCoolingProg(mProgId)) {
                        yield (eDataItemId.ZoneComfortCoolingTemp)
                        yield (eDataItemId.ZoneEconomyCoolingTemp)
                    }
                    else {
                        yield (eDataItemId.ZoneComfortTemp)
                        yield (eDataItemId.ZoneEconomyTemp)
                    }
                } else {
                    yield (eDataItemId.ZoneComfortTemp)
                    yield (eDataItemId.ZoneEconomyTemp)
                }
            } else {
                yield (eDataItemId.VirtComfortTemp)
                yield (eDataItemId.VirtReducedTemp)
            }
        }
    }.asIterable()

    /**
     * The dirty flags must be cleared first, otherwise refresh would return early because
     * isAnyTemperatureDirty is derived from them.
     */
    fun cancel() {
        manual.isDirty.value = false

        comfort.isDirty.value = false
        reduced.isDirty.value = false

        refresh()
    }

    /**
     * Queues one set operation and does not wait for it to run. Clearing the dirty flags
     * afterwards lets later refreshes replace the values again.
     */
    open fun save(){
        val but = appState.takeSnapshot(mZone)
        val dbFeatures = database.plantFeaturesRealm.getOrDefault(but.currentGatewayId)

        if (mProgId == eProgId.Dhw){
            if (!dbFeatures.isGSWHCommercialAloneOnBus) {
                operationQueue.enqueue (SetDhwTemperatureAsyncOperation(but, SetDhwTemperatureAsyncOperation.eTempKind.TimeProg, comfort.value, reduced.value))
            }
            else
            {
                operationQueue.enqueue (SetDhwTemperatureAsyncOperation(but, SetDhwTemperatureAsyncOperation.eTempKind.TimeProg, comfort.value, reduced.value))
            }
        }else { // zone
            // A hidden reduced setpoint is sent as null, so only the comfort value is applied.
            val reduced = if (reduced.isVisible.value) reduced.value else null

            val features = database.plantFeaturesRealm.getOrDefault(but.currentGatewayId)

            // Cooling with distinct setpoints takes precedence over virtual zones when choosing
            // the operation.
            if (features.hasDistinctHeatCoolSetpoints && ProgIdHelper.isCoolingProg(mProgId)) {
                operationQueue.enqueue (SetDistCoolingChTemperatureAsyncOperation (but, comfort.value, reduced))
            } else {
                if (features.hasVirtualZones) {
                    operationQueue.enqueue(SetVirtChTemperatureAsyncOperation (but, comfort.value, reduced))
                }
                else{
                    operationQueue.enqueue(SetChTemperatureAsyncOperation (but, comfort.value, reduced))
                }
            }
        }

        manual.isDirty.value = false
        comfort.isDirty.value = false
        reduced.isDirty.value = false
    }

    private fun roundReduced(){
        round(reduced)
    }

    private fun roundComfort(){
        round(comfort)
    }

    /**
     * Snaps the property's current value to the step grid using round(Double).
     */
    private fun round(observable: ObservableProperty<Double>) {
        observable.value = round(observable.value)
    }

    /**
     * Works in tenths: the value is truncated to whole tenths, cut down to a multiple of the step,
     * then moved up one step if the remainder is more than half a step. Example: 21.3 with step
     * 0.5 gives steps 213, step 5, rest 3, which is more than 2, so the result is 21.5; 21.2 gives
     * 21.0. A step below 0.1 returns the input unchanged.
     */
    fun round(dec: Double) : Double {
        var steps = (dec*10).toInt()

        val step = (step.value*10).toInt()
        if (step == 0)
            return dec

        val rest = steps % step
        steps -= rest

        val stepHalf = step/2

        if (rest != 0 && rest > stepHalf)
            steps += step

        return  steps/10.0
    }


}
