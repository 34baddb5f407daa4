package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.models.eOptStatus
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.interfaces.IHomeWheViewModel
import kotlin.Pair
import kotlinx.datetime.LocalDateTime

import org.koin.core.component.KoinComponent

class HomeWheViewModel : VwModelBase(), IHomeWheViewModel, KoinComponent, IPercToTempStrategyContext {

    /**
     * Every lateinit property must be assigned before its first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var isMultiPowerModeOn: ObservableProperty<Boolean>
    override lateinit var reload: IMvvmCommand
    override lateinit var showRejectedDemandResponse: ObservableProperty<Boolean>

    override lateinit var notBlockingError: ObservableProperty<BusError>
    override lateinit var slpOperativeModeActive: ObservableProperty<eSlpOperativeMode>
    override lateinit var slpOperativeModeOptions: ObservableProperty<List<eSlpOperativeMode>>
    override lateinit var powerState: ObservableProperty<eButtonState>
    override lateinit var isPowerModeOn: ObservableProperty<Boolean>
    override lateinit var isOn: ObservableProperty<Boolean>
    override lateinit var showers: ObservableProperty<ShowersInfo>
    override lateinit var showersSetPoint: ObservableProperty<Int>
    override lateinit var temperatureRange: ObservableProperty<Range<Double>>
    override lateinit var temperatureWater: ObservableProperty<Int>
    override lateinit var temperatureSetPoint: ObservableProperty<Int>
    override lateinit var temperatureReachedIn: ObservableProperty<Int>
    override lateinit var progState: ObservableProperty<eButtonState>
    override lateinit var smartOffState: ObservableProperty<eButtonState>
    override lateinit var isProgrammingOn: ObservableProperty<Boolean>
    override lateinit var isSmartOffOn: ObservableProperty<Boolean>
    override lateinit var nightState: ObservableProperty<eButtonState>
    override lateinit var isNightModeOn: ObservableProperty<Boolean>
    override lateinit var remoteControlEnabled: ObservableProperty<Boolean>
    override lateinit var remoteControlActive: ObservableProperty<Boolean>
    override lateinit var showKnobIcon: ObservableProperty<Boolean>
    override lateinit var showToUPopup: ObservableProperty<Boolean>
    override lateinit var remainingTime: ObservableProperty<TimeSpan>
    override lateinit var optStatus: ObservableProperty<eOptStatus>
    override lateinit var showFirstAccessDemandResponse: ObservableProperty<Boolean>
    override lateinit var matrixDemandResponse: ObservableProperty<Pair<Boolean, eOptStatus>>
    override lateinit var showInPendingDemandResponse: ObservableProperty<Boolean>
    override lateinit var showCompleteCancellationDemandResponse: ObservableProperty<Boolean>
    override lateinit var wheType: ObservableProperty<eWheType>
    override lateinit var wheModelType: ObservableProperty<eWheModel>
    override lateinit var multiPowerOption: ObservableProperty<Int>
    override lateinit var isShowerProg: ObservableProperty<Boolean>
    override lateinit var reducedTemperature: ObservableProperty<Int>
    override lateinit var isShowerPointProg: ObservableProperty<Boolean>
    override lateinit var unitLabel: ObservableProperty<String>
    override lateinit var showInfoLabels: ObservableProperty<InfoLabelsVisibility>
    /**
     * Declared without override, so it is not a member of IHomeWheViewModel or any other
     * supertype.
     */
    lateinit var whePlantType: ObservableProperty<eVelisPlantType>
    override lateinit var notificationType: ObservableProperty<eNotificationType>
    override lateinit var userMessage: ObservableProperty<UserMessage>

    /**
     * Declaration order sets ordinal and compareTo, so reordering these entries changes both.
     */
    enum class eButtonState {
        Invisible, Deactive, Disabled, Enabled
    }

    class ShowersInfo {
        var ready = 0
        var inPreparation = 0
        /**
         * Non-null type, so this starts at DateHelper's default value instead of null.
         */
        var scheduledShowersTime: LocalDateTime = DateHelper.getDefaultLocalDateTime()
        var scheduledShowersCount: Int = 0
        var max = 0

        companion object {
            /**
             * Each call builds a new instance, so callers never share one mutable ShowersInfo.
             */
            fun default() = ShowersInfo()
        }
    }

    /**
     * Both flags stay mutable, so a holder can flip one side without building a new object. For
     * left = true and right = false, bar is false and hidden is true.
     */
    class InfoLabelsVisibility(var left: Boolean, var right: Boolean) {
        val bar: Boolean
            get() = left && right
        val hidden: Boolean
            get() = left || right
    }

    /**
     * Declaration order sets each entry's ordinal, so inserting or reordering entries shifts the
     * ordinals of the later ones.
     */
    enum class eNotificationType {
        None,
        Error,
        AntilegionellaOn,
        HolidayModeOn,
        Off,
        PausedTou,
        BoostModeOn,
        PowerOn,
        MultiPowerSingleOn,
        MultiPowerMultiOn,
        ManualOn,
        ProgrammingSlotsOn,
        ProgrammingShowerOn,
        EcoModeOn,
        NightModeOn,
        IMemoryModeOn,
        AutoPowerOffOn,
        ManualAndIMemoryModeOn,
        ManualAndHCHPModeOn,
        ManualAndGreenModeOn,
        ManualAndComfortModeOn,
        ManualAndFastModeOn,
        ProgrammingAndGreenModeOn,
        ProgrammingAndComfortModeOn,
        ProgrammingAndFastModeOn,
        ProgrammingAndElectricModeOn,
        ManualAndElectricModeOn,
        ProgrammingAndGreenPlusModeOn,
        ManualAndGreenPlusModeOn,
        DRId1,
        DRId2,
        DRId3,
        DRId4,
        DRId5,
        DRId6,
        DRId7,
        DRId8,
        DRId9,
        DRId10,
        ToU,
        TouEU,
        Peak,
        SelfConsumption,
        TimeOfUse,
        BigMonoValue,
        GSWHSmartOff,
        GSWHAutomatic
    }

    enum class eVelisPlantType {
        Showers,
        SuperEfficient,
        Med,
        SplitLongPipe
    }
}
