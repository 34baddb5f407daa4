package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eSlpHpState
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eSlpPlantMode
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.operations.TurnOnAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedTurnOffAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedTurnOnAsyncOperation
import com.mimerio.aristonnet.operations.whe.ReloadHomeVelisDataAsyncOperation
import com.mimerio.aristonnet.operations.whe.SeTurnOffAsyncOperation
import com.mimerio.aristonnet.operations.whe.SeTurnOnAsyncOperation
import com.mimerio.aristonnet.operations.whe.SlpTurnOffAsyncOperation
import com.mimerio.aristonnet.operations.whe.SlpTurnOnAsyncOperation
import com.mimerio.aristonnet.operations.whe.TurnOffAsyncOperation
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.interfaces.IHomeWheViewModel

import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime

import org.koin.core.component.KoinComponent

class HomeWheViewModel: VwModelBase(), KoinComponent, IHomeWheViewModel, IPercToTempStrategyContext {

    //----------------------------------------
    // enums
    //----------------------------------------
    @Suppress("EnumEntryName")
    enum class eVelisPlantType {
        Showers, SuperEfficient, Med, SplitLongPipe
    }

    @Suppress("EnumEntryName")
    enum class eButtonState {
        Invisible,
        Deactive,
        Disabled,
        Enabled,
    }

    //----------------------------------------
    // classes
    //----------------------------------------
    class InfoLabelsVisibility(var left: Boolean, var right: Boolean) {
        /**
         * True only when both labels are visible.
         */
        val bar get() = left && right
        /**
         * True when at least one label is visible.
         */
        val hidden get() = left || right
    }

    //----------------------------------------
    // commands
    //----------------------------------------
    override lateinit var reload: IMvvmCommand

    //----------------------------------------
    // properties
    //----------------------------------------
    override var isOn: ObservableProperty<Boolean>
    override var progState: ObservableProperty<eButtonState>
    override var holidayState: ObservableProperty<eButtonState>
    override var holidayUntil: ObservableProperty<LocalDateTime>
    override var remoteControlEnabled: ObservableProperty<Boolean>
    override var isAntilegionellaOn: ObservableProperty<Boolean>
    override var isBoostModeOn: ObservableProperty<Boolean>
    private lateinit var whePlantType: ObservableProperty<eVelisPlantType>

