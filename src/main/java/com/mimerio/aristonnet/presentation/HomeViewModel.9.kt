package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.models.Deroga
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.interfaces.IHomeViewModel
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.KoinComponent

/**
 * Every ObservableProperty field is handed in through a setter and kept by reference, so the
 * caller and this view model read and write the same object. Each lateinit field throws
 * UninitializedPropertyAccessException if it is read before its setter has run, so all setters
 * must be called before anything reads the fields.
 */
class HomeViewModel : VwModelBase(), IHomeViewModel, KoinComponent, IPercToTempStrategyContext {

    // private properties
    private lateinit var isLoading: ObservableProperty<Boolean>
    private lateinit var isOn: ObservableProperty<Boolean>
    private lateinit var isSummer: ObservableProperty<Boolean>
    private lateinit var isHoliday: ObservableProperty<Boolean>
    private lateinit var measuredTemp: ObservableProperty<Double>
    private lateinit var rangeTemp: ObservableProperty<Range<Double>>
    private lateinit var stepTemp: ObservableProperty<Double>
    /**
     * knobPercentage and knobValue are held separately, and nothing here derives one from the
     * other. The setPercentageByTemp and setTempByPercentage commands are the declared way to
     * convert between them.
     */
    private lateinit var knobPercentage: ObservableProperty<Double>
    private lateinit var knobValue: ObservableProperty<Double>
    override lateinit var knobEnabled: ObservableProperty<Boolean>
    override lateinit var knobHandlerEnabled: ObservableProperty<Boolean>
    /**
     * This is a plain Boolean rather than an ObservableProperty, so changing it notifies no
     * observer. It starts false.
     */
    override var knobDirty : Boolean = false
    private lateinit var unitLabel: ObservableProperty<String>
    private lateinit var operativeMode: ObservableProperty<eOperMode>
    private lateinit var holidayUntil: ObservableProperty<String>
    private lateinit var outsideTemperature: ObservableProperty<Double>
    /**
     * holidayUntil and holidayUntilAsDate are injected separately. Nothing in this class keeps the
     * text and the date in step.
     */
    private lateinit var holidayUntilAsDate: ObservableProperty<kotlinx.datetime.LocalDateTime>
    private lateinit var measurementSystem: ObservableProperty<eMeasurementSystem>
    private lateinit var heatRequest: ObservableProperty<Boolean>
    private lateinit var monthReport: ObservableProperty<String>
    private lateinit var proposedZoneDeroga: ObservableProperty<Deroga>
    /**
     * Along with plantMode and nextComfortTime, this is one of the few nullable fields. Readers
     * must handle a null value held inside the property.
     */
    private lateinit var notBlockingError: ObservableProperty<BusError?>
    private lateinit var remoteControlRemainingTime: ObservableProperty<TimeSpan>
    private lateinit var remoteControlPending: ObservableProperty<Boolean>
    private lateinit var remoteControlActiveVisible: ObservableProperty<Boolean>
    private lateinit var hasGahp: ObservableProperty<Boolean>
    private lateinit var hasBoiler: ObservableProperty<Boolean>
    private lateinit var hybridSys: ObservableProperty<Boolean>
    private lateinit var hpSys: ObservableProperty<Boolean>
    private lateinit var hpCascadeSys: ObservableProperty<Boolean>
    private lateinit var isHeatingPumpOn: ObservableProperty<Boolean>
    private lateinit var plantMode: ObservableProperty<ePlantMode?>
    override lateinit var isOutsideTemperatureVisible: ObservableProperty<Boolean>
    private lateinit var preHeatingSupported: ObservableProperty<Boolean>
    private lateinit var preHeatingEnabled: ObservableProperty<Boolean>
    private lateinit var preHeatingRunning: ObservableProperty<Boolean>
    private lateinit var nextComfortTime: ObservableProperty<LocalDateTime?>
    private lateinit var hasLowPressurePrediction: ObservableProperty<Boolean>
    private lateinit var showVirtZoneBottomSheetNotification: ObservableProperty<Boolean>
    private lateinit var tempModifiedWithButtons: ObservableProperty<Boolean>
    private lateinit var homeKnobHandlerState: ObservableProperty<KnobHandlerState>

