package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.data.local.models.WheStepItem
import com.mimerio.aristonnet.data.local.models.eDemandResponseKind
import com.mimerio.aristonnet.data.local.models.eHemTouState
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eMultiPowerOption
import com.mimerio.aristonnet.data.local.models.eOptStatus
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.interfaces.IHomeWheViewModel
import org.koin.core.component.KoinComponent

class HomeWheViewModel : VwModelBase(), IHomeWheViewModel, IPercToTempStrategyContext, KoinComponent {

    private var currentPlant: WhePlant? = null
    private lateinit var isHolidayModeOn: ObservableProperty<Boolean>
    private lateinit var isBoostModeOn: ObservableProperty<Boolean>
    private lateinit var notBlockingError: ObservableProperty<BusError?>
    private lateinit var isPowerModeOn: ObservableProperty<Boolean>
    private lateinit var isOn: ObservableProperty<Boolean>
    private lateinit var isIMemoryModeOn: ObservableProperty<Boolean>
    private lateinit var isManualModeOn: ObservableProperty<Boolean>
    private lateinit var isProgrammingOn: ObservableProperty<Boolean>
    private lateinit var isAutomaticModeOn: ObservableProperty<Boolean>
    private lateinit var isSmartOffOn: ObservableProperty<Boolean>
    private lateinit var isEcoModeOn: ObservableProperty<Boolean>
    private lateinit var isNightModeOn: ObservableProperty<Boolean>
    private lateinit var isAutoPowerOffOn: ObservableProperty<Boolean>
    private lateinit var isAntilegionellaOn: ObservableProperty<Boolean>
    private lateinit var wheType: ObservableProperty<eWheType>
    private lateinit var wheModelType: ObservableProperty<eWheModel>
    private lateinit var hemPeakMgmtAndSelfConsSupported: ObservableProperty<Int>
    private lateinit var hasBigMonoValue: ObservableProperty<Boolean>
    private lateinit var isShowerProg: ObservableProperty<Boolean>
    private lateinit var isShowerPointProg: ObservableProperty<Boolean>
    private lateinit var unitLabel: ObservableProperty<String>
    private lateinit var notificationType: ObservableProperty<eNotificationType>

    override fun refresh() {
        this.currentPlant = database.whePlantRealm.get(appState.currentGatewayId)
        // Steps are loaded only while the list is empty, so later refreshes keep the cached list.
        // An empty result is queried again on the next refresh.
        if (funcSteps.isEmpty())
            // Without a current plant, the query runs with an empty id. A null result becomes an
            // empty list.
            funcSteps = database.wheStepItemRealm.where(currentPlant?.gatewayId ?: "") ?: emptyList()

        homeKnobHandlerState.value = KnobHandlerState.Text

        settings = database.whePlantSettingRealm.where(currentPlant?.gatewayId ?: "") ?: emptyList()
        val setting = settings.firstOrNull { it.settingId == eWhePlantSettingId.BigMonoDomandRespondEnabled }
        // This is reset before the lookup, so a missing setting clears an earlier true. Only an
        // exact 1.0 counts as enabled.
        hasBigMonoValue.value = false
        if (setting != null)
            hasBigMonoValue.value = setting.value == 1.0
        wheType.value = currentPlant?.wheType ?: eWheType.None
        wheModelType.value = currentPlant?.wheModelType ?: eWheModel.None
        notBlockingError.value = database.busErrorRealm.where(currentPlant?.gatewayId ?: "")
            ?.firstOrNull { !it.isBlocking && it.showWarning }
        hemPeakMgmtAndSelfConsSupported.value = currentPlant?.hemPeakMgmtAndSelfConsSupported

        val showerSlice = currentShowerProgSlice(appState.currentGatewayId)
        val tprogSlice = currentTimeProgSlice(appState.currentGatewayId)
        // A shower slice takes precedence over a time-programme slice. With neither, the slice end
        // is cleared and the temperature shows 0.
        if (showerSlice == null && tprogSlice == null) {
            isShowerPointProg.value = false
            isShowerProg.value = false
            currentTimeProgSliceUntil.value = null
            currentTimeProgSliceTemperature.value = 0
        } else if (showerSlice != null) {
            currentTimeProgSliceUntil.value = showerSlice.first
            // toInt truncates, so a slice value of 52.7 shows as 52.
            currentTimeProgSliceTemperature.value = showerSlice.second.toInt()

        } else if (tprogSlice != null) {
            isShowerPointProg.value = false
            isShowerProg.value = false
            currentTimeProgSliceTemperature.value = tprogSlice.second.temperatureId

            currentTimeProgSliceUntil.value = tprogSlice.first
        }

        // Types outside these branches, including None, get no type-specific refresh.
        when (wheType.value) {
            eWheType.Velis -> refreshShowersPlant()
            eWheType.SuperEfficient -> refreshSuperEfficientPlant()
            eWheType.Med, eWheType.Andris, eWheType.PowerRussis, eWheType.VelisThree, eWheType.VelisThreeUcraina ->
                refreshMedPlant()
            eWheType.SplitLongPipe -> refreshSplitLongPipePlant()
            else -> {}
        }

        showKnobIcon.value = isAntilegionellaOn.value || heatPreventing.value
        // The knob is usable only while the plant is on and neither the holiday nor the
        // programming button is in the Enabled state.
        knobEnabled.value = isOn.value && holidayState.value != eButtonState.Enabled && progState.value != eButtonState.Enabled
        knobCircleVisible.value = progState.value != eButtonState.Enabled
        unitLabel.value =
            if (currentPlant?.umsys == eMeasurementSystem.Metric) "°C" else "°F"
    }

