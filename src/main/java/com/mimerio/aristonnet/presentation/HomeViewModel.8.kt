package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.models.Deroga
import com.mimerio.aristonnet.data.local.models.FanFlameIconEnum
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.local.models.eWeather
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.Observable
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.interfaces.IHomeViewModel
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.KoinComponent

class HomeViewModel() : VwModelBase(), KoinComponent, IHomeViewModel, IPercToTempStrategyContext {
    /**
     * Forces a fixed demo state: the plant on, one manual zone, heating, no errors, and no system
     * types. Every lateinit property touched here must already be assigned, or the first read
     * throws UninitializedPropertyAccessException.
     */
    override fun enterTutorialMode() {
        tutorialMode = true
        // Listening stops before the values below are written, so database events cannot overwrite
        // the demo state while the tutorial runs.
        stopListeningDbEvents()
        isOn.setValue(true)
        isHoliday.setValue(false)
        isZoneManual.setValue(true)
        isZoneProgram.setValue(false)
        isZoneOff.setValue(false)
        isZoneDeroga.setValue(false)
        isZoneProgramSmart.setValue(false)
        isSummer.setValue(false)
        isZoneFireplace.isVisible.setValue(false)
        anyBlockingError.setValue(false)
        // Null clears any non-blocking error, so none is shown during the tutorial.
        notBlockingError.setValue(null)
        isHeatingPumpOn.setValue(false)
        isFlameOn.setValue(false)
        plantMode.setValue(ePlantMode.Off)
        hasBoiler.setValue(false)
        cascadeSys.setValue(false)
        hybridSys.setValue(false)
        hpSys.setValue(false)
        hpCascadeSys.setValue(false)
    }


    /**
     * Only resumes database events and does not restore the values that enterTutorialMode
     * overwrote; they change again only when new data arrives.
     */
    override fun exitTutorialMode() {
        tutorialMode = false
        startListeningDbEvents()
    }

    /**
     * Must stay the exact opposite of isHeating, because both compare operativeMode against
     * Cooling only.
     */
    override fun isCooling(): Boolean {
        return operativeMode.getValue() == eOperMode.Cooling
    }

    /**
     * Every mode except Cooling counts as heating, including Off, Holiday and Summer, and so does
     * a null operativeMode.
     */
    override fun isHeating(): Boolean {
        return operativeMode.getValue() != eOperMode.Cooling
    }

    /**
     * Only Metric gives Celsius; any other measurement system, or a null one, gives false.
     */
    override fun isCelsius(): Boolean {
        return measurementSystem.getValue() == eMeasurementSystem.Metric
    }

    /**
     * A null range falls back to Range(0.0, 0.0), an empty span, so callers always get a non-null
     * range.
     */
    override fun getRange(): Range<Double> {
        return rangeTemp.getValue() ?: Range(0.0, 0.0)
    }

    override var hasVirtualZones: Boolean = false

    //true se il comando proviene da un click del knob
    override var knobDirty: Boolean = false


    /**
     * All lateinit members below must be assigned before first use; reading one earlier throws
     * instead of returning a default.
     */
    override lateinit var changeZone: IMvvmCommandT<in Int>

    override lateinit var isActive: Observable<Boolean>

    override lateinit var homeKnobHandlerState: ObservableProperty<KnobHandlerState>
    override lateinit var isLoading: ObservableProperty<Boolean>
    override lateinit var isOn: ObservableProperty<Boolean> //on/off

    override lateinit var isSummer: ObservableProperty<Boolean> //winter/summer

    override lateinit var isHoliday: ObservableProperty<Boolean> //holyday

    override lateinit var isZoneManual: ObservableProperty<Boolean>

    override lateinit var isZoneProgram: ObservableProperty<Boolean>

    override lateinit var isZoneProgramSmart: ObservableProperty<Boolean>

    override lateinit var isZoneOff: ObservableProperty<Boolean>

    override lateinit var isZoneDeroga: ObservableProperty<Boolean>

    /**
     * Starts at -1 until a zone number is assigned.
     */
    override var zoneNum: Int = -1

    override var firstZoneNum: Int? = null

    override lateinit var zoneDerogaUntilAsText: ObservableProperty<String> //per zona in deroga

    override lateinit var zoneDerogaUntil: ObservableProperty<LocalDateTime> //per zona in deroga

    override lateinit var zoneDerogaTemperature: ObservableProperty<Double> //per zona in deroga

    override lateinit var holidayUntil: ObservableProperty<String> //per holiday

    override lateinit var holidayUntilAsDate: ObservableProperty<LocalDateTime> //per holiday

    override lateinit var measuredTemp: ObservableProperty<Double> //misurata

    override lateinit var desiredTemp: ObservableProperty<Double> //impostata

