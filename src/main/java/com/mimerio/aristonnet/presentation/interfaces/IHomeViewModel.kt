/*
 * Declares the contract for a view model that exposes a plant's heating and zone state to a view.
 * Observable and ObservableProperty members hold the bindable state, and IMvvmCommandT and
 * IMvvmCommand members wrap actions the view can invoke; most commands have a plain function of
 * the same name with a matching parameter. The plant and data-item services and the app settings
 * are exposed read-only, so callers reach the same instances the implementer uses. Most members
 * are var, so an implementer must allow the wrapper itself to be replaced, not only its value.
 * Only reload and allowedOperativeModes are suspend functions, so only those two need a coroutine
 * to call them.
 */
package com.mimerio.aristonnet.presentation.interfaces

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.models.DaySlice
import com.mimerio.aristonnet.data.local.models.Deroga
import com.mimerio.aristonnet.data.local.models.FanFlameIconEnum
import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.models.eWeather
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.Observable
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.interfaces.IConfirmMessage
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.presentation.EventArgs
import com.mimerio.aristonnet.presentation.HomeViewModel
import com.mimerio.aristonnet.presentation.KnobHandlerState

import kotlinx.datetime.LocalDateTime

/**
 * Several members use types nested in HomeViewModel (eOperMode, eProgramIconType,
 * eNotificationType), so this interface cannot be compiled without that class.
 */
interface IHomeViewModel : IBaseViewModel {
    /**
     * This is the only state member typed as Observable rather than ObservableProperty;
     * onIsActiveChanged takes Observable<Boolean>.ChangedEventArgs, which ties that handler's
     * signature to this member's type.
     */
    var isActive: Observable<Boolean>

    var isLoading: ObservableProperty<Boolean>
    var reload: IMvvmCommandT<Any>
    var nextStep: IMvvmCommandT<Any>
    var prevStep: IMvvmCommandT<Any>

    var isEco: ObservableProperty<Boolean>
    var isSummer: ObservableProperty<Boolean>
    var isHoliday: ObservableProperty<Boolean>
    var isDemoMode: ObservableProperty<Boolean>
    var isOn: ObservableProperty<Boolean>

    var isFirstOfMonthReport: ObservableProperty<Boolean>
    var monthReport: ObservableProperty<String>

    var weather: ObservableProperty<eWeather>

    var isFlameOn: ObservableProperty<Boolean>
    var isHeatingPumpOn: ObservableProperty<Boolean>

    var plantMode: ObservableProperty<ePlantMode>
    var desiredTemp: ObservableProperty<Double>
    var unitLabel: ObservableProperty<String>
    var unitLabelComputed: ObservableProperty<String>
    var stepTemp: ObservableProperty<Double>
    /**
     * The range is nullable, so any code that reads it must handle the case where no range is set.
     */
    var rangeTemp: ObservableProperty<Range<Double>?>
    var rangeTempLabelComputed: ObservableProperty<String>
    var fanFlameIcon: ObservableProperty<FanFlameIconEnum>
    var programIconType: ObservableProperty<HomeViewModel.eProgramIconType>
    var cascadeSys: ObservableProperty<Boolean>
    var hpCascadeSys: ObservableProperty<Boolean>
    var knobValue: ObservableProperty<Double>
    var knobPercentage: ObservableProperty<Double>
    /**
     * This is a plain Boolean rather than an observable, so changing it raises no notification and
     * readers must poll it directly.
     */
    var knobDirty: Boolean
    var knobEnabled: ObservableProperty<Boolean>
    var homeKnobHandlerState: ObservableProperty<KnobHandlerState>
    var knobHandlerEnabled: ObservableProperty<Boolean>
    /**
     * Like knobDirty, this is unobserved; enterTutorialMode and exitTutorialMode are the functions
     * declared alongside it for switching the mode.
     */
    var tutorialMode: Boolean
    var bmsActive: ObservableProperty<Boolean>
    var zigbeeActive: ObservableProperty<Boolean>

