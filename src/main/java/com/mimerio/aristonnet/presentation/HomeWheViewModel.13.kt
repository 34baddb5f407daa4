package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.data.local.models.WheRemoteControl
import com.mimerio.aristonnet.data.local.models.WheSePlantData
import com.mimerio.aristonnet.data.local.models.WheSlpPlantData
import com.mimerio.aristonnet.data.local.models.eDemandResponseKind
import com.mimerio.aristonnet.data.local.models.eHemTouState
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.local.models.eOptStatus
import com.mimerio.aristonnet.data.local.models.eSePlantMode
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eSlpPlantMode
import com.mimerio.aristonnet.data.local.models.eVelisPlantMode
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.domain.models.eTouKind
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.interfaces.IHomeWheViewModel

import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDateTime

import org.koin.core.component.KoinComponent

class HomeWheViewModel : VwModelBase(), KoinComponent, IHomeWheViewModel, IPercToTempStrategyContext {

    private var currentPlant: WhePlant? = null

    // Plant properties
    private lateinit var hemSelfConEnabled: ObservableProperty<Boolean>
    private lateinit var hemPeakMgmtEnabled: ObservableProperty<Boolean>
    private lateinit var holidayState: ObservableProperty<eButtonState>
    private lateinit var holidayUntil: ObservableProperty<LocalDateTime>
    private lateinit var boostState: ObservableProperty<eButtonState>
    private lateinit var iMemoryState: ObservableProperty<eButtonState>
    private lateinit var ecoState: ObservableProperty<eButtonState>
    private lateinit var autoPowerOffState: ObservableProperty<eButtonState>
    private lateinit var autoPowerOffTime: ObservableProperty<Int>
    private lateinit var heatRequest: ObservableProperty<Boolean>
    private lateinit var heatPreventing: ObservableProperty<Boolean>
    private lateinit var hemTouEnabled: ObservableProperty<Boolean>
    private lateinit var hemTouState: ObservableProperty<eHemTouState>
    private lateinit var wheModelType: ObservableProperty<eWheModel>
    private lateinit var hemPeakMgmtAndSelfConsSupported: ObservableProperty<Int>
    private lateinit var hemPeakMgmtState: ObservableProperty<Int>
    private lateinit var hemSelfConsumptionState: ObservableProperty<Int>
    private lateinit var hemPeakMgmtKnob: ObservableProperty<Boolean>
    private lateinit var hemSelfConsumptionKnob: ObservableProperty<Boolean>
    private lateinit var hasBigMonoValue: ObservableProperty<Boolean>
    private lateinit var hasMultiPower: ObservableProperty<Boolean>
    private lateinit var currentTimeProgSliceUntil: ObservableProperty<LocalDateTime>
    private lateinit var currentTimeProgSliceTemperature: ObservableProperty<Int>

    //Specific Properties
    private lateinit var comfortTemperature: ObservableProperty<Int>
    private lateinit var homeKnobHandlerState: ObservableProperty<KnobHandlerState>

    private lateinit var knobEnabled: ObservableProperty<Boolean>
    private lateinit var knobCircleVisible: ObservableProperty<Boolean>
    private lateinit var knobValue: ObservableProperty<Int>
    private lateinit var whePlantType: ObservableProperty<eVelisPlantType>

    /**
     * Results of the prog-state checks. Invisible applies when remote control governs the plant
     * outside DrV2. Deactive applies when boost, power, big mono or a heat pump overrides the
     * program. Disabled and Enabled follow the plant mode.
     */
    enum class eButtonState {
        Invisible,
        Deactive,
        Disabled,
        Enabled,
    }

    /**
     * Showers selects the shower scale for the knob and lets the program button stay enabled while
     * eco is active.
     */
    enum class eVelisPlantType {
        Showers,
        SuperEfficient,
        Med,
        SplitLongPipe,
    }

    /**
     * A null main operation is silently ignored. With a distinct refresh operation, both are
     * queued in order and refresh() runs straight away rather than after they finish. Without one,
     * refresh() runs only as the main operation's follow-up.
     */
    private fun executeOperation(mainOperation: AsyncOperationBase?, refreshOperation: AsyncOperationBase? = null) {
        if (mainOperation == null) return
        if (refreshOperation != null) {
            // Use this case when the refresh operation is different from the main operation:
            // the main operation is executed first, then the refresh operation
            operationQueue.enqueue(mainOperation)
            runBlocking { }
            // Then execute second "refresh" operation
            operationQueue.enqueue(refreshOperation)
            refresh()
        } else {
            runBlocking { }
            // Using 'refresh' as follow-up operation
            operationQueue.enqueue(mainOperation) {
                refresh()
            }
        }
    }

    /**
     * Maps only to Enabled or Disabled; Invisible and Deactive come from the prog-state checks.
     */
    private fun btnEnabled(enabled: Boolean): eButtonState {
        return if (enabled) eButtonState.Enabled else eButtonState.Disabled
    }

