package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.Deroga
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.domain.models.eRoundMode
import com.mimerio.aristonnet.domain.patterns_mvvm.Observable
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.operations.AsyncOperationHelper
import com.mimerio.aristonnet.operations.heating.SetChTemperatureAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetDerogaAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetVirtChTemperatureAsyncOperation
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategy
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.infrastructure.PercToStrategyFactory
import com.mimerio.aristonnet.presentation.interfaces.IHomeViewModel
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class HomeViewModel : VwModelBase(), IHomeViewModel, KoinComponent,IPercToTempStrategyContext {

    enum class eNotificationType {
        None,
        TurnOnProgram,
        Program,
        ProgramSmart,
        Deroga,
        Holiday,
        Error,
        Off,
        Summer,
        ZoneOff,
        FirstOfMonthReport,
        NoRoomSensor,
        RemoteControlActive,
        RemoteControlPending,
        FireplaceActive,
        ReducedControlCapability,
        PreHeating,
        PressurePrediction,
        VirtZoneNoTemp
    }

    var firstZoneNum: Int? = null


    // General
    override val isActive: Observable<Boolean>
    override val isLoading: ObservableProperty<Boolean>
    override val isOn: ObservableProperty<Boolean>
    override val isSummer: ObservableProperty<Boolean>

    override val isZoneProgram: ObservableProperty<Boolean>
    override val isZoneProgramSmart: ObservableProperty<Boolean>
    override val isZoneDeroga: ObservableProperty<Boolean>

    override val isZoneOff: ObservableProperty<Boolean>
    override val isZoneFireplace: ObservablePropertyEx<Boolean>

    override val isZoneManual: ObservableProperty<Boolean>

    override val isHoliday: ObservableProperty<Boolean>

    override val isFirstOfMonthReport: ObservableProperty<Boolean>

    override val dhwProgSupported: ObservableProperty<Boolean>

    override val firstZone: ObservableProperty<Zone>

    override lateinit var currentGatewayId: String

    lateinit var notificationType: ObservableProperty<eNotificationType>

    override fun notificationType(): eNotificationType {

        // Branch order is the priority: the first true condition wins, so remote-control states
        // hide everything below them. An error in a program or smart-program zone with an active
        // deroga reports Deroga instead of Error.
        return when {
            remoteControlPending.value -> eNotificationType.RemoteControlPending
            remoteControlActiveVisible.value -> eNotificationType.RemoteControlActive
            bmsActive.value -> eNotificationType.ReducedControlCapability
            notBlockingError.value != null ->
                if ((isZoneProgram.value || isZoneProgramSmart.value) && isZoneDeroga.value) eNotificationType.Deroga else eNotificationType.Error
            hasLowPressurePrediction.value -> eNotificationType.PressurePrediction
            !isOn.value -> eNotificationType.Off
            isHoliday.value -> eNotificationType.Holiday
            isSummer.value -> eNotificationType.Summer
            isZoneFireplace.value -> eNotificationType.FireplaceActive
            // PreHeating is shown only in program modes and only while no deroga is active.
            !isZoneDeroga.value && preHeatingNotification.value && (isZoneProgram.value || isZoneProgramSmart.value) -> eNotificationType.PreHeating
            showVirtZoneBottomSheetNotification.value -> eNotificationType.VirtZoneNoTemp
            isZoneProgram.value || isZoneProgramSmart.value -> when {
                isZoneDeroga.value -> eNotificationType.Deroga
                isFirstOfMonthReport.value -> eNotificationType.FirstOfMonthReport
                isZoneProgram.value -> eNotificationType.Program
                else -> eNotificationType.ProgramSmart
            }
            else -> when {
                isFirstOfMonthReport.value -> eNotificationType.FirstOfMonthReport
                isZoneOff.value -> eNotificationType.ZoneOff
                showVirtZoneBottomSheetNotification.value -> eNotificationType.NoRoomSensor
                isZoneManual.value -> eNotificationType.TurnOnProgram
                else -> eNotificationType.None
            }
        }
    }

    //============================================================
    //                         EVENTS
    //============================================================
    override fun handleDbEventSuppressorSurvived() {
        refresh()
    }


    override fun handleKnobEventSuppressorSurvived(e: EventArgs<Double>) {
        // One snapshot is used for the whole handler, so every operation targets the same gateway
        // and zone.
        val appState = appState.takeSnapshot(zoneNum)
        if (!appState.hasCurrentGateway) return

        // A knob event without data throws here.
        val temperature: Double = e.data!!

        val features = database.getPlantFeaturesRealm().get(appState.currentGatewayId)

        // Virtual zones take precedence: the temperature goes to the virtual-zone operation
        // whatever the program state.
        if (features?.hasVirtualZones == true) {

            operationQueue.enqueue(
                AsyncOperationHelper.withDefaultRunDelay(
                    SetVirtChTemperatureAsyncOperation(
                        appState,
                        temperature,
                        null,
                    ) {
                        if (it.isFailed) {
                            nop()
                        } else {
                            nop()
                        }
                    }
                )
            )

        } else if (!isZoneProgram.value && !isZoneProgramSmart.value) {
            operationQueue.enqueue(
                AsyncOperationHelper.withDefaultRunDelay(
                    SetChTemperatureAsyncOperation(
                        appState,
                        temperature,
                        null,
                        onExecuted = {
                            if (it.isFailed) {
                                nop()
                            } else {
                                nop()
                            }
                        }))
            )
        } else {
            // Program
            val until = if (isZoneDeroga.value) {
                DateHelper.valueOrDefault(zoneDerogaUntil.value)
            } else {
                database.getPlantRealm().get(appState.currentGatewayId)
                    ?.localTime(DateHelper.utcNow)
                    ?.let { DateHelper.roundToMinutes(it, 15, eRoundMode.Floor) }
                    ?.let { DateHelper.addHours(it, 3.0) }
            }

            val deroga = Deroga(true, temperature, DateHelper.valueOrDefault(until))
            // A new deroga is only proposed here and is not sent. An existing deroga is updated at
            // once with the new temperature.
            if (!isZoneDeroga.value) {
                proposedZoneDeroga.value = deroga
            } else {
                operationQueue.enqueue(SetDerogaAsyncOperation(appState, deroga))
            }
        }
        // Cleared once the change is queued, not when it finishes; the gateway check above returns
        // early and leaves the flag as it was.
        knobDirty = false
    }
    //============================================================
    //                         HELPERS
    //============================================================

    // Operazioni di loading & refresh
    override fun loadDataIfExpired() {


        try {
            val appState = appState.takeSnapshot(zoneNum)
            if (!appState.hasCurrentGateway) return
            // Skips the check while a load is running, so reloads do not overlap.
            if (isLoading.value) return
            val viewModel = this;
            viewModelScope.launch {
                val anyExpired = dataItemService.anyHomeItemExpired(appState.currentGatewayId, dataItemService.homeItemExpiredCheck(viewModel), CacheExpirationPolicy.Slow)
                // Loading stays on only when something has expired and a reload starts.
                isLoading.value = anyExpired
                if (anyExpired) reload.execute()
            }
        } catch (ex:Exception)
        {
            LoggerUtils.error("HomeViewModel", "Exception in loadDataIfExpired: ${ex.message}")
        }

    }

    override fun startListeningDbEvents() {
        // In tutorial mode no database events are listened to and nothing is loaded.
        if (tutorialMode) return
        super.startListeningDbEvents()
        if (isActive.value == true) {
            loadDataIfExpired()
        }
    }


    override fun refresh() {

        val appState = appState.takeSnapshot(zoneNum)
        // Returning here leaves currentGatewayId unassigned if it was never set before.
        if (appState.currentGatewayId.isBlank()) return
        currentGatewayId = appState.currentGatewayId

        // Missing plant, plant data or features stops the refresh without changing any displayed
        // state.
        val plant = database.getPlantRealm().get(appState.currentGatewayId) ?: return
        val plantData = database.getPlantDataRealm().tryGet(appState.currentGatewayId) ?: return
        val zones = database.getZoneRealm().where(appState.currentGatewayId)
        if (zones != null) {
            // The first zone is the lowest zone number, not the first in list order; an empty list
            // leaves firstZoneNum null.
            firstZoneNum = zones.minByOrNull { z -> z.zoneNumber }?.zoneNumber
            firstZone.value = zones.firstOrNull { z -> z.zoneNumber == firstZoneNum }
        }

        val zoneData = database.getZoneDataRealm().getOrDefault(appState.currentGatewayId, zoneNum)

        val features = database.getPlantFeaturesRealm().get(appState.currentGatewayId) ?: return

        // A missing feature flag counts as unsupported.
        dhwProgSupported.value = features.isDhwProgSupported ?: false


        refresh(plant, plantData, zoneData, features)
    }


    // Strategia di conversione
    private lateinit var percToTempStrategy: IPercToTempStrategy
    override fun setStrategy() {
        // Created before the early returns so the lateinit field is always set, then created again
        // once hasVirtualZones has been updated.
        percToTempStrategy = PercToStrategyFactory.create(this)
        val appState = appState.takeSnapshot(zoneNum)
        if (appState.currentGatewayId.isBlank()) return
        val features = database.getPlantFeaturesRealm().get(appState.currentGatewayId) ?: return
        hasVirtualZones = features.hasVirtualZones
        percToTempStrategy = PercToStrategyFactory.create(this)
    }

}