    var hybridSys: ObservableProperty<Boolean>
    var hpSys: ObservableProperty<Boolean>
    var outsideTemperature: ObservableProperty<Double?>
    var isOutsideTemperatureVisible: ObservableProperty<Boolean>

    /**
     * The holiday end is held both as text and as holidayUntilAsDate, so an implementer must keep
     * the two in step.
     */
    var holidayUntil: ObservableProperty<String?>
    var holidayUntilAsDate: ObservableProperty<LocalDateTime?>

    /**
     * Only this member and fireplaceUntil use ObservablePropertyEx; every other observable state
     * member uses ObservableProperty or Observable.
     */
    var isZoneFireplace: ObservablePropertyEx<Boolean>
    var fireplaceUntil: ObservablePropertyEx<LocalDateTime?>

    var isZoneOff: ObservableProperty<Boolean>
    var isZoneOffComputed: ObservableProperty<Boolean>
    var isZoneProgram: ObservableProperty<Boolean>
    var isZoneManual: ObservableProperty<Boolean>
    var isZoneProgramSmart: ObservableProperty<Boolean>
    var preHeatingSupported: ObservableProperty<Boolean>
    /**
     * Nullable Boolean gives three states: null is distinct from false and must not be treated as
     * disabled by default.
     */
    var preHeatingEnabled: ObservableProperty<Boolean?>
    var preHeatingRunning: ObservableProperty<Boolean?>
    var preHeatingNotification: ObservableProperty<Boolean>

    var isZoneDeroga: ObservableProperty<Boolean>
    var zoneDerogaTemperature: ObservableProperty<Double>
    var zoneDerogaUntil: ObservableProperty<LocalDateTime?>
    var zoneDerogaUntilAsText: ObservableProperty<String?>
    var proposedZoneDeroga: ObservableProperty<Deroga?>

    var measuredTemp: ObservableProperty<Double>

    var remoteControlPending: ObservableProperty<Boolean>
    var remoteControlActiveVisible: ObservableProperty<Boolean>
    var remoteControlRemainingTime: ObservableProperty<TimeSpan>

    var stepButtonsVisible: ObservableProperty<Boolean>
    var tempModifiedWithButtons: ObservableProperty<Boolean>

    var currentTimeProgSliceTemperature: ObservableProperty<Double>
    var currentTimeProgSliceUntil: ObservableProperty<LocalDateTime?>
    var nextComfortTime: ObservableProperty<LocalDateTime>

    var canShowEcoIcon: ObservableProperty<Boolean>
    var anyBlockingError: ObservableProperty<Boolean>
    var notBlockingError: ObservableProperty<BusError?>
    var zoneOffOrAnyBlockingError: ObservableProperty<Boolean>

    var heatRequest: ObservableProperty<Boolean>
    var hasBoiler: ObservableProperty<Boolean>
    var hasGahp: ObservableProperty<Boolean>
    var measurementSystem: ObservableProperty<eMeasurementSystem>
    var hasLowPressurePrediction: ObservableProperty<Boolean>
    var notificationType: ObservableProperty<HomeViewModel.eNotificationType>

    var operativeMode: ObservableProperty<HomeViewModel.eOperMode>
    var showZoneModeButtons: ObservableProperty<Boolean>
    /**
     * The command, like the function below, takes a non-null mode.
     */
    var setOperativeMode: IMvvmCommandT<HomeViewModel.eOperMode>

    fun setOperativeMode(value: HomeViewModel.eOperMode)

    /**
     * The command, like changeZone(zone), takes a non-null zone number.
     */
    var changeZone: IMvvmCommandT<Int>
    /**
     * zoneNum is non-null while firstZoneNum is nullable, so code that copies one into the other
     * must handle null.
     */
    var zoneNum: Int
    var firstZone: ObservableProperty<Zone?>
    var firstZoneNum: Int?
    var dhwProgSupported: ObservableProperty<Boolean>