    private fun getShowersPlantProgState(hasRemoteControl: Boolean, plantData: WhePlantData): eButtonState {
        var remoteControlEnabled = false
        val remoteControlData: WheRemoteControl? =
            database.wheRemoteControlRealm.get(appState.currentGatewayId)
        if (remoteControlData != null)
            remoteControlEnabled = remoteControlData.isEnabled

        // Remote control counts if either the caller reports it or the stored record for the
        // current gateway is enabled; a missing record counts as disabled. With no current plant
        // the DrV2 test fails, so remote control alone hides the button.
        if ((currentPlant?.demandResponseType) != eDemandResponseKind.DrV2
            && (hasRemoteControl || remoteControlEnabled)) {
            return eButtonState.Invisible
        }

        // Big mono value, boost or power all override the program mode and take precedence over
        // the mode check below.
        if (getHasBigMonoValue().value || getBoostState().value == eButtonState.Enabled || getPowerState().value == eButtonState.Enabled) {
            return eButtonState.Deactive
        }

        // Eco active blocks programming on every plant type except Showers. Only DailyProg and
        // WeeklyProg modes enable the button.
        val enabled = if ((plantData.ecoActive && whePlantType.value != eVelisPlantType.Showers)
            || (plantData.mode != eVelisPlantMode.DailyProg && plantData.mode != eVelisPlantMode.WeeklyProg)) {
            false
        } else {
            true
        }

        return btnEnabled(enabled)
    }

    private fun getSePlantProgState(hasRemoteControl: Boolean, boostState: eButtonState, plantData: WheSePlantData): eButtonState {
        var remoteControlEnabled = false
        val remoteControlData: WheRemoteControl? =
            database.wheRemoteControlRealm.get(appState.currentGatewayId)
        if (remoteControlData != null)
            remoteControlEnabled = remoteControlData.isEnabled

        if ((currentPlant?.demandResponseType) != eDemandResponseKind.DrV2
            && (hasRemoteControl || remoteControlEnabled)) {
            return eButtonState.Invisible
        }

        if (getHasBigMonoValue().value || getBoostState().value == eButtonState.Enabled || getPowerState().value == eButtonState.Enabled) {
            return eButtonState.Deactive
        }

        // This checks the boost state passed in by the caller, separately from the stored boost
        // property tested above.
        if (boostState == eButtonState.Enabled) {
            return eButtonState.Disabled
        }
        // The value is negated twice (here and in the return), so the result is Enabled exactly
        // when the mode is Program, P1, P2 or P1P2.
        val enabled = !((plantData.mode == eSePlantMode.Program)
            || (plantData.mode == eSePlantMode.P1)
            || (plantData.mode == eSePlantMode.P2)
            || (plantData.mode == eSePlantMode.P1P2))

        return btnEnabled(!enabled)
    }

    private fun getMedPlantProgState(hasRemoteControl: Boolean, heatPumpState: eButtonState, hemTouState: eButtonState?): eButtonState {
        var remoteControlEnabled = false
        val remoteControlData: WheRemoteControl? =
            database.wheRemoteControlRealm.get(appState.currentGatewayId)
        if (remoteControlData != null)
            remoteControlEnabled = remoteControlData.isEnabled

        val wheMedPlantData = database.wheMedPlantDataRealm.get(appState.currentGatewayId)
        // Visible only under DrV2 demand response or when no remote control is present on either
        // source.
        if ((currentPlant?.demandResponseType) == eDemandResponseKind.DrV2
            || (!hasRemoteControl && !remoteControlEnabled)) {

            // A big mono value or an enabled heat pump returns Deactive before any time-of-use
            // state is considered.
            if (getHasBigMonoValue().value || heatPumpState == eButtonState.Enabled) {
                return eButtonState.Deactive
            }

            if (hemTouState != null) {
                if (heatPumpState == eButtonState.Enabled) {
                    if ((currentPlant?.demandResponseType) == eDemandResponseKind.Pilot
                        && getMatrixDemandResponse().value != null
                        && getMatrixDemandResponse().value?.first == false
                        && getMatrixDemandResponse().value?.second != eOptStatus.ConsentNotFound
                        && (wheMedPlantData?.mode == eMedPlantMode.Program
                                || (if (wheMedPlantData != null) wheMedPlantData.mode else null) == eMedPlantMode.ProgAutoGSWH)
                    ) {
                        return hemTouState
                    }
                } else {
                    return hemTouState
                }
            }
            // With no time-of-use state supplied, the button falls back to Disabled.
            return eButtonState.Disabled
        } else {
            return eButtonState.Invisible
        }
    }