    //----------------------------------------
    // private functions
    //----------------------------------------
    private fun refreshSplitLongPipePlant() {
        // Set first so turnOnOff picks the split-long-pipe operations.
        this.whePlantType.value = eVelisPlantType.SplitLongPipe

        val plantData = getDatabase().getWheSlpPlantDataRealm().get(this.getAppState().getCurrentGatewayId())
        val checkRemoteControl = this.checkRemoteControl(false)
        val plantSettings = getDatabase().getWhePlantSettingRealm().where(plantData?.getGatewayId() ?: "")
        val hcHpSetting = plantSettings?.find { it.settingId == eWhePlantSettingId.SlpHcHpMode }
        val localTime = localTime()

        this.hemPeakMgmtState.value = plantData?.getHemPeakManagementState()
        this.hemSelfConsumptionState.value = plantData?.getHemSelfConsumptionState()
        // Holiday stays enabled through its last day, because the date is compared with today's
        // date from local time and equality counts.
        this.holidayState.value = btnEnabled(plantData?.getHolidayUntil() != null && plantData.getHolidayUntil()!! >= DateHelper.date(localTime))
        // Enabled implies a non-null date from the check above. Otherwise the picker defaults to
        // today.
        this.holidayUntil.value = if (this.holidayState.value == eButtonState.Enabled) plantData?.getHolidayUntil()!! else DateHelper.date(localTime)
        this.isOn.value = plantData?.getOn() ?: false
        this.hemTouState.value = plantData?.getHemTouState()
        this.hemTouEnabled.value = plantData?.getHemTouEnabled()

        // These buttons belong to other plant types and are never shown for this one.
        this.powerState.value = eButtonState.Invisible
        this.iMemoryState.value = eButtonState.Invisible
        this.nightState.value = eButtonState.Invisible
        this.autoPowerOffState.value = eButtonState.Invisible
        this.autoPowerOffTime.value = null
        this.ecoState.value = eButtonState.Invisible
        this.showInfoLabels.value = InfoLabelsVisibility(false, false)

        // When off, this returns before the operative modes, remote control, range and set point
        // are updated, so those keep their previous values.
        if (this.isOn.value == false) {
            this.holidayState.value = eButtonState.Invisible
            this.boostState.value = eButtonState.Invisible
            this.manualState.value = eButtonState.Invisible
            this.progState.value = eButtonState.Invisible
            // A missing reading shows -1 while off, unlike the 0 fallback used when on.
            this.temperatureWater.value = plantData?.getWaterTemperature()?.toInt() ?: -1
            this.isAntilegionellaOn.value = false
            return
        }

        this.boostState.value = btnEnabled(plantData?.getBoostOn() ?: false)
        this.hemTouState.value = plantData?.getHemTouState()
        this.hemTouEnabled.value = plantData?.getHemTouEnabled()
        // Boost wins over holiday. Holiday only applies when boost is off, and then it hides every
        // other button and locks the knob.
        if (this.boostState.value == eButtonState.Enabled) {
            this.knobHandlerEnabled.value = true
            this.manualState.value = eButtonState.Deactive
            // Without plant data the programme button is hidden.
            this.progState.value = if (plantData == null) eButtonState.Invisible else this.getSlpPlantProgState(checkRemoteControl, plantData)
        }
        else if (this.holidayState.value == eButtonState.Enabled) {
            this.knobHandlerEnabled.value = false
            this.boostState.value = eButtonState.Invisible
            this.manualState.value = eButtonState.Invisible
            this.progState.value = eButtonState.Invisible
        }
        else {
            this.knobHandlerEnabled.value = true
            this.manualState.value = btnEnabled(plantData?.getPlantMode() == eSlpPlantMode.Manual)
            this.progState.value = if (plantData == null) eButtonState.Invisible else this.getSlpPlantProgState(checkRemoteControl, plantData)
        }

        // Follows the branches above: holiday forces boost to Invisible, so this is false then.
        this.isBoostModeOn.value = this.boostState.value == eButtonState.Enabled

        val operativeModes = eSlpOperativeMode.entries.toMutableList()
        // HcHp is offered only when its setting exists and is non-zero.
        if (hcHpSetting == null || hcHpSetting.value == 0.0) operativeModes.remove(eSlpOperativeMode.HcHp)
        // Electric is kept only for the listed models.
        if (this.wheModelType.value != eWheModel.SlpBigMono && this.wheModelType.value != eWheModel.BigMonoUSAJA13 && this.wheModelType.value != eWheModel.Med && this.wheModelType.value != eWheModel.BigMonoUSAJA13BuilderModel && this.wheModelType.value != eWheModel.TopConnection) operativeModes.remove(eSlpOperativeMode.Electric)
        // GreenPlus is kept only for HPWH and Ducted models.
        if (this.wheModelType.value != eWheModel.HPWH && this.wheModelType.value != eWheModel.Ducted) operativeModes.remove(eSlpOperativeMode.GreenPlus)
        // The list is reassigned only when its contents differ from the current options.
        if (this.slpOperativeModeOptions.value.toList() != operativeModes) this.slpOperativeModeOptions.value = operativeModes
        this.slpOperativeModeActive.value = plantData?.getOperativeMode()

        // Needs the Htp brand, the plant on and a demand-response setting above 0. A missing
        // setting counts as 0.
        this.remoteControlEnabled.value = this.appSettings.getBrand() == eBrand.Htp && this.isOn.value && (plantSettings?.find { it.settingId == eWhePlantSettingId.BigMonoDomandRespondEnabled }?.value ?: 0.0) > 0
        // Missing min or max settings default to 0.0, which gives a 0..0 range.
        val minSetupTemperature = plantSettings?.find { it.settingId == eWhePlantSettingId.SlpMinSetpointTemperature }?.value ?: 0.0
        val maxSetupTemperature = plantSettings?.find { it.settingId == eWhePlantSettingId.SlpMaxSetpointTemperature }?.value ?: 0.0
        this.temperatureWater.value = minOf(plantData?.getWaterTemperature()?.toInt() ?: 0, plantData?.getWaterTemperature()?.toInt() ?: 0)
        this.temperatureSetPoint.value = minOf(plantData?.getWaterTemperature()?.toInt() ?: 0, plantData?.getComfortTemperature()?.toInt() ?: 0)
        this.temperatureRange.value = Range(minSetupTemperature, maxSetupTemperature)
        // Reads the set point assigned just above, so this check must stay before the set point is
        // reassigned to the comfort temperature.
        this.isAntilegionellaOn.value = plantData?.getHpState() == eSlpHpState.AntilegionellaOn && this.temperatureWater.value < this.temperatureSetPoint.value
        // Heat is requested only while on and not on holiday, and only when the heat pump is
        // heating or antilegionella is running.
        this.heatRequest.value = this.isOn.value && this.holidayState.value != eButtonState.Enabled && (plantData?.getHpState() == eSlpHpState.Heating || this.isAntilegionellaOn.value)
        // The set point is replaced by the comfort temperature only after the antilegionella and
        // heat-request checks have read the earlier value, so moving this line up changes both
        // results.
        this.temperatureSetPoint.value = plantData?.getComfortTemperature()?.toInt() ?: 0
        this.comfortTemperature.value = plantData?.getComfortTemperature()?.toInt() ?: 0
        this.reducedTemperature.value = plantData?.getReducedTemperature()?.toInt() ?: 0
        this.hemSelfConEnabled.value = plantData?.isHemSelfConsumptionEnabled()
        this.hemPeakMgmtEnabled.value = plantData?.isHemPeakManagementEnabled()
        this.updateKnobValue(this.temperatureSetPoint.value.toDouble())
    }

