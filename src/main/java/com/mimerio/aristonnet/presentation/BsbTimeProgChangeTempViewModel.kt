/*
 * Edits the comfort and reduced temperature setpoints of one time program, either domestic hot
 * water (Dhw) or a heating/cooling zone, for the current gateway. Matching entity notifications go
 * through a suppressor, whose survived handler calls refresh; refresh reads the local database and
 * sets the ranges, step and values. The derived properties wideRange, comfortRangeAttempted and
 * reducedRangeAttempted then recompute from the properties they list in dependsOn. Save queues a
 * temperature-set operation, reload queues a reload operation and awaits it, and isLoading,
 * isDirty and reload.running decide when refresh, reload and the cache check may run.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.BsbPlantData
import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.helpers.NumericVariableHelper
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.operations.ReloadBsbTimeProgTempAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetBsbTemperatureAsyncOperation
import com.mimerio.aristonnet.presentation.interfaces.IBsbTimeProgChangeTempViewModel
import com.mimerio.aristonnet.presentation.interfaces.ILoadableViewModel

import kotlinx.coroutines.launch

import org.koin.core.component.inject

/**
 * progId is fixed for the instance's lifetime; every branch between Dhw and zone behaviour, and
 * the zone number, is derived from it.
 */
class BsbTimeProgChangeTempViewModel(progId:eProgId) :
    VwModelBase(),
    ILoadableViewModel,
    IBsbTimeProgChangeTempViewModel {

    //
    //-- services
    //

    val dataItemService: IDataItemService by inject()
    val appSettings: IAppSettings by inject()

    /**
     * Entity notifications are passed here instead of refreshing directly; the survived handler
     * registered in init is what finally calls refresh.
     */
    private val mDbEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<String>>(500)
    /**
     * Zone number taken from progId, or 0 when the helper returns null; used for snapshots and for
     * the zone data lookup in _refresh.
     */
    private var mZone:Int = -1
    private var mProgId:eProgId

    override var comfort:ObservablePropertyEx<Double>
    override var reduced:ObservablePropertyEx<Double>
    override var comfortRange:ObservableProperty<Range<Double>>
    override var reducedRange:ObservableProperty<Range<Double>>
    override var manualRange:ObservableProperty<Range<Double>>
    override var step:ObservableProperty<Double>
    override var isDirty:ObservableProperty<Boolean>
    override var isDirtyScheduling:ObservableProperty<Boolean>
    override var isLoading:ObservableProperty<Boolean>
    override var wideRange:ObservableProperty<Range<Double>>
    override var comfortRangeAttempted: ObservableProperty<Range<Double>>
    override var reducedRangeAttempted: ObservableProperty<Range<Double>>
    override var unitOfMeasure:ObservableProperty<eMeasurementSystem>
    override var save: IMvvmCommandT<Any>
    override var cancel: IMvvmCommandT<Any>
    override var reload: IMvvmCommandT<Any>

    /**
     * Each derived property is built after the properties listed in its dependsOn, since those
     * must already be assigned when the dependency is declared.
     */
    init {
        mProgId = progId
        mZone = ProgIdHelper.zone(mProgId) ?: 0

        // Starts true, so startListeningDbEvents returns before its cache check until a reload has
        // finished, and the first reload runs with bypass false.
        isLoading = ObservableProperty(true) { true }
        comfort = ObservablePropertyEx(0.0)
        reduced = ObservablePropertyEx(0.0)
        comfortRange = ObservablePropertyEx(Range(0.0,0.0))
        reducedRange = ObservablePropertyEx(Range(0.0,0.0))
        manualRange = ObservableProperty(Range(0.0,0.0)) { Range(0.0,0.0) }
        step = ObservableProperty(0.0) { 0.0 }
        isDirty = ObservableProperty(false) { false }
        isDirtyScheduling = ObservableProperty(false) { false }
        unitOfMeasure = ObservableProperty(eMeasurementSystem.Metric) { eMeasurementSystem.Metric }

        wideRange =
            ObservableProperty(Range(0.0,1.0)) { wideRange() }
                .dependsOn(comfortRange, reducedRange)
                .compute()

        // Depends on reduced and its visibility because the comfort range is cut at the reduced
        // value when reduced is shown and positive.
        comfortRangeAttempted =
            ObservableProperty(Range(0.0,1.0)) { comfortRangeAttempted() }
                .dependsOn(comfortRange, reduced, reduced.isVisible)
                .compute()

        // Depends on comfort because comfort is one bound of the reduced range.
        reducedRangeAttempted =
            ObservableProperty(Range(0.0,1.0)) { reducedRangeAttempted() }
                .dependsOn(reducedRange, comfort)
                .compute()

        save = MvvmCommandT({ true }, { save() })
        cancel = MvvmCommandT({ true }, { cancel() })
        // reload is a suspend function, so the command launches it in viewModelScope; execute
        // returns before the operation completes.
        reload = MvvmCommandT({ true }, {
            viewModelScope.launch {
                reload()
            }
        })

        mDbEventSuppressor.addSurvivedEventHandler {
            handleDbEventSuppressorSurvived()
        }
    }

    /**
     * Uses the slow expiration policy on the cached Dhw plant data or zone data. When stale,
     * isLoading becomes true before reload runs, so that reload takes the non-bypass path; when
     * fresh, isLoading becomes false.
     */
    override fun startListeningDbEvents() {
        super.startListeningDbEvents()

        val gatewayId = appState.currentGatewayId
        if (gatewayId.isBlank())
            return

        if (isLoading.value)
            return // we are already loading

        // prendo FORMALMENTE la data
        val isExpired =
            if (mProgId == eProgId.Dhw) {
                val data = database.bsbPlantDataRealm.get(gatewayId)
                CacheExpirationPolicy.slow.isExpiredBsbPlantData(data)
            }
            else {
                val zone = ProgIdHelper.zone(mProgId) ?: 0
                val data = database.bsbZoneDataRealm.get(gatewayId,zone)
                CacheExpirationPolicy.slow.isExpiredBsbZoneData(data)
            }

        isLoading.value = isExpired
        if (isExpired) {
            reload.execute()
        }
    }

    /**
     * Returns while isDirty is set, so database updates do not overwrite values the user has
     * edited but not saved.
     */
    override fun refresh() {
        if (isDirty.value) return

        val snapshot = appState.takeSnapshot(mZone)
        if (!snapshot.hasCurrentGateway)
            return

        // prendo il Plant
        val gatewayId = snapshot.currentGatewayId
        // The plant row is required: the non-null assertion throws when the gateway has no Plant
        // in the database.
        val plant = database.plantRealm.get(gatewayId)!!

        //
        // NB: il valore della unitÃ  di misura va aggiornato sempre, al di
        // fuori del meccanismo delle properties "dipendenti"
        //

        unitOfMeasure.value = plant.measurementSystem
        _refresh(plant)
    }

    /**
     * Only entities of the program's own kind and of the current gateway reach the suppressor: Dhw
     * reacts to BsbPlantData, zone programs to BsbZoneData with the same zone number. Every other
     * entity is ignored.
     */
    override fun onEntityAddedOrUpdated(entity: IEntity) {

        if (mProgId == eProgId.Dhw && entity is BsbPlantData){

            if (entity.gatewayId == appState.currentGatewayId) {
                // da non fare immediatamente per evitare un giro
                // elevato di aggiornamenti. setto un contatore
                mDbEventSuppressor.notifyEvent(Unit,EventArgs())
            }

            return
        }

        if (mProgId != eProgId.Dhw && entity is BsbZoneData) {
            if (entity.gatewayId == appState.currentGatewayId) {
                if (entity.zoneNumber == (ProgIdHelper.zone(mProgId) ?: 0))
                    mDbEventSuppressor.notifyEvent(Unit,EventArgs())
            }
            return
        }
    }

    /**
     * Each range is the variable's own range intersected with the app's allowed range in metric
     * units; when the intersection is null, the previous range is kept. manualRange always
     * receives the full allowed range. Values go through approximateIfRequired and default to 0.0
     * when missing.
     */
    private fun _refresh(plant: Plant) {

        if (mProgId == eProgId.Dhw) {

            val data = database.bsbPlantDataRealm.get(plant.gatewayId)

            // Always visible for Dhw; for zones visibility follows whether the reduced variable is
            // defined.
            reduced.isVisible.value = true

            val dhwRangeDeliver = appSettings.dhwTempRange(eMeasurementSystem.Metric)

            // range comfort
            run {
                val rangeInstrustion = NumericVariableHelper.range(data?.dhwComfortTemp)
                val range = rangeInstrustion.intersect(dhwRangeDeliver)
                manualRange.value = dhwRangeDeliver // range inconsistente
                if (range != null)
                    comfortRange.value = range
            }

            // range reduced
            run {
                val rangeInstrustion = NumericVariableHelper.range(data?.dhwReducedTemp)
                val range = rangeInstrustion.intersect(dhwRangeDeliver)
                if (range != null)
                    reducedRange.value = range
            }

            // comfort
            run {
                val variable = NumericVariableHelper.approximateIfRequired(data?.dhwComfortTemp, plant)
                comfort.value = variable?.value ?: 0.0
            }

            // reduced
            run {
                val variable = NumericVariableHelper.approximateIfRequired(data?.dhwReducedTemp, plant)
                reduced.value = variable?.value ?: 0.0
            }

            // step
            run {
                // The Dhw step comes from the comfort variable, falling back to 1.0; zones fall
                // back to 0.5.
                step.value = data?.dhwComfortTemp?.step ?: 1.0
            }
        }
        else {

            val data = database.bsbZoneDataRealm.get(plant.gatewayId,mZone)
            // Cooling programs read the cool setpoints, all other zone programs the heating (ch)
            // setpoints.
            val cooling = ProgIdHelper.isCoolingProg(mProgId)


            val comfortTempSource: NumericVariable? = if (cooling)
                data?.coolComfortTemp
            else
                data?.chComfortTemp

            val reducedTempSource: NumericVariable? = if (cooling)
                data?.coolReducedTemp
            else
                data?.chReducedTemp

            val chRangeDelivered = appSettings.chTempRange(eMeasurementSystem.Metric)

            // range comfort
            run {
                val coolRangeInstruction = NumericVariableHelper.range(comfortTempSource)
                val range = coolRangeInstruction.intersect(chRangeDelivered)
                manualRange.value = chRangeDelivered // range inconsistente
                if (range != null)
                    comfortRange.value = range
            }

            // range reduced
            run {
                val rangeInstruction = NumericVariableHelper.range(reducedTempSource)
                val range = rangeInstruction.intersect(chRangeDelivered)
                if (range != null)
                    reducedRange.value = range
            }

            // step
            run {
                step.value = comfortTempSource?.step ?: 0.5 // eventuale fallback
            }

            // comfort
            run {
                val variable = NumericVariableHelper.approximateIfRequired(comfortTempSource, plant)
                // Zone values are clamped to the allowed range: with Range(10.0, 30.0) and a
                // missing variable, 0.0 becomes 10.0.
                comfort.value = eventuallyTrimValue(variable?.value ?: 0.0, chRangeDelivered)
            }

            // reduced
            run {
                val variable = NumericVariableHelper.approximateIfRequired(reducedTempSource, plant)
                reduced.value = eventuallyTrimValue(variable?.value ?: 0.0, chRangeDelivered)
                reduced.isVisible.value = NumericVariableHelper.isDefined(reducedTempSource)
            }
        }
    }

    /**
     * Clamp to the range: with Range(10.0, 30.0), 35.0 gives 30.0 and 5.0 gives 10.0; any
     * out-of-range value not above the upper bound gets the lower bound.
     */
    private fun eventuallyTrimValue(value:Double,r:Range<Double>):Double {

        // eventualmente fix vlaore in range
        return if (r.contains(value)) {
            value // valore correttamente collegato al range
        } else {
            // fix limiti (valore "stonato" rispetto al range)
            if (value > r.upperBound) r.upperBound else r.lowerBound
        }
    }

    /**
     * Enqueues the write without awaiting it and clears both dirty flags at once, so later refresh
     * calls are no longer blocked.
     */
    private fun save() {

        val snapshot = appState.takeSnapshot(mZone)
        val op = SetBsbTemperatureAsyncOperation(snapshot, mProgId, comfort.value, reduced.value)

        operationQueue.enqueue(op)

        isDirty.value = false
        isDirtyScheduling.value = false
    }

    /**
     * isDirty must be cleared before refresh, because refresh returns early while it is set and
     * would keep the edited values.
     */
    private fun cancel() {
        isDirty.value = false
        refresh()
    }

    /**
     * Bypass is true whenever no initial load is in progress; in that case a second call returns
     * while one is running. During the initial load, reload.running stays false and isLoading
     * marks the work instead. The finally block resets both flags even when the await throws or is
     * cancelled.
     */
    override suspend fun reload() {

        val _bypass = !isLoading.value

        if (_bypass) {
            if (reload.running.value)
                return // we are already reloading..
        }

        isDirty.value = false
        reload.running.value = !isLoading.value

        val snapshot = appState.takeSnapshot(mZone)
        val op = ReloadBsbTimeProgTempAsyncOperation(
            snapshot,
            CacheExpirationPolicy.alwaysExpired,
            mProgId,
            _bypass
        )

        operationQueue.enqueue(op)
        try {
            // Suspends until the queued operation's task completes; a failure propagates after the
            // finally block.
            op.task.await()
        } finally {
            reload.running.value = false
            isLoading.value = false
        }
    }

    /**
     * The reduced range is limited to the allowed range, then bounded by comfort. Example:
     * reducedRange 5..25 with allowed 10..30 gives 10..25; with comfort 20.0 a heating program
     * gets Range(10.0, 20.0) and a cooling one Range(20.0, 25.0). The non-null assertion requires
     * the two ranges to overlap.
     */
    fun reducedRangeAttempted():Range<Double> {

        // Returns the same placeholder as wideRange when the range is empty.
        if (reducedRange.value.isEmpty) {
            // NB: deve corrsipondere alla ragion d'ella proprieta'
            // "dipendente" wideRange
            return Range(0.0,1.0)
        }

        val range = if (ProgIdHelper.isDhwProg(mProgId))
            reducedRange.value.intersect(appSettings.dhwTempRange(eMeasurementSystem.Metric))!!
        else
            reducedRange.value.intersect(appSettings.chTempRange(eMeasurementSystem.Metric))!!

        val startWithFreecool = ProgIdHelper.isCoolingProg(mProgId)
        return if (startWithFreecool)
            Range(comfort.value,range.upperBound)
        else
            Range(range.lowerBound,comfort.value)
    }

    /**
     * The comfort range is limited to the allowed range and, when reduced is visible and above
     * 0.0, cut at the reduced value. Example: with range 10..30 and reduced 16.0, heating gives
     * Range(16.0, 30.0); with reduced 26.0, cooling gives Range(10.0, 26.0). A reduced value of
     * 0.0, the default when missing, leaves the range unchanged.
     */
    private fun comfortRangeAttempted():Range<Double> {

        if (comfortRange.value.isEmpty) {
            // NB: deve corrsipondere alla ragion d'ella proprieta'
            // "dipendente" wideRange
            return Range(0.0,1.0)
        }

        var range = if (ProgIdHelper.isDhwProg(mProgId))
            comfortRange.value.intersect(appSettings.dhwTempRange(eMeasurementSystem.Metric))!!
        else
            comfortRange.value.intersect(appSettings.chTempRange(eMeasurementSystem.Metric))!!

        if (reduced.value > 0.0 && reduced.isVisible.value) {
            // ritaglio ulrteriormente il range..
            val startWithFreecool = ProgIdHelper.isCoolingProg(mProgId)
            if (startWithFreecool)
                range = Range(range.lowerBound,reduced.value)
            else
                range = Range(reduced.value,range.upperBound)
        }

        return range
    }

    /**
     * Combines both ranges with union and intersects the result with the allowed range of the
     * program type, falling back to Range(0.0, 1.0) when either range is empty.
     */
    private fun wideRange():Range<Double> {

        if (comfortRange.value.isEmpty || reducedRange.value.isEmpty)
            return Range(0.0,1.0) // default dummy range

        val range = if (reducedRange.value.isEmpty)
            comfortRange.value
        else
        // unione event. disgiunta
            comfortRange.value.union(reducedRange.value,false)

        // intersect con range ammesso per progId !
        val maxRange = if (mProgId == eProgId.Dhw)
            appSettings.dhwTempRange(eMeasurementSystem.Metric)
        else
            appSettings.chTempRange(eMeasurementSystem.Metric)

        return range?.intersect(Range(maxRange.lowerBound,maxRange.upperBound))!!
    }

    /**
     * Bounds come from comfortRange itself, not from comfortRangeAttempted; the step is shared
     * with the other builders.
     */
    override fun getComfortNumericVariable(value:Double): NumericVariable {
        // ritorna una numeric alimentata con i valori della proprieta'
        val ret = NumericVariable()
        ret.min = comfortRange.value.lowerBound
        ret.max = comfortRange.value.upperBound
        ret.value = value
        ret.step = step.value
        return ret
    }

    /**
     * Bounds come from reducedRange itself, not from reducedRangeAttempted.
     */
    override fun getReducedNumericVariable(value:Double):NumericVariable {
        // ritorna una numeric alimentata con i valori della proprieta'
        val ret = NumericVariable()
        ret.min = reducedRange.value.lowerBound
        ret.max = reducedRange.value.upperBound
        ret.value = value
        ret.step = step.value
        return ret
    }

    /**
     * A null value becomes -1.0; the bounds come from manualRange, which _refresh sets to the full
     * allowed range.
     */
    override fun getManualNumericVariable(value:Double?):NumericVariable {
        // ritorna una numeric alimentata con i valori della proprieta'
        val ret = NumericVariable()
        ret.min = manualRange.value.lowerBound
        ret.max = manualRange.value.upperBound
        ret.value = value ?: -1.0
        ret.step = step.value
        return ret
    }

    /**
     * Runs when the suppressor lets a notification through; refresh still returns early while
     * edits are pending.
     */
    private fun handleDbEventSuppressorSurvived() {
        refresh()
    }
}