    private fun getSlpPlantProgState(hasRemoteControl: Boolean, wheSlpPlantData: WheSlpPlantData): eButtonState {
        var remoteControlEnabled = false
        val remoteControlData: WheRemoteControl? =
            database.wheRemoteControlRealm.get(appState.currentGatewayId)
        if (remoteControlData != null)
            remoteControlEnabled = remoteControlData.isEnabled

        if ((currentPlant?.demandResponseType) == eDemandResponseKind.DrV2
            || (!hasRemoteControl && !remoteControlEnabled)) {

            if (getHasBigMonoValue().value || getBoostState().value == eButtonState.Enabled || getPowerState().value == eButtonState.Enabled) {
                return eButtonState.Deactive
            }

            // A time-of-use tariff active on a UsV1 plant blocks programming the same way boost
            // does.
            if (getHemTouEnabled().value != null && getHemTouEnabled().value!! && currentPlant?.touKind == eTouKind.UsV1) {
                return eButtonState.Deactive
            }

            // Holiday in effect greys the button out (Disabled) rather than marking it Deactive.
            if (getBoostState().value == eButtonState.Enabled || getHolidayState().value == eButtonState.Enabled) {
                return eButtonState.Disabled
            }
            // The double negation reduces to Enabled only when plantMode is Program, and Disabled
            // for every other mode.
            return btnEnabled(!(wheSlpPlantData.plantMode != eSlpPlantMode.Program))
        } else {
            return eButtonState.Invisible
        }
    }


    /**
     * With no current plant this returns the default date-time from DateHelper instead of failing.
     */
    override fun localTime(): LocalDateTime {
        return currentPlant?.localTime() ?: DateHelper.getDefaultLocalDateTime()
    }

    private fun isNight(): Boolean {
        // Without a current plant, night mode is always reported as false.
        currentPlant?.let {
            return appSettings.isNight(it)
        } ?: return false
    }

    /**
     * The type must always match. With no models given, only the type is checked. Otherwise the
     * current model must equal at least one of them, e.g. checkWhe(t, A, B) is true for model B.
     */
    private fun checkWhe(type: eWheType, vararg model: eWheModel): Boolean {
        var result = getWheType().value == type
        if (result && model.isNotEmpty()) {
            result = false
            for (argument in model) {
                result = result || getWheModelType().value == argument
            }
        }
        return result
    }

    private fun updateKnobValue(value: Double, pulse: Boolean = false) {
        // Negative values are ignored, leaving the knob unchanged.
        if (value < 0.0) return
        // Showers plants map the value on the shower scale; every other plant type uses the
        // temperature scale.
        if (whePlantType.value == eVelisPlantType.Showers)
            getKnobPercentage().value = this.showerToPercentage(value)
        else
            getKnobPercentage().value = this.temperatureToPercentage(value)
        // The knob value is truncated, not rounded: 45.7 gives 45.
        getKnobValue().setValue(value.toInt())
        if (pulse) {
            // The pulsed percentage is 0.0000001 below the value set just above, so the pulse
            // carries a different value from the stored one.
            getKnobPercentage().pulse((if (whePlantType.value == eVelisPlantType.Showers)
                this.showerToPercentage(value) else this.temperatureToPercentage(value)) - 0.0000001
            )
            getKnobValue().pulse(value.toInt())
        }
    }