    //----------------------------------------
    // override functions
    //----------------------------------------
    override fun turnOnOff() {
        getViewModelScope().launch {
        }

        // The check is exhaustive, so a new plant type needs its own branch. A plant that is on
        // gets the turn-off operation, otherwise the turn-on one.
        val operation = when(whePlantType.value) {
            eVelisPlantType.Showers -> if (this.isOn.value) TurnOffAsyncOperation(getAppState().takeSnapshot()) else TurnOnAsyncOperation(getAppState().takeSnapshot())
            eVelisPlantType.Med -> if (this.isOn.value) MedTurnOffAsyncOperation(getAppState().takeSnapshot()) else MedTurnOnAsyncOperation(getAppState().takeSnapshot())
            eVelisPlantType.SuperEfficient -> if (this.isOn.value) SeTurnOffAsyncOperation(getAppState().takeSnapshot()) else SeTurnOnAsyncOperation(getAppState().takeSnapshot())
            eVelisPlantType.SplitLongPipe -> if (this.isOn.value) SlpTurnOffAsyncOperation(getAppState().takeSnapshot()) else SlpTurnOnAsyncOperation(getAppState().takeSnapshot())
        }
        this.executeOperation(operation)
    }

    override suspend fun reload() {
        // Skips the call while a reload is running. The flag is cleared only after the queued task
        // completes.
        if (this.reload.running.value) return
        reload.running.value = true
        val operation = ReloadHomeVelisDataAsyncOperation(getAppState().takeSnapshot(), true)
        getOperationQueue().enqueue(operation)
        operation.task.await()
        this.reload.running.value = false
    }

}