    // commands and public properties
    override lateinit var setOperativeMode: IMvvmCommandT<eOperMode?>
    /**
     * The command property setHoliday and the function setHoliday(ObservableProperty) share a
     * name. They coexist because one is a property and the other a function, and setOperativeMode
     * works the same way. A call with an ObservableProperty argument goes to the function.
     */
    override lateinit var setHoliday: IMvvmCommandT<kotlinx.datetime.LocalDateTime?>
    override lateinit var setZoneOff: IMvvmCommandT<Any?>
    override lateinit var setZoneProgram: IMvvmCommandT<Any?>
    override lateinit var setZoneManual: IMvvmCommandT<Any?>
    override lateinit var setDeroga: IMvvmCommandT<TimeSpan?>
    override lateinit var setFireplace: IMvvmCommandT<TimeSpan?>
    override lateinit var showZoneModeButtons: ObservableProperty<Boolean>
    override lateinit var stepButtonsVisible: ObservableProperty<Boolean>
    override lateinit var setPercentageByTemp: IMvvmCommandT<Double?>
    override lateinit var setTempByPercentage: IMvvmCommandT<Double?>
    override lateinit var reload: IMvvmCommandT<Any?>

    override lateinit var prevStep: IMvvmCommandT<Any?>
    override lateinit var nextStep: IMvvmCommandT<Any?>

    override lateinit var notificationType: ObservableProperty<eNotificationType>
    override lateinit var programIconType: ObservableProperty<eProgramIconType>
    override lateinit var rangeTempLabelComputed: ObservableProperty<String>
    override lateinit var preHeatingNotification: ObservableProperty<Boolean>

    /**
     * This flag is not part of IHomeViewModel and is not observable. It stays false until
     * setHasVirtualZones is called, so anything that reads it must run after that call.
     */
    private var hasVirtualZones: Boolean = false

    /**
     * It starts false. As with knobDirty, changing it raises no notification.
     */
    override var tutorialMode: Boolean = false

    override fun setPointToNearestStep() {
    }

    /**
     * Each setter replaces the stored reference. Calling it again swaps in the new object, and the
     * old one is no longer read here.
     */
    override fun setHomeKnobHandlerState(homeKnobHandlerState: ObservableProperty<KnobHandlerState>) {
        this.homeKnobHandlerState = homeKnobHandlerState
    }

    override fun setHoliday(isHoliday: ObservableProperty<Boolean>) {
        this.isHoliday = isHoliday
    }

    override fun setSummer(isSummer: ObservableProperty<Boolean>) {
        this.isSummer = isSummer
    }

    public enum class eNotificationType
    {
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

    public enum class eProgramIconType
    {
        Off,
        On,
        WithDeroga,
        Smart,
        SmartWithDeroga
    }
    public enum class eOperMode {
        Winter,
        Summer,
        Cooling,
        Heating,
        Off,
        Holiday
    }

    override fun setLoading(isLoading: ObservableProperty<Boolean>) {
        this.isLoading = isLoading
    }
    override fun setOn(isOn: ObservableProperty<Boolean>) {
        this.isOn = isOn
    }

    override fun setMeasuredTemp(measuredTemp: ObservableProperty<Double>) {
        this.measuredTemp = measuredTemp
    }
    override fun setRangeTemp(rangeTemp: ObservableProperty<Range<Double>>) {
        this.rangeTemp = rangeTemp
    }
    override fun setUnitLabel(unitLabel: ObservableProperty<String>) {
        this.unitLabel = unitLabel
    }

    override fun setOperativeMode(operativeMode: ObservableProperty<eOperMode>) {
        this.operativeMode = operativeMode
    }

    override fun setHolidayUntil(holidayUntil: ObservableProperty<String>) {
        this.holidayUntil = holidayUntil
    }

    override fun setOutsideTemperature(outsideTemperature: ObservableProperty<Double>) {
        this.outsideTemperature = outsideTemperature
    }

    override fun setHolidayUntilAsDate(holidayUntilAsDate: ObservableProperty<LocalDateTime>) {
        this.holidayUntilAsDate = holidayUntilAsDate
    }