    override lateinit var rangeTemp: ObservableProperty<Range<Double>> //range dell'wheel da passare al knob

    override lateinit var stepTemp: ObservableProperty<Double> //step dell'wheel da passare al knob


    override lateinit var knobPercentage: ObservableProperty<Double> //valore del knob normalizzato

    override lateinit var knobValue: ObservableProperty<Double> //valore percentuale del knob

    override lateinit var unitLabel: ObservableProperty<String> //unità di misura temperatura

    override lateinit var measurementSystem: ObservableProperty<eMeasurementSystem> //sistema di misura

    override lateinit var outsideTemperature: ObservableProperty<Double>

    override lateinit var weather: ObservableProperty<eWeather> //tipo tempo

    override lateinit var operativeMode: ObservableProperty<eOperMode>

    override lateinit var heatRequest: ObservableProperty<Boolean> //stai chiedendo aria calda/fredda

    override lateinit var currentTimeProgSliceUntil: ObservableProperty<LocalDateTime> //fino a quando della fascia prog corrente
    override lateinit var currentTimeProgSliceTemperature: ObservableProperty<Double> //qual è la temp della fascia programmata corrente

    override lateinit var isFirstOfMonthReport: ObservableProperty<Boolean> //true se esiste report mensile da visualizzare
    override lateinit var monthReport: ObservableProperty<String> //temperatura media interno o esterno

    override lateinit var isEco: ObservableProperty<Boolean>

    override lateinit var proposedZoneDeroga: ObservableProperty<Deroga>

    override lateinit var notBlockingError: ObservableProperty<BusError> //errori non bloccanti

    override lateinit var canShowEcoIcon: ObservableProperty<Boolean>

    override lateinit var remoteControlRemainingTime: ObservableProperty<TimeSpan>

    override lateinit var remoteControlPending: ObservableProperty<Boolean>

    override lateinit var remoteControlActiveVisible: ObservableProperty<Boolean>

    override lateinit var isZoneFireplace: ObservablePropertyEx<Boolean> //se clima è in fireplace

    override lateinit var fireplaceUntil: ObservablePropertyEx<LocalDateTime> //data fino alla quale non ti fa disattivare fireplace

    override lateinit var anyBlockingError: ObservableProperty<Boolean> //presente errori bloccanti

    //state
    override lateinit var bmsActive: ObservableProperty<Boolean> //gestito da BMS

    override lateinit var hasGahp: ObservableProperty<Boolean> //GAHP

    override lateinit var hasBoiler: ObservableProperty<Boolean> //con caldaia

    override lateinit var cascadeSys: ObservableProperty<Boolean> //con cascade

    override lateinit var hybridSys: ObservableProperty<Boolean> //hybrid

    override lateinit var hpSys: ObservableProperty<Boolean> //hp

    override lateinit var hpCascadeSys: ObservableProperty<Boolean> //hp cascade

    //state
    override lateinit var isFlameOn: ObservableProperty<Boolean> //se è on la fiamma durante hotwater

    //state
    override lateinit var isHeatingPumpOn: ObservableProperty<Boolean> //se è on la pompa di riscaldamento

    //state
    override lateinit var plantMode: ObservableProperty<ePlantMode> //disattivo/cooling/heating

    override lateinit var preHeatingSupported: ObservableProperty<Boolean>

    override lateinit var preHeatingEnabled: ObservableProperty<Boolean>

    override lateinit var preHeatingRunning: ObservableProperty<Boolean>

    override lateinit var nextComfortTime: ObservableProperty<LocalDateTime> //data in cui verrà terminato il preheating

    override lateinit var hasLowPressurePrediction: ObservableProperty<Boolean> //vero se c' è predizione bassa pressione dell'impianto
    override lateinit var showVirtZoneBottomSheetNotification: ObservableProperty<Boolean>

    override var tutorialMode: Boolean = false

    override lateinit var dhwProgSupported: ObservableProperty<Boolean>

    override lateinit var deleteHoliday: IMvvmCommandT<Any>

    override lateinit var deleteFireplace: IMvvmCommand

    override lateinit var deleteDeroga: IMvvmCommandT<Any>

    override lateinit var firstZone: ObservableProperty<Zone>

    override lateinit var isDemoMode: ObservableProperty<Boolean>

    override lateinit var tempModifiedWithButtons: ObservableProperty<Boolean>

    override lateinit var fanFlameIcon: ObservableProperty<FanFlameIconEnum>

    override lateinit var zigbeeActive: ObservableProperty<Boolean>

    /**
     * isCooling and isHeating test this enum for Cooling only, so adding a value makes it count as
     * heating unless they change too.
     */
    enum class eOperMode {
        Winter,
        Summer,
        Cooling,
        Heating,
        Off,
        Holiday
    }

    override lateinit var currentGatewayId: String

}
