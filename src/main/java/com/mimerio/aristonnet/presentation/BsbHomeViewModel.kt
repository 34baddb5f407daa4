/*
 * Backs the home screen for one heating zone of a BSB plant. It reads plant, zone, holiday,
 * feature and data-item records from the local database, turns them into observable properties,
 * and sends user changes as operations on a queue. Database change events for the current gateway
 * and zone pass through m_dbEventSuppressor before refresh and _refresh rebuild every property.
 * Knob moves pass through m_knobEventSuppressor before a comfort or reduced setpoint is queued,
 * and knobDirty keeps refreshes from moving the knob while a setpoint is pending. Reloads start on
 * activation, on listening start or on a zone change, but only when the cached zone data has
 * expired.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.BsbHoliday
import com.mimerio.aristonnet.data.local.models.BsbPlantData
import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.models.DaySlice
import com.mimerio.aristonnet.data.local.models.FanFlameIconEnum
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.eBsbZoneMode
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IBsbHolidayService
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.Observable
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.interfaces.IConfirmMessage
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.operations.SetBsbZoneAutoAsyncOperation
import com.mimerio.aristonnet.operations.SetBsbZoneComfortAsyncOperation
import com.mimerio.aristonnet.operations.SetBsbZoneOffAsyncOperation
import com.mimerio.aristonnet.operations.SetBsbZoneReducedAsyncOperation
import com.mimerio.aristonnet.operations.heating.BsbReloadHomeDataAsyncOperation
import com.mimerio.aristonnet.operations.heating.RemoveBsbHolidayAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetBsbComfortTempAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetBsbReducedTempAsyncOperation
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategy
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.infrastructure.LinearStrategy
import com.mimerio.aristonnet.presentation.infrastructure.PercToStrategyFactory
import com.mimerio.aristonnet.presentation.interfaces.ILoadableViewModel

import kotlin.math.abs

import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BsbHomeViewModel() : VwModelBase(), KoinComponent, IPercToTempStrategyContext,
    ILoadableViewModel {
    // region Fields
    private var knobDirty = false
    /**
     * While set, startListeningDbEvents and onEntityAddedOrUpdated return early, so database data
     * cannot replace the demo state.
     */
    private var tutorialMode = false

    /**
     * Which entry wins when several apply is decided by notificationTypeMode, not by the order
     * listed here.
     */
    enum class eNotificationType {
        None,
        TurnOnAuto,
        Auto,
        Holiday,
        Error,
        ZoneOff
    }

    private val bsbHolidayService: IBsbHolidayService by inject()
    val appSettings: IAppSettings by inject()
    // infrastructure
    private val fixedRange = Range(10.0, 30.0)
    /**
     * Stays -1 unless the Int constructor or changeZoneMode sets it. Every snapshot, database
     * lookup and queued operation uses this zone.
     */
    private var mZoneNum = -1

    /**
     * Every matching database change is notified here with an empty payload. Only events the
     * suppressor reports as survived reach refresh.
     */
    private val m_dbEventSuppressor: RepeatedEventSuppressor<Unit, EventArgs<String>> =
        RepeatedEventSuppressor(500)

    /**
     * Carries the temperature picked on the knob. Only survived events reach
     * handleKnobEventSuppressorSurvived, which queues the setpoint.
     */
    private val m_knobEventSuppressor: RepeatedEventSuppressor<Unit, EventArgs<Double>> =
        RepeatedEventSuppressor(500)

    /**
     * Replaced in _refresh by PercToStrategyFactory.create(this) once the current mode's range and
     * step are stored. Until then a LinearStrategy converts between percentage and temperature.
     */
    private var percToTempStrategy: IPercToTempStrategy = LinearStrategy()
    // endregion

    // region Observables
    var isActive: Observable<Boolean> = Observable(true).apply {
        // Turning active (new value true) runs loadDataIfExpired. Turning inactive does nothing.
        changed = { onIsActiveChanged(it) }
    }

    override var isLoading: ObservableProperty<Boolean> = ObservableProperty(false, operation = { false })
    var zoneMode: ObservableProperty<eBsbZoneMode> = ObservableProperty(eBsbZoneMode.Auto)
    var allowedZoneModes: ObservableProperty<List<eBsbZoneMode>> = ObservableProperty(mutableListOf())
    /**
     * Its value tells whether an active holiday exists. Its isEnabled part comes from
     * zoneData.isHolidayEnabled() in _refresh.
     */
    var isHoliday: ObservablePropertyEx<Boolean> = ObservablePropertyEx(false)
    var holidayUntil: ObservableProperty<String> = ObservableProperty("")
    var holidayUntilAsDate: ObservableProperty<LocalDateTime?> = ObservableProperty(null)
    var outsideTemperature: ObservableProperty<Double> = ObservableProperty(0.0)
    var isOutsideTemperatureVisible: ObservableProperty<Boolean> = ObservableProperty(true)
    var measuredTemp: ObservablePropertyEx<Double> = ObservablePropertyEx(0.0)
    var desiredTemp: ObservableProperty<Double> = ObservableProperty(0.0)
    var stepTemp: ObservableProperty<Double> = ObservableProperty(0.0)
    /**
     * Setpoint range of the current mode, set in _refresh. Off and Auto collapse it to a single
     * value.
     */
    var rangeTemp: ObservableProperty<Range<Double>?> = ObservableProperty(null)
    var wideRange: ObservableProperty<Range<Double>?> = ObservableProperty(null)
    var heatRequest: ObservableProperty<Boolean> = ObservableProperty(true)
    var isCoolingActive: ObservableProperty<Boolean> = ObservableProperty(false)
    /**
     * Knob position that the strategy converts to and from temperatures. knobValue holds the
     * temperature shown for that position.
     */
    var knobPercentage: ObservableProperty<Double> = ObservableProperty(0.0)
    var knobValue: ObservableProperty<Double> = ObservableProperty(0.0)
    var unitLabel: ObservableProperty<String> = ObservableProperty("\u00b0C")
    var notBlockingError: ObservableProperty<BusError?> = ObservableProperty(null)
    var currentTimeProgSliceUntil: ObservableProperty<LocalDateTime?> = ObservableProperty(null)
    var currentTimeProgSliceTemperature: ObservableProperty<Double> = ObservableProperty(0.0)
    var isEco: ObservableProperty<Boolean> = ObservableProperty(false)

    // region plantFeatures
    var canShowEcoIcon: ObservableProperty<Boolean> = ObservableProperty(true)
    var hasBoiler: ObservableProperty<Boolean> = ObservableProperty(false)
    var cascadeSys: ObservableProperty<Boolean> = ObservableProperty(false)
    var hybridSys: ObservableProperty<Boolean> = ObservableProperty(false)
    var hpSys: ObservableProperty<Boolean> = ObservableProperty(false)
    var hpCascadeSys: ObservableProperty<Boolean> = ObservableProperty(false)
    // endregion

    // region dataitem
    var isFlameOn: ObservableProperty<Boolean> = ObservableProperty(true)
    var isHeatingPumpOn: ObservableProperty<Boolean> = ObservableProperty(false)
    var plantMode: ObservableProperty<ePlantMode> = ObservableProperty(ePlantMode.Cooling)
    // endregion

    init {
        // The handlers are attached in init so they are in place before any event can be notified.
        m_dbEventSuppressor.addSurvivedEventHandler { handleDbEventSuppressorSurvived() }
        m_knobEventSuppressor.addSurvivedEventHandler { handleKnobEventSuppressorSurvived(it) }
        unitLabel.value = "\u00b0C"

        // Nothing in this class assigns wideRange again, so all clamping in the knob methods uses
        // 10 to 30.
        wideRange.value = Range(fixedRange.lowerBound, fixedRange.upperBound)
    }

    // region frontEnd
    var isZoneProgram: ObservableProperty<Boolean> =
        ObservableProperty(false, operation = { zoneMode.value == eBsbZoneMode.Auto })
            .dependsOn(zoneMode).compute()
    var isZoneComfort: ObservableProperty<Boolean> =
        ObservableProperty(true, operation = { zoneMode.value == eBsbZoneMode.Comfort })
            .dependsOn(zoneMode).compute()
    var isZoneReduced: ObservableProperty<Boolean> =
        ObservableProperty(false, operation = { zoneMode.value == eBsbZoneMode.Reduced })
            .dependsOn(zoneMode).compute()
    var isZoneOff: ObservableProperty<Boolean> =
        ObservableProperty(false, operation = { zoneMode.value == eBsbZoneMode.Off  })
            .dependsOn(zoneMode).compute()
    /**
     * The knob is disabled on holiday or when the zone is off. Auto mode alone leaves it enabled.
     */
    var isKnobEnabled: ObservableProperty<Boolean> =
        ObservableProperty(true, operation = { !isHoliday.value && !isZoneOff.value })
            .dependsOn(isZoneOff, isHoliday, isZoneProgram).compute()
    /**
     * Recomputed whenever any listed input changes; the choice itself is made in fanFlameIconMode.
     */
    var fanFlameIcon: ObservableProperty<FanFlameIconEnum> =
        ObservableProperty(FanFlameIconEnum.None, operation = { fanFlameIconMode() })
            .dependsOn(isFlameOn, isHeatingPumpOn, plantMode, hasBoiler, cascadeSys, hybridSys, isKnobEnabled)
            .compute()
    /**
     * Mode buttons are hidden during a holiday and while the zone is off.
     */
    var showZoneModeButtons: ObservableProperty<Boolean> =
        ObservableProperty(false, operation = { !isHoliday.value && zoneMode.value != eBsbZoneMode.Off })
            .dependsOn(zoneMode, isHoliday).compute()
    var notificationType: ObservableProperty<eNotificationType> =
        ObservableProperty(eNotificationType.None, operation = { notificationTypeMode() })
            .dependsOn(isHoliday, isZoneOff, isZoneComfort, isZoneReduced, isZoneProgram, notBlockingError, fanFlameIcon)
            .compute()
    /**
     * Clamped and snapped temperature for the current knob position. It is recomputed as the knob
     * moves or the range changes.
     */
    var knobValueAttempted: ObservableProperty<Double> =
        ObservableProperty(0.0, operation = { knobValueDisplayed() })
            .dependsOn(knobPercentage, rangeTemp).compute()
    // endregion

    override val isCelsius = true

    /**
     * Both are read once at construction, when isCoolingActive still holds false. isCooling
     * therefore stays false and isHeating true, whatever _refresh stores later.
     */
    override val isCooling: Boolean = isCoolingActive.value

    override val isHeating: Boolean = !isCoolingActive.value
    // endregion

    // region Commands
    var reloadC = MvvmCommandT<Any>(
        enabled = { true },
        action = { viewModelScope.launch { reload() } })

    /**
     * Each save command is enabled only while the zone is not already in that mode. An
     * IConfirmMessage parameter asks the user first; any other parameter saves at once.
     */
    var saveZoneAutoMode = MvvmCommandT<Any>(
        enabled = { !isZoneProgram.value },
        action = { saveAutoMode(it as? IConfirmMessage) })

    var saveZoneComfortMode = MvvmCommandT<Any>(
        enabled = { !isZoneComfort.value },
        action = { saveComfortMode(it as? IConfirmMessage) })

    var saveZoneReducedMode = MvvmCommandT<Any>(
        enabled = { !isZoneReduced.value },
        action = { saveReducedMode(it as? IConfirmMessage) })

    /**
     * Any Int that differs from the current zone switches the screen to that zone.
     */
    var changeZone = MvvmCommandT<Int>(
        enabled = { true },
        action = { changeZoneMode(it as Int) })

    var saveZoneOff = MvvmCommandT<Any>(
        enabled = { !isZoneOff.value },
        action = { saveZoneOffMode(it as? IConfirmMessage) },
        dependsOn = { mutableListOf(isZoneOff.value) })

    /**
     * Same instance as fixedRange.
     */
    val rangeb = fixedRange
    private val defaultMinMetric = 10.0
    private val defaultMaxMetric = 30.0
    /**
     * Knob step used in Auto mode, where the zone data supplies none.
     */
    private val defaultStep = 0.5

    /**
     * Drag input. The percentage is converted, clamped and snapped before anything is sent.
     */
    var setTempByPercentage = MvvmCommandT<Double>(
        enabled = { isKnobEnabled.value },
        action = { setTempByPercentageMode(it as Double) },
        dependsOn = { mutableListOf(isKnobEnabled.value, rangeTemp.value) })

    var deleteHoliday = MvvmCommandT<Any>(
        enabled = { isHoliday.value },
        action = { deleteHolidayMode() },
        dependsOn = { mutableListOf(isHoliday.value) })

    /**
     * Moves the knob to a temperature without sending anything.
     */
    var setPercentageByTemp = MvvmCommandT<Double>(
        enabled = { isKnobEnabled.value },
        action = { setPercentageByTempMode(it as Double) },
        dependsOn = { mutableListOf(isKnobEnabled.value, rangeTemp.value) })

    /**
     * Sends the given temperature unchanged, with no clamping or snapping.
     */
    var setTempByClicking = MvvmCommandT<Double>(
        enabled = { isKnobEnabled.value },
        action = { setTempByClickingMode(it as Double) })

    override val hasVirtualZones = false
    /**
     * This is the fixed 10 to 30 range, not the mode-dependent rangeTemp.
     */
    override val range: Range<Double> = rangeb
    // endregion

    constructor(zoneNum: Int) : this() {
        mZoneNum = zoneNum
    }

    val zoneNumber: Int
        get() = mZoneNum

    private fun onIsActiveChanged(e: Observable<Boolean>.ChangedEventArgs) {
        if (e.newValue == true) {
            loadDataIfExpired()
        }
    }

    fun handleDbEventSuppressorSurvived() {
        refresh()
    }

    fun handleKnobEventSuppressorSurvived(e: SurvivedEventArgs<Unit, EventArgs<Double>>) {
        // The event must carry a temperature, or the !! throws. Only Comfort and Reduced queue a
        // setpoint; in Auto or Off the value is dropped, yet knobDirty is still cleared below.
        val tempToSend = e.event.data!!
        if (isZoneComfort.value){
            operationQueue.enqueue(SetBsbComfortTempAsyncOperation(appState.takeSnapshot(mZoneNum), tempToSend))
        }
        else if (isZoneReduced.value)
            operationQueue.enqueue(SetBsbReducedTempAsyncOperation(appState.takeSnapshot(mZoneNum), tempToSend))

        // Clearing the flag lets the next refresh set desiredTemp and the knob from stored data
        // again.
        knobDirty = false
    }

    fun enterTutorialMode() {
        tutorialMode = true
        // Listening stops before the demo values are set, so no refresh can overwrite them.
        // exitTutorialMode restarts listening, which also reloads when the screen is active and
        // the data has expired.
        stopListeningDbEvents()
        zoneMode.value = eBsbZoneMode.Auto
        isCoolingActive.value = false
        allowedZoneModes.value = eBsbZoneMode.entries.toList()
        // Derived properties are assigned directly as well, so the demo shows the mode buttons and
        // the Auto notification.
        showZoneModeButtons.value = true
        notificationType.value = eNotificationType.Auto
        isZoneOff.value = false
        isHoliday.value = false
        isHeatingPumpOn.value = false
        isFlameOn.value = false
        plantMode.value = ePlantMode.Off
        hasBoiler.value = false
        cascadeSys.value = false
        hybridSys.value = false
        hpSys.value = false
        hpCascadeSys.value = false
    }

    fun exitTutorialMode() {
        tutorialMode = false
        startListeningDbEvents()
    }

    /**
     * Checks run in order and the first match wins. A disabled knob hides the icon. A lit flame on
     * a boiler or cascade plant that is not hybrid shows Flame even if the pump runs. Otherwise a
     * running pump on a heat-pump, hybrid or heat-pump cascade plant shows FanHeating in Winter or
     * HeatingOnly and FanCooling in Cooling or CoolingOnly. For example, a hybrid plant with flame
     * on, pump on and Winter gives FanHeating.
     */
    fun fanFlameIconMode(): FanFlameIconEnum {
        return if (!isKnobEnabled.value)
            FanFlameIconEnum.None
        else if (isFlameOn.value && (hasBoiler.value || cascadeSys.value) && !hybridSys.value)
            FanFlameIconEnum.Flame
        else if (isHeatingPumpOn.value && (plantMode.value == ePlantMode.Winter || plantMode.value == ePlantMode.HeatingOnly) && (hpSys.value || hybridSys.value || hpCascadeSys.value))
            FanFlameIconEnum.FanHeating
        else if (isHeatingPumpOn.value && (plantMode.value == ePlantMode.Cooling || plantMode.value == ePlantMode.CoolingOnly) && (hpSys.value || hybridSys.value || hpCascadeSys.value))
            FanFlameIconEnum.FanCooling
        else
            FanFlameIconEnum.None
    }

    /**
     * Priority runs from highest to lowest: zone off, holiday, non-blocking error, Auto, Comfort
     * or Reduced, then None. A zone that is both off and on holiday reports ZoneOff.
     */
    fun notificationTypeMode(): eNotificationType {

        val bsbError = this.notBlockingError.value

        return if (isZoneOff.value)
            eNotificationType.ZoneOff
        else if (isHoliday.value)
            eNotificationType.Holiday
        else if (bsbError != null)
            eNotificationType.Error
        else if (isZoneProgram.value)
            eNotificationType.Auto
        else if (isZoneComfort.value || isZoneReduced.value)
            eNotificationType.TurnOnAuto
        else
            eNotificationType.None
    }

    // Clamps the knob temperature to the wide range, then snaps its fractional
    // part to zero, one step or two steps above the integer part
    internal fun knobValueDisplayed(): Double {
        // Worked with step 0.5: 21.3 has fraction 0.3, which is not below 0.25 and not above 0.75,
        // so the result is 21.5. 21.8 gives 22.0 and 21.1 gives 21.0. Without wideRange both
        // bounds fall back to 0.0, which would clamp every value to 0.
        var temp = percToTempStrategy.toTemp(knobPercentage.value, this)
        val min = wideRange.value?.lowerBound ?: 0.0
        val max = wideRange.value?.upperBound ?: 0.0
        if (temp < min) temp = min
        if (temp > max) temp = max
        val step = stepTemp.value

        val fraction: Double
        var integer: Double
        fraction = temp - temp.toInt()
        integer = temp.toInt().toDouble()
        if (fraction > 0.0) {
            if (!(fraction < step / 2.0)) {
                integer += if (fraction > 1.5 * step) 2 * step else step
            }
        } else if (abs(fraction) > step / 2.0) {
            integer -= step
        }
        return integer
    }

    override suspend fun reload() {
        // When loadDataIfExpired triggers this, isLoading is already true, so the operation gets
        // waitForConfirmation false and the running guard is skipped. A manual reload while idle
        // passes true and returns early if a reload is already running.
        var waitForConfirmation = !isLoading.value
        if (waitForConfirmation && reloadC.running.value)
            return

        // running is raised only in the manual case. It and isLoading are both cleared once the
        // operation completes.
        reloadC.running.value = !isLoading.value

        val snapshot = appState.takeSnapshot(mZoneNum)
        val operation = BsbReloadHomeDataAsyncOperation(snapshot, waitForConfirmation)
        operationQueue.enqueue(operation)
        // Suspends until the queued operation finishes, so the flags below reset only afterwards.
        await(operation)
        reloadC.running.value = false
        isLoading.value = false
    }

    // region SaveZoneAutoMode

    private fun saveAutoModeOnConfirm() {
        // The snapshot is taken when this runs, after any confirmation, so it targets whatever
        // zone is current at that moment.
        operationQueue.enqueue(SetBsbZoneAutoAsyncOperation(appState.takeSnapshot(mZoneNum)))
    }

    private fun saveAutoMode(confirmMessage: IConfirmMessage?) {
        if (confirmMessage != null)
            // The second callback, for a declined confirmation, does nothing.
            confirmMessage.show({ saveAutoModeOnConfirm() }, {})
        else
            saveAutoModeOnConfirm()
    }
    // endregion

    // region SaveZoneComfortMode
    private fun saveComfortModeOnConfirm() {

        operationQueue.enqueue(SetBsbZoneComfortAsyncOperation(appState.takeSnapshot(mZoneNum)))
    }

    private fun saveComfortMode(confirmMessage: IConfirmMessage?) {
        if (confirmMessage != null)
            confirmMessage.show({ saveComfortModeOnConfirm() }, {})
        else
            saveComfortModeOnConfirm()
    }
    // endregion

    // region SaveZoneReducedMode
    private fun saveReducedModeOnConfirm() {
        operationQueue.enqueue(SetBsbZoneReducedAsyncOperation(appState.takeSnapshot(mZoneNum)))
    }

    private fun saveReducedMode(confirmMessage: IConfirmMessage?) {
        if (confirmMessage != null)
            confirmMessage.show({ saveReducedModeOnConfirm() }, {})
        else
            saveReducedModeOnConfirm()
    }
    // endregion

    // region SaveZoneOffMode
    private fun saveZoneOffModeOnConfirm() {
        operationQueue.enqueue(SetBsbZoneOffAsyncOperation(appState.takeSnapshot((mZoneNum))))
    }

    private fun saveZoneOffMode(confirmMessage: IConfirmMessage?) {
        if (confirmMessage != null)
            confirmMessage.show({ saveZoneOffModeOnConfirm() }, {})
        else
            saveZoneOffModeOnConfirm()
    }
    // endregion

    // region ChangeZoneMode
    private fun changeZoneMode(zone: Int) {

        // Choosing the current zone does nothing. Otherwise the screen is rebuilt from stored data
        // at once, and a reload follows only if that zone's data has expired.
        if (mZoneNum == zone)
            return

        mZoneNum = zone
        refresh()
        loadDataIfExpired()
    }
    // endregion

    override fun startListeningDbEvents() {

        if (tutorialMode)
            return

        super.startListeningDbEvents()
        // Loading is checked only while the screen is active; an inactive screen loads later
        // through onIsActiveChanged.
        if (isActive.getValue() == true)
            loadDataIfExpired()
    }

    /**
     * Exits without a current gateway or while a load is running. Otherwise the zone's stored data
     * is checked against the slow expiry policy. isLoading is set to the result before reloadC
     * runs, so reload sees a load already in progress.
     */
    private fun loadDataIfExpired() {
        val snapshot = appState.takeSnapshot(mZoneNum)
        if (!snapshot.hasCurrentGateway) return
        if (isLoading.value) return
        val bsbZoneData = database.bsbZoneDataRealm.get(snapshot.currentGatewayId, mZoneNum)
        val expired = CacheExpirationPolicy.slow.isExpiredBsbZoneData(bsbZoneData)
        isLoading.value = expired
        if (expired)
            reloadC.execute()
    }

    override fun onEntityAddedOrUpdated(entity: IEntity) {

        if (tutorialMode)
            return

        val snapshot = appState.takeSnapshot(mZoneNum)
        if (!snapshot.hasCurrentGateway)
            return

        when {
            // Plant data needs only a matching gateway, while holiday and zone data must match
            // both gateway and zone. The payload is always empty, so only the fact of a change
            // counts.
            entity is BsbPlantData -> if (entity.gatewayId == snapshot.currentGatewayId) {
                m_dbEventSuppressor.notifyEvent(Unit, EventArgs(""))
            }

            entity is BsbHoliday -> if (entity.zoneNumber == mZoneNum && entity.gatewayId == snapshot.currentGatewayId) {
                m_dbEventSuppressor.notifyEvent(Unit, EventArgs(""))
            }

            entity is BsbZoneData -> if (entity.zoneNumber == mZoneNum && entity.gatewayId == snapshot.currentGatewayId) {
                m_dbEventSuppressor.notifyEvent(Unit, EventArgs(""))
            }

            entity is TimeProg -> {

                // A progId that yields no zone is treated as zone 1.
                val zone = ProgIdHelper.zone(entity.progId)
                if ((zone ?: 1) == zoneNumber)
                    m_dbEventSuppressor.notifyEvent(Unit, EventArgs(""))
            }
        }
    }

    fun setTempByPercentageMode(percentage: Double) {

        // Without wideRange the drag is ignored.
        if (wideRange.value == null)
            return

        // Example with step 0.5: if the strategy gives 21.8, the snapped value is 22.0.
        var temp = percToTempStrategy.toTemp(percentage, this)
        val min = wideRange.value?.lowerBound ?: 0.0
        val max = wideRange.value?.upperBound ?: 0.0
        if (temp < min) temp = min
        if (temp > max) temp = max
        val step = stepTemp.value

        var div: Double
        val fraction: Double
        var integer: Double
        fraction = temp - temp.toInt()
        integer = temp.toInt().toDouble()
        if (fraction > 0.0) {
            if (!(fraction < step / 2.0)) {
                integer += if (fraction > 1.5 * step) 2 * step else step
            }
        } else if (abs(fraction) > step / 2.0) {
            integer -= step
        }
        div = integer

        // No command is queued when the snapped value equals the current setpoint and no change
        // is pending, so dragging within one step sends nothing.
        if (div == desiredTemp.value && !knobDirty)
            return

        // The percentage is recomputed from the snapped temperature, so the knob jumps to the step
        // position rather than staying where it was dragged.
        val perc = temperatureToPercentageMode(div)
        knobPercentage.value = perc
        knobValue.value = div
        // The suppressor forwards the value later. Meanwhile knobDirty blocks refreshes from
        // moving the knob back.
        m_knobEventSuppressor.notifyEvent(Unit, EventArgs(div))
        knobDirty = true

    }

    fun deleteHolidayMode() {
        operationQueue.enqueue(RemoveBsbHolidayAsyncOperation(appState.takeSnapshot(mZoneNum)))
    }

    fun setPercentageByTempMode(value: Double) {
        knobPercentage.value = temperatureToPercentageMode(value)
    }

    fun setTempByClickingMode(temp: Double) {

        val perc = temperatureToPercentageMode(temp)
        knobPercentage.value = perc
        knobValue.value = temp
        m_knobEventSuppressor.notifyEvent(Unit, EventArgs(temp))
        knobDirty = true

    }

    /**
     * Below the lower bound gives 0 and above the upper bound gives 1. A value exactly at the
     * lower bound also gives 0; anything else goes to the strategy. Without wideRange both bounds
     * are 0.0, so any positive value maps to 1.0.
     */
    fun temperatureToPercentageMode(value: Double): Double {
        if (value < (wideRange.value?.lowerBound
                ?: 0.0)
        ) return 0.0
        if (value > (wideRange.value?.upperBound
                ?: 0.0)
        ) return 1.0
        if (value - (wideRange.value?.lowerBound
                ?: 0.0) == 0.0
        ) return 0.0

        return percToTempStrategy.toPerc(value, this@BsbHomeViewModel)
    }

    /**
     * Skipped while knobDirty is set, so a refresh arriving before the suppressor forwards the
     * knob value cannot pull the knob back to the old setpoint.
     */
    fun setDesiredTempAndKnobValue(value: Double) {
        if (knobDirty)
            return

        desiredTemp.value = value
        knobPercentage.value = temperatureToPercentageMode(value)
        knobValue.value = value
    }

    /**
     * Needs a non-blank gateway plus stored plant data, zone data and plant features. If any is
     * missing, every property keeps its previous value.
     */
    override fun refresh() {
        var snapshot = appState.takeSnapshot(mZoneNum)
        if (snapshot.currentGatewayId.isBlank())
            return

        val bsbPlantData = database.bsbPlantDataRealm.get(snapshot.currentGatewayId) ?: return
        val bsbZoneData =
            database.bsbZoneDataRealm.get(snapshot.currentGatewayId, mZoneNum)
                ?: return
        val plantFeatures = database.plantFeaturesRealm.get(snapshot.currentGatewayId) ?: return

        _refresh(bsbPlantData, bsbZoneData, plantFeatures)
    }

    fun _refresh(plantData: BsbPlantData, zoneData: BsbZoneData, features: PlantFeatures) {
        // Shows the first error on this gateway that is not blocking and is marked for a warning,
        // or null when there is none.
        notBlockingError.value = database.busErrorRealm.where(plantData.gatewayId)?.firstOrNull { !it.isBlocking && it.showWarning }

        isOutsideTemperatureVisible.value =
            plantData.hasOutsideTempProbe && !plantData.outsideTempError
        outsideTemperature.value = plantData.outsideTemp
        // The zone data must carry a mode value and allowed options; a null here throws.
        zoneMode.value = zoneData.mode.value!!
        allowedZoneModes.value = zoneData.mode.allowedOptions!!
        isCoolingActive.value = zoneData.isCoolingActive
        isHoliday.isEnabled.value = zoneData.isHolidayEnabled()

        // Holiday state comes from the holiday service, not from zoneData. The end of the holiday
        // period fills both holiday fields.
        val curHoliday = bsbHolidayService.tryGetActiveHoliday(plantData.gatewayId, mZoneNum)
        isHoliday.value = curHoliday != null
        if (!isHoliday.value) {
            holidayUntil.value = ""
            holidayUntilAsDate.value = null
        } else {
            holidayUntil.value = DateHelper.toLongDateString(curHoliday?.period?.upperBound)
            holidayUntilAsDate.value = curHoliday?.period?.upperBound
        }

        isZoneOff.value = zoneData.mode.value == eBsbZoneMode.Off
        // The eco icon is allowed only when heating and while no load is running.
        canShowEcoIcon.value =  !zoneData.isCoolingActive && !isLoading.value
        heatRequest.value = zoneData.heatOrCoolRequest

        measuredTemp.value = zoneData.roomTemp
        measuredTemp.isVisible.value = zoneData.hasRoomSensor && !zoneData.roomTempError
        desiredTemp.value = zoneData.desiredRoomTemp

        // Each mode takes its range and step from the matching setting of the active circuit,
        // cooling or heating, and that setting must be present or the !! throws. Off pins the
        // range to the protection temperature. Auto pins it to 30 with step 0.5. Any other mode
        // throws IllegalArgumentException.
        if (zoneData.isCoolingActive) {
            when (zoneData.mode.value) {
                eBsbZoneMode.Off -> {
                    rangeTemp.value = Range(zoneData.coolProtectionTemp, zoneData.coolProtectionTemp)
                    stepTemp.value = zoneData.coolComfortTemp?.step!!
                }
                eBsbZoneMode.Auto -> {
                    rangeTemp.value = Range(fixedRange.upperBound, fixedRange.upperBound)
                    stepTemp.value = defaultStep
                }
                eBsbZoneMode.Reduced -> {
                    rangeTemp.value = Range(zoneData.coolReducedTemp?.min!!, zoneData.coolReducedTemp?.max!!)
                    stepTemp.value = zoneData.coolReducedTemp?.step!!
                }
                eBsbZoneMode.Comfort -> {
                    rangeTemp.value =
                        Range(zoneData.coolComfortTemp?.min!!, zoneData.coolComfortTemp?.max!!)
                    stepTemp.value = zoneData.coolComfortTemp?.step!!
                }
                else -> throw IllegalArgumentException()
            }
        } else {
            when (zoneData.mode.value) {
                eBsbZoneMode.Off -> {
                    rangeTemp.value = Range(zoneData.chProtectionTemp, zoneData.chProtectionTemp)
                    stepTemp.value = zoneData.chComfortTemp?.step!!
                }
                eBsbZoneMode.Auto -> {
                    rangeTemp.value = Range(fixedRange.upperBound, fixedRange.upperBound)
                    stepTemp.value = defaultStep
                }
                eBsbZoneMode.Reduced -> {
                    rangeTemp.value = Range(zoneData.chReducedTemp?.min!!, zoneData.chReducedTemp?.max!!)
                    stepTemp.value = zoneData.chReducedTemp?.step!!
                }
                eBsbZoneMode.Comfort -> {
                    rangeTemp.value = Range(zoneData.chComfortTemp?.min!!, zoneData.chComfortTemp?.max!!)
                    stepTemp.value = zoneData.chComfortTemp?.step!!
                }
                else -> throw IllegalArgumentException()
            }
        }

        // The strategy is built after range and step are stored and before the knob is placed, so
        // the percentage computed next uses the current mode.
        percToTempStrategy = PercToStrategyFactory.create(this)

        setDesiredTempAndKnobValue(desiredTemp.value)

        val notIsCool =
            !isCoolingActive.value && !isHoliday.value
        // Eco is true only when heating, not on holiday, and the setpoint equals the recommended
        // metric comfort temperature.
        isEco.value = notIsCool
                && desiredTemp.value == appSettings.recommendedComfortTemp(eMeasurementSystem.Metric)

        val sliceDetails = currentTimeProgSlice(plantData.gatewayId)

        if (sliceDetails == null) {
            currentTimeProgSliceUntil.value = null
            currentTimeProgSliceTemperature.value = 0.0
        } else {
            currentTimeProgSliceUntil.value = sliceDetails.first
            val slice = sliceDetails.second

            // A slice with temperatureId 1 shows the comfort value; any other id shows the reduced
            // value. A missing setting leaves 0.0.
            if (zoneData.isCoolingActive) {
                var tempToSet: Double = 0.0
                if (slice.temperatureId == 1)
                    zoneData.coolComfortTemp?.let {
                        tempToSet = it.value
                    }
                else
                    zoneData.coolReducedTemp?.let {
                        tempToSet = it.value
                    }

                currentTimeProgSliceTemperature.value = tempToSet
            } else {
                var tempToSet: Double = 0.0
                if (slice.temperatureId == 1)
                    zoneData.chComfortTemp?.let {
                        tempToSet = it.value
                    }
                else
                    zoneData.chReducedTemp?.let {
                        tempToSet = it.value
                    }

                currentTimeProgSliceTemperature.value = tempToSet
            }
        }

        // region dataitem
        plantMode.value = ePlantMode.Off
        // These flags feed fanFlameIconMode and must be set before the icon is read.
        hasBoiler.value = features.hasBoiler
        cascadeSys.value = features.isCascadeSystem
        hybridSys.value = features.isHybridSystem
        hpSys.value = features.isHpSystem
        hpCascadeSys.value = features.isHpCascadeSystem
        // Only the flame and pump items are read from the result. An item missing from the result
        // leaves the previous value in place.
        database.dataItemRealm.where(appState.currentGatewayId, dataItems(features))?.let { list ->
            list.firstOrNull { it.itemId == eDataItemId.IsFlameOn }?.let {
                isFlameOn.value = it.valueAsBoolean()
            }
            list.firstOrNull { it.itemId == eDataItemId.IsHeatingPumpOn }?.let {
                isHeatingPumpOn.value = it.valueAsBoolean()
            }
        }
        // endregion

    }

    /**
     * Keeps those of the four ids that the plant features list as requestable, in the order
     * written. If only IsFlameOn and ChFlowSetpointTemp are requestable, the result is those two.
     */
    fun dataItems(features: PlantFeatures): List<eDataItemId> {

        val bsbReadItems =
            PlantFeaturesHelper.bsbRequestableItems(features)

        val reqItemIds = listOf(
            eDataItemId.IsFlameOn,
            eDataItemId.IsHeatingPumpOn,
            eDataItemId.HeatingCircuitPressure,
            eDataItemId.ChFlowSetpointTemp
        )
        val set = bsbReadItems.toHashSet()
        return reqItemIds.filter { set.contains(it) }
    }

    // region CurrentProgramSlice
    private fun currentTimeProgSlice(gatewayId: String): Pair<LocalDateTime, DaySlice>? {

        // The program id is the eProgId whose value equals the zone, mapped through toCoolingProg
        // when cooling. A BSB plant always uses the plain zone id. Once a program is found, the
        // plant record must exist or the !! below throws.
        val plant = database.plantRealm.get(gatewayId)
        val progZone = zoneNumber
        var progId = if (this.isCooling) eProgId.entries.firstOrNull { it.value == progZone }
            ?.let { ProgIdHelper.toCoolingProg(it) } else eProgId.entries.firstOrNull { it.value == progZone }
        if (progId == null)
            return null

        if (plant != null)
            if (plant.isBsb)
                progId = eProgId.entries.firstOrNull { it.value == progZone }

        val timeProg = database.timeProgRealm.tryGet(gatewayId, progId!!) ?: return null
        val localTime = plant?.localTime(DateHelper.utcNow)!!

        val daySlices = timeProg.weeklyPlan?.timedSlices(localTime)

        if (daySlices != null) {
            // Each entry holds a time range, the DaySlice and its index. At least one range must
            // contain the local time, or first throws.
            val currentSlice = daySlices.first { it.first.contains(localTime) }
            val currentTemp = currentSlice.second.temperatureId
            // Searches the slices after the current one for the first with a different temperature
            // id. With comfort, comfort, reduced and the current slice at index 0, the result is
            // the start of index 2 paired with the current slice. If no later slice differs, the
            // method returns null.
            val nextSlice = daySlices.drop(currentSlice.third + 1)
                .firstOrNull { currentTemp != it.second.temperatureId }

            return if (nextSlice == null) null else Pair(
                nextSlice.first.lowerBound,
                currentSlice.second
            )
        } else {
            return null
        }
    }
    // endregion
}