    var showVirtZoneBottomSheetNotification: ObservableProperty<Boolean>
    var setZoneOff: IMvvmCommandT<Any>
    var setZoneProgram: IMvvmCommandT<Any>
    var setZoneManual: IMvvmCommandT<Any>

    /**
     * These three take a nullable IConfirmMessage, so an implementer must accept a null
     * confirmMessage.
     */
    fun setZoneOff(confirmMessage: IConfirmMessage?)
    fun setZoneProgramMode(confirmMessage: IConfirmMessage?)
    fun setZoneManual(confirmMessage: IConfirmMessage?)

    val virtualZonesHelper: IVirtualZonesHelper

    val plantService: IPlantService
    val dataItemService: IDataItemService
    var currentGatewayId: String
    val appSettings: IAppSettings

    fun deleteHoliday()
    fun deleteFireplace()
    fun deleteDeroga()

    fun setHoliday(value: LocalDateTime)
    /**
     * Deroga and fireplace take a duration as a TimeSpan, whereas setHoliday takes an absolute
     * LocalDateTime end point.
     */
    fun setDeroga(value: TimeSpan)
    fun setFireplace(value: TimeSpan)

    var setDeroga: IMvvmCommandT<TimeSpan>
    var setTempByPercentage: IMvvmCommandT<Double>
    var setPercentageByTemp: IMvvmCommandT<Double>

    var setHoliday: IMvvmCommandT<LocalDateTime>
    var setFireplace: IMvvmCommandT<TimeSpan>

    var deleteHoliday: IMvvmCommandT<Any>
    /**
     * This is the only command typed as the non-generic IMvvmCommand; every other command carries
     * a type parameter.
     */
    var deleteFireplace: IMvvmCommand

    var deleteDeroga: IMvvmCommandT<Any>

 
    fun refresh()
    fun setStrategy()
    fun exitTutorialMode()
    fun enterTutorialMode()
    fun nextStep()
    fun prevStep()
    /**
     * The value is nullable, so an implementer must define what happens when it receives null.
     */
    fun setDesiredTempAndKnobValue(value: Double?)
    fun temperatureToPercentage(value: Double): Double

    fun notificationType(): HomeViewModel.eNotificationType?

    fun changeZone(zone: Int)

    fun setTempByPercentage(percentage: Double)
    fun setPercentageByTemp(value: Double)

    /**
     * Both the Triple and its DaySlice element are nullable, so a caller must check for null at
     * both levels before using a slice.
     */
    fun currentTimeProgSlice(gatewayId: String): Triple<WeeklyPlan, LocalDateTime, DaySlice?>?
    suspend fun reload()
    fun updateLeftTextOnHomeKnobHandler()
    fun onIsActiveChanged(e: Observable<Boolean>.ChangedEventArgs)

    fun handleDbEventSuppressorSurvived()
    fun plantLocalTime(): LocalDateTime

    fun handleKnobEventSuppressorSurvived(e: EventArgs<Double>)

    /**
     * Suspend, so the allowed modes can only be listed from a coroutine, unlike the non-suspend
     * setOperativeMode.
     */
    suspend fun allowedOperativeModes(): Iterable<HomeViewModel.eOperMode>

    var fireplaceStartTime: LocalDateTime
    /**
     * This overload takes plant, plant data, zone data and features explicitly, in contrast to the
     * parameterless refresh().
     */
    fun refresh(plant: Plant, plantData: PlantData, zoneData: ZoneData, features: PlantFeatures)
    fun setPointToNearestStep()
    fun loadDataIfExpired()
    /**
     * dhwProgSupported is nullable here, whereas the property of the same name is a non-null
     * observable Boolean.
     */
    fun getProgId(zoneNumber: Int, dhwProgSupported: Boolean?): eProgId
    fun doInitObservables()
    /**
     * Takes the concrete HomeViewModel rather than IHomeViewModel, so another implementation of
     * this interface cannot be passed to it.
     */
    fun fireplaceVisible(arg: HomeViewModel): Boolean
}