    // Checks are in priority order: the first state that applies decides the notification.
    private fun notificationType(): eNotificationType {
        // An active non-blocking warning outranks every other state.
        val activeError = getNotBlockingError().value
        if (activeError != null)
            return eNotificationType.Error
        if (isAntilegionellaOn.value)
            return eNotificationType.AntilegionellaOn
        if (isHolidayModeOn.value)
            return eNotificationType.HolidayModeOn
        if (!isOn.value)
            return eNotificationType.Off
        if (hasBigMonoValue.value)
            return eNotificationType.BigMonoValue
        // Peak and self-consumption apply only when the support value is 1 or 2.
        if (IntRange(1, 2).contains(getHemPeakMgmtAndSelfConsSupported().value) &&
            getHemPeakMgmtEnabled().value == true &&
            getHemPeakMgmtState().value == 2
        )
            return eNotificationType.Peak
        if (IntRange(1, 2).contains(getHemPeakMgmtAndSelfConsSupported().value) &&
            getHemSelfConEnabled().value == true &&
            getHemSelfConsumptionState().value == 1
        )
            return eNotificationType.SelfConsumption

        // Once remote control is supported and a demand-response value exists, this block always
        // returns, so the ToU, boost, multi-power and mode checks below are never reached.
        if (getWhePlantService().isRemoteControlSupported(appState.currentGatewayId) && getMatrixDemandResponse().value != null) {
            // This reads the plant again from the database rather than using currentPlant.
            val demandResponse = database.whePlantRealm.get(appState.currentGatewayId)
            return if (demandResponse?.demandResponseType == eDemandResponseKind.SmartPlug || demandResponse?.demandResponseType == eDemandResponseKind.DrV2) {
                // The status picks the notification pair. When the first flag is false the result
                // is DRId1 to DRId5; when it is true or null the result is DRId6 to DRId10. For
                // example, Active with false gives DRId3, and with true gives DRId8.
                when (getMatrixDemandResponse().value?.second) {
                    eOptStatus.IntentionToOptimize -> eNotificationType.DRId5.takeIf { getMatrixDemandResponse().value?.first == false }
                        ?: eNotificationType.DRId10
                    eOptStatus.Optimized -> eNotificationType.DRId4.takeIf { getMatrixDemandResponse().value?.first == false }
                        ?: eNotificationType.DRId9
                    eOptStatus.Active -> eNotificationType.DRId3.takeIf { getMatrixDemandResponse().value?.first == false }
                        ?: eNotificationType.DRId8
                    eOptStatus.Pending -> eNotificationType.DRId2.takeIf { getMatrixDemandResponse().value?.first == false }
                        ?: eNotificationType.DRId7
                    eOptStatus.Idle -> eNotificationType.DRId1.takeIf { getMatrixDemandResponse().value?.first == false }
                        ?: eNotificationType.DRId6
                    else -> eNotificationType.None
                }
            } else {
                // Other demand-response kinds ignore the status. Only an explicit true gives
                // DRId10; false or null gives DRId1.
                eNotificationType.DRId10.takeIf { getMatrixDemandResponse().value?.first == true }
                    ?: eNotificationType.DRId1
            }
        }

        if (getHemTouState().value != null && getHemTouState().value == eHemTouState.Paused)
            return eNotificationType.PausedTou
        if (isBoostModeOn.value == true)
            return eNotificationType.BoostModeOn

        val multiPower = multiPowerOption.value
        // The option is compared through its raw value, which is the form multiPowerOption stores.
        if (multiPower == eMultiPowerOption.Single.value)
            return eNotificationType.MultiPowerSingleOn
        if (multiPower == eMultiPowerOption.Double.value)
            return eNotificationType.MultiPowerMultiOn
        if (isPowerModeOn.value)
            return eNotificationType.PowerOn
        if (getHemTouEnabled().value == true && (listOf(
                eHemTouState.LightShed,
                eHemTouState.DeepShed,
                eHemTouState.FullShed
            ).contains(getHemTouState().value)))
            return eNotificationType.ToU
        if (getHemTouEnabled().value == true && (listOf(
                eHemTouState.LoadUp,
                eHemTouState.AdvLoadUp
            ).contains(getHemTouState().value)))
            return eNotificationType.TouEU

        // The combined manual checks come before plain ManualOn, because that check would
        // otherwise match every manual case first. Manual with iMemory or Auto is tested before
        // the other manual modes.
        if (isManualModeOn.value && (isIMemoryModeOn.value || slpOperativeModeActive.value == eSlpOperativeMode.Auto))
            return eNotificationType.ManualAndIMemoryModeOn
        if (isManualModeOn.value && slpOperativeModeActive.value == eSlpOperativeMode.HcHp)
            return eNotificationType.ManualAndHCHPModeOn
        if (isManualModeOn.value && slpOperativeModeActive.value == eSlpOperativeMode.Green)
            return eNotificationType.ManualAndGreenModeOn
        if (isManualModeOn.value && slpOperativeModeActive.value == eSlpOperativeMode.Comfort)
            return eNotificationType.ManualAndComfortModeOn
        if (isManualModeOn.value && slpOperativeModeActive.value == eSlpOperativeMode.Fast)
            return eNotificationType.ManualAndFastModeOn
        if (isManualModeOn.value && slpOperativeModeActive.value == eSlpOperativeMode.Electric)
            return eNotificationType.ManualAndElectricModeOn

        // The programming combos sit between the manual ones, so when both manual and programming
        // are on, manual GreenPlus loses to programming GreenPlus. The other manual modes still
        // win.
        if (isProgrammingOn.value && slpOperativeModeActive.value == eSlpOperativeMode.Green)
            return eNotificationType.ProgrammingAndGreenModeOn
        if (isProgrammingOn.value && slpOperativeModeActive.value == eSlpOperativeMode.Comfort)
            return eNotificationType.ProgrammingAndComfortModeOn
        if (isProgrammingOn.value && slpOperativeModeActive.value == eSlpOperativeMode.Fast)
            return eNotificationType.ProgrammingAndFastModeOn
        if (isProgrammingOn.value && slpOperativeModeActive.value == eSlpOperativeMode.Electric)
            return eNotificationType.ProgrammingAndElectricModeOn
        if (isProgrammingOn.value && slpOperativeModeActive.value == eSlpOperativeMode.GreenPlus)
            return eNotificationType.ProgrammingAndGreenPlusModeOn

        if (isManualModeOn.value && slpOperativeModeActive.value == eSlpOperativeMode.GreenPlus)
            return eNotificationType.ManualAndGreenPlusModeOn
        if (isManualModeOn.value)
            return eNotificationType.ManualOn

        if (isAutomaticModeOn.value)
            return eNotificationType.GSWHAutomatic
        if (isSmartOffOn.value)
            return eNotificationType.GSWHSmartOff
        // ProgrammingShowerOn applies only to Velis plants. All other plants with programming on
        // fall through to ProgrammingSlotsOn.
        if (isProgrammingOn.value && currentPlant?.wheType == eWheType.Velis)
            return eNotificationType.ProgrammingShowerOn
        if (isProgrammingOn.value)
            return eNotificationType.ProgrammingSlotsOn
        if (isEcoModeOn.value)
            return eNotificationType.EcoModeOn
        if (isNightModeOn.value)
            return eNotificationType.NightModeOn
        if (isIMemoryModeOn.value)
            return eNotificationType.IMemoryModeOn
        if (isAutoPowerOffOn.value)
            return eNotificationType.AutoPowerOffOn
        return eNotificationType.None
    }

    /**
     * The knob and the circle visibility only check for Enabled. Any other state counts as not
     * active.
     */
    enum class eButtonState {
        Invisible,
        Deactive,
        Disabled,
        Enabled
    }

    private var funcSteps = emptyList<WheStepItem>()
    private var settings = emptyList<WhePlantSetting>()
}