    override fun getSlpOperativeModeFilterList(isProgramMode: Boolean): MutableList<eSlpOperativeMode> {
        // This works on a new mutable copy, so removals never touch the source options. Models not
        // matched below get the options unfiltered.
        val filteredSlpOperativeModeOptions: MutableList<eSlpOperativeMode> = getSlpOperativeModeOptions().value.toMutableList()

        if (isProgramMode) {
            // Auto and HcHp are never offered in program mode. HPWH is the only model that can
            // re-add HcHp, and only when the SlpHcHpMode setting is nonzero.
            filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Auto)
            filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.HcHp)
            when (currentPlant?.wheModelType) {
                eWheModel.GBoiler, eWheModel.GBgCondensing -> {
                    filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Electric)
                    filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Fast)
                }
                eWheModel.HPWHAustralia -> {
                    filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Electric)
                    filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Fast)
                    filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.GreenPlus)
                }
                eWheModel.HPWH -> {
                    filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Electric)
                    filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Comfort)
                    // Any failure while reading settings, including a missing settings result, is
                    // swallowed. HcHp then stays out of the program-mode list.
                    try {
                        val whePlantSettings = database.whePlantSettingRealm.where(appState.currentGatewayId)
                        val hcHpMode: WhePlantSetting? =
                            whePlantSettings!!.firstOrNull() { it.settingId == eWhePlantSettingId.SlpHcHpMode }
                        if (hcHpMode != null && hcHpMode.value != 0.0) {
                            filteredSlpOperativeModeOptions.add(eSlpOperativeMode.HcHp)
                        }
                    } catch (e: Exception) {
                    }
                }

                else -> {}
            }
        } else {
            if (currentPlant?.wheModelType == eWheModel.HPWH) {
                filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Electric)
                filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Fast)
                filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Comfort)
                // On failure here the removal is skipped, so HcHp stays in the list even when the
                // setting is off.
                try {
                    val whePlantSettings = database.whePlantSettingRealm.where(appState.currentGatewayId)
                    val hcHpMode: WhePlantSetting? =
                        whePlantSettings!!.firstOrNull() { it.settingId == eWhePlantSettingId.SlpHcHpMode }
                    if (hcHpMode == null || hcHpMode.value == 0.0) {
                        filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.HcHp)
                    }
                } catch (e: Exception) {
                }
            } else if (currentPlant?.wheModelType == eWheModel.HPWHAustralia) {
                filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.HcHp)
                filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Electric)
                filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Fast)
                filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.GreenPlus)
            } else if (currentPlant?.wheModelType == eWheModel.Ducted) {
                filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Comfort)
                try {
                    val whePlantSettings = database.whePlantSettingRealm.where(appState.currentGatewayId)
                    val hcHpMode: WhePlantSetting? =
                        whePlantSettings!!.firstOrNull() { it.settingId == eWhePlantSettingId.SlpHcHpMode }
                    if (hcHpMode == null || hcHpMode.value == 0.0) {
                        filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.HcHp)
                    }
                } catch (e: Exception) {
                }
            }
        }

        return filteredSlpOperativeModeOptions
    }

    /**
     * Any entity change, whatever its type, triggers a full refresh.
     */
    override fun onEntityAddedOrUpdated(entity: IEntity) {
        refresh()
    }

    override fun getComfortTemperature(): ObservableProperty<Int> {
        return comfortTemperature
    }

    override fun getAutoPowerOffState(): ObservableProperty<eButtonState> {
        return autoPowerOffState
    }

    override fun getAutoPowerOffTime(): ObservableProperty<Int> {
        return autoPowerOffTime
    }

    override fun getBoostState(): ObservableProperty<eButtonState> {
        return boostState
    }

    override fun getCurrentTimeProgSliceTemperature(): ObservableProperty<Int> {
        return currentTimeProgSliceTemperature
    }

    override fun getCurrentTimeProgSliceUntil(): ObservableProperty<LocalDateTime> {
        return currentTimeProgSliceUntil
    }

    override fun getEcoState(): ObservableProperty<eButtonState> {
        return ecoState
    }

    override fun getHasBigMonoValue(): ObservableProperty<Boolean> {
        return hasBigMonoValue
    }

    override fun getHasMultiPower(): ObservableProperty<Boolean> {
        return hasMultiPower
    }

    /**
     * Always reports virtual zones, regardless of the current plant.
     */
    override fun getHasVirtualZones(): Boolean {
        return true
    }

    override fun getHeatPreventing(): ObservableProperty<Boolean> {
        return heatPreventing
    }

    override fun getHeatRequest(): ObservableProperty<Boolean> {
        return heatRequest
    }

    override fun getHemPeakMgmtAndSelfConsSupported(): ObservableProperty<Int> {
        return hemPeakMgmtAndSelfConsSupported
    }

    override fun getHemPeakMgmtEnabled(): ObservableProperty<Boolean> {
        return hemPeakMgmtEnabled
    }

    override fun getHemPeakMgmtKnob(): ObservableProperty<Boolean> {
        return hemPeakMgmtKnob
    }

    override fun getHemPeakMgmtState(): ObservableProperty<Int> {
        return hemPeakMgmtState
    }

    override fun getHemSelfConEnabled(): ObservableProperty<Boolean> {
        return hemSelfConEnabled
    }

    override fun getHemSelfConsumptionKnob(): ObservableProperty<Boolean> {
        return hemSelfConsumptionKnob
    }

    override fun getHemSelfConsumptionState(): ObservableProperty<Int> {
        return hemSelfConsumptionState
    }

    override fun getHemTouEnabled(): ObservableProperty<Boolean> {
        return hemTouEnabled
    }

    override fun getHemTouState(): ObservableProperty<eHemTouState> {
        return hemTouState
    }

    override fun getHolidayState(): ObservableProperty<eButtonState> {
        return holidayState
    }

    override fun getHolidayUntil(): ObservableProperty<LocalDateTime> {
        return holidayUntil
    }

    override fun getHomeKnobHandlerState(): ObservableProperty<KnobHandlerState> {
        return homeKnobHandlerState
    }

    override fun getIMemoryState(): ObservableProperty<eButtonState> {
        return iMemoryState
    }

    override fun getKnobCircleVisible(): ObservableProperty<Boolean> {
        return knobCircleVisible
    }

    override fun getKnobEnabled(): ObservableProperty<Boolean> {
        return knobEnabled
    }
}