    override fun setMeasurementSystem(measurementSystem: ObservableProperty<eMeasurementSystem>) {
        this.measurementSystem = measurementSystem
    }

    override fun setHeatRequest(heatRequest: ObservableProperty<Boolean>) {
        this.heatRequest = heatRequest
    }

    override fun setMonthReport(monthReport: ObservableProperty<String>) {
        this.monthReport = monthReport
    }

    override fun setProposedZoneDeroga(proposedZoneDeroga: ObservableProperty<Deroga>) {
        this.proposedZoneDeroga = proposedZoneDeroga
    }

    override fun setNotBlockingError(notBlockingError: ObservableProperty<BusError?>) {
        this.notBlockingError = notBlockingError
    }


    override fun setRemoteControlPending(remoteControlPending: ObservableProperty<Boolean>) {
        this.remoteControlPending = remoteControlPending
    }
    override fun setRemoteControlActiveVisible(remoteControlActiveVisible: ObservableProperty<Boolean>) {
        this.remoteControlActiveVisible = remoteControlActiveVisible
    }

    override fun setRemoteControlRemainingTime(remoteControlRemainingTime: ObservableProperty<TimeSpan>) {
        this.remoteControlRemainingTime = remoteControlRemainingTime
    }

    override fun setHasGahp(hasGahp: ObservableProperty<Boolean>) {
        this.hasGahp = hasGahp
    }

    override fun setHasBoiler(hasBoiler: ObservableProperty<Boolean>) {
        this.hasBoiler = hasBoiler
    }


    override fun setHybridSys(hybridSys: ObservableProperty<Boolean>) {
        this.hybridSys = hybridSys
    }

    override fun setHpSys(hpSys: ObservableProperty<Boolean>) {
        this.hpSys = hpSys
    }

    override fun setHpCascadeSys(hpCascadeSys: ObservableProperty<Boolean>) {
        this.hpCascadeSys = hpCascadeSys
    }
    override fun setHeatingPumpOn(isHeatingPumpOn: ObservableProperty<Boolean>) {
        this.isHeatingPumpOn = isHeatingPumpOn
    }


    override fun setPlantMode(plantMode: ObservableProperty<ePlantMode?>) {
        this.plantMode = plantMode
    }

    override fun setPreHeatingSupported(preHeatingSupported: ObservableProperty<Boolean>) {
        this.preHeatingSupported = preHeatingSupported
    }

    override fun setPreHeatingEnabled(preHeatingEnabled: ObservableProperty<Boolean>) {
        this.preHeatingEnabled = preHeatingEnabled
    }

    override fun setPreHeatingRunning(preHeatingRunning: ObservableProperty<Boolean>) {
        this.preHeatingRunning = preHeatingRunning
    }


    override fun setNextComfortTime(nextComfortTime: ObservableProperty<LocalDateTime?>) {
        this.nextComfortTime = nextComfortTime
    }

    override fun setHasLowPressurePrediction(hasLowPressurePrediction: ObservableProperty<Boolean>) {
        this.hasLowPressurePrediction = hasLowPressurePrediction
    }

    override fun setStepTemp(stepTemp: ObservableProperty<Double>) {
        this.stepTemp = stepTemp
    }

    override fun setKnobPercentage(knobPercentage: ObservableProperty<Double>) {
        this.knobPercentage = knobPercentage
    }

    override fun setKnobValue(knobValue: ObservableProperty<Double>) {
        this.knobValue = knobValue
    }

    /**
     * This setter takes a plain value instead of an ObservableProperty. Later changes reach this
     * class only by calling it again.
     */
    fun setHasVirtualZones(hasVirtualZones: Boolean) {
        this.hasVirtualZones = hasVirtualZones
    }


    override fun setShowVirtZoneBottomSheetNotification(showVirtZoneBottomSheetNotification: ObservableProperty<Boolean>) {
        this.showVirtZoneBottomSheetNotification = showVirtZoneBottomSheetNotification
    }

    override fun setTempModifiedWithButtons(tempModifiedWithButtons: ObservableProperty<Boolean>) {
        this.tempModifiedWithButtons = tempModifiedWithButtons
    }

}
