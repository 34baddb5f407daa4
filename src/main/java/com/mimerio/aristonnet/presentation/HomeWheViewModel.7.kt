package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.data.local.models.WheStepItem
import com.mimerio.aristonnet.data.local.models.eDemandResponseKind
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.local.models.eMultiPowerOption
import com.mimerio.aristonnet.data.local.models.eOptStatus
import com.mimerio.aristonnet.data.local.models.eWheMarketDto
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.interfaces.IHomeWheViewModel
import org.koin.core.component.KoinComponent

class HomeWheViewModel() : VwModelBase(), KoinComponent, IHomeWheViewModel,
    IPercToTempStrategyContext {

    /**
     * bar is true only when both labels are shown; hidden is true when at least one is shown.
     */
    class InfoLabelsVisibility(var left: Boolean, var right: Boolean) {
        val bar: Boolean
            get() {
                return left && right
            }

        val hidden: Boolean
            get() {
                return left || right
            }
    }

    enum class eButtonState {
        Invisible,
        Deactive,
        Disabled,
        Enabled
    }

    enum class eVelisPlantType {
        Showers,
        SuperEfficient,
        Med,
        SplitLongPipe
    }

    private var currentPlant: WhePlant? = null
    lateinit var isMultiPowerModeOn: ObservableProperty<Boolean>
    private lateinit var whePlantType: ObservableProperty<eVelisPlantType>
    lateinit var isBoostModeOn: ObservableProperty<Boolean>
        private set
    lateinit var isOn: ObservableProperty<Boolean>
        private set
    lateinit var hasMultiPower: ObservableProperty<Boolean>
        private set
    lateinit var multiPowerOption: ObservableProperty<Int?>
        private set
    lateinit var temperatureReachedIn: ObservableProperty<Int>
        private set
    private lateinit var remainingTime: ObservableProperty<TimeSpan>
    lateinit var isAntilegionellaOn: ObservableProperty<Boolean>
        private set
    lateinit var hemPeakMgmtState: ObservableProperty<Int?>
        private set
    lateinit var showers: ObservableProperty<ShowersInfo>
        private set
    private lateinit var settings: List<WhePlantSetting>
    private lateinit var funcSteps: List<WheStepItem>
    /**
     * Rebuilds the Velis Med view state from the stored plant data for the current gateway. With
     * no stored data the plant is treated as off.
     */
    private fun refreshMedPlant() {//Velis Med
        whePlantType.value = eVelisPlantType.Med

        iMemoryState.value = eButtonState.Invisible
        nightState.value = eButtonState.Invisible
        holidayState.value = eButtonState.Invisible

        val medPlantData = getDatabase().wheMedPlantDataRealm[getAppState().currentGatewayId]

        hemPeakMgmtState.value = medPlantData?.hemPeakManagementState
        hemSelfConsumptionState.value = medPlantData?.hemSelfConsumptionState

        // isOn is true only when data exists and reports on, so the on branch below always has
        // data to read.
        isOn.value = (medPlantData != null) && medPlantData.on

        // multiPowerOption is left unchanged when multi-power is unavailable.
        hasMultiPower.value = isOn.value && currentPlant?.hasMultiPower == true
        if (hasMultiPower.value) {
            multiPowerOption.value = if (medPlantData?.multiPowerOption != null) medPlantData.multiPowerOption?.value else eMultiPowerOption.Off.value
        }

        val hasRemoteControl = checkRemoteControl(medPlantData?.mode === eMedPlantMode.ExternalControl)
        var wheMarket = eWheMarketDto.Undefined
        // With no market setting the market stays Undefined. A stored ordinal that matches no
        // market makes first() throw, which is logged below and also leaves Undefined.
        try {
            // The market setting holds the ordinal of the market entry
            wheMarket = getDatabase().whePlantSettingRealm.where(medPlantData?.gatewayId ?: "")?.firstOrNull { it.settingId === eWhePlantSettingId.WheMarket }?.value?.toInt()?.let { eWheMarketDto.values().first { m -> m.ordinal == it } }
                ?: eWheMarketDto.Undefined
        } catch (e: Exception) {
            LoggerUtils.error("HomeWheViewModel", "Exception in refreshMedPlant " + e.stackTraceToString())
        }

        if (!isOn.value) {
            boostState.value = eButtonState.Invisible

            powerState.value = eButtonState.Invisible
            progState.value = eButtonState.Invisible
            smartOffState.value = eButtonState.Invisible
            manualState.value = eButtonState.Invisible
            ecoState.value = eButtonState.Invisible

            autoPowerOffState.value = eButtonState.Invisible

            showInfoLabels.value = InfoLabelsVisibility(true, false)

            // -1 stands for an unknown water temperature.
            temperatureWater.value = medPlantData?.waterTemperature?.toInt() ?: -1

            isAntilegionellaOn.value = false
            val calculatorUtils = calculatorFactory.create(getAppState().currentGatewayId)
            showers.value = ShowersInfo().apply {
                ready = medPlantData?.availableShowers ?: 0
                // The setpoint is not refreshed while off, so this uses the last known setpoint. A
                // missing calculator gives 0.
                inPreparation = (calculatorUtils?.showersFromTemperature(temperatureSetPoint.value) ?: 0)
                // funcSteps must not be empty, or last() throws. The maximum is the y of the final
                // step.
                max = funcSteps.last().y.toInt()
            }
        } else {
            showInfoLabels.value = InfoLabelsVisibility(true, true)

            knobHandlerEnabled.value = true

            var boostStatus = btnEnabled(medPlantData?.mode == eMedPlantMode.Boost)

            isAntilegionellaOn.value = medPlantData != null && medPlantData.antilegionellaRunning && medPlantData.on
            heatRequest.value = medPlantData != null && medPlantData.heatRequest && medPlantData.on
            isBoostModeOn.value = medPlantData?.mode == eMedPlantMode.Boost
            var autoPowerStatus = btnEnabled(medPlantData?.powerOptionOn ?: false)
            var autoPowerOffTime: Int? = null
            var smartOffStatus = eButtonState.Deactive

            // While boost, auto power or multi-power is active, the demand response, smart-off and
            // timer handling is skipped. smartOffStatus stays Deactive and the timer stays null.
            if (boostStatus != eButtonState.Enabled && autoPowerStatus != eButtonState.Enabled && !isMultiPowerModeOn.value) {
                val progIsEnabled = btnEnabled(medPlantData != null && !medPlantData.ecoActive && WheMedPlantData.VelisPlantMedHelper.isWeeklyOrDailyProg(medPlantData.mode))
                progState.value = getMedPlantProgState(hasRemoteControl, boostStatus, progIsEnabled)
                manualState.value = btnEnabled(medPlantData != null && !medPlantData.ecoActive && medPlantData.mode === eMedPlantMode.Manual)
                ecoState.value = btnEnabled(medPlantData != null && medPlantData.ecoActive && medPlantData.mode !== eMedPlantMode.Boost)
                if (currentPlant?.demandResponseType !== eDemandResponseKind.DrV2 && currentPlant?.demandResponseType !== eDemandResponseKind.Pilot) {
                    // External control, or a demand response with consent, hides the programme button
                    if (medPlantData?.mode === eMedPlantMode.ExternalControl) {
                        progState.value = eButtonState.Invisible
                    } else if (matrixDemandResponse.value != null) {
                        // The programme button stays visible only when no consent was found.
                        if (matrixDemandResponse.value?.second != eOptStatus.ConsentNotFound) {
                            progState.value = eButtonState.Invisible
                        }
                    }
                    if (medPlantData?.mode === eMedPlantMode.ExternalControl && !medPlantData.ecoActive) {
                        manualState.value = eButtonState.Enabled
                    }
                } else if (currentPlant?.demandResponseType === eDemandResponseKind.Pilot && matrixDemandResponse.value != null && matrixDemandResponse.value?.first == true && matrixDemandResponse.value?.second != eOptStatus.ConsentNotFound) {
                    // An opted-in Pilot plant is moved from programme to manual mode
                    if (medPlantData?.mode === eMedPlantMode.Program) {
                        // This refresh also writes the new mode to the database. The button states
                        // above were computed from the mode before this change.
                        medPlantData?.mode = eMedPlantMode.Manual
                        getDatabase().wheMedPlantDataRealm.addOrUpdate(medPlantData)
                    }
                }
                smartOffStatus = btnEnabled(medPlantData?.mode === eMedPlantMode.AutoPowerOff)
                autoPowerOffTime = medPlantData?.autoPowerOffTimer
            } else {
                // Throws if there is no plant data. The isOn check above keeps that from happening
                // here.
                val progState = btnEnabled(!medPlantData!!.ecoActive && WheMedPlantData.VelisPlantMedHelper.isWeeklyOrDailyProg(medPlantData.mode))
                this.progState.value = getMedPlantProgState(hasRemoteControl, boostStatus, progState)
                manualState.value = btnEnabled(!medPlantData.ecoActive && medPlantData.mode === eMedPlantMode.Manual)
                ecoState.value = btnEnabled(medPlantData.ecoActive && medPlantData.mode !== eMedPlantMode.Boost)
            }

            when {
                // Branches are tried in order and the first match wins, so the model-specific
                // checks must stay ahead of the catch-all further down.
                checkWhe(eWheType.PowerRussis, eWheModel.PowerRussis4) && wheMarket === eWheMarketDto.MktRu -> {
                    boostStatus = eButtonState.Invisible
                    smartOffStatus = eButtonState.Invisible
                }
                // Gswh has its own programme and smart-off modes, which replace the states
                // computed above.
                checkWhe(eWheType.Med, eWheModel.Gswh) -> {
                    boostStatus = eButtonState.Invisible
                    autoPowerStatus = eButtonState.Invisible
                    smartOffStatus = eButtonState.Invisible
                    progState.value = btnEnabled(medPlantData?.mode === eMedPlantMode.ProgAutoGSWH)
                    this.smartOffState.value = btnEnabled(medPlantData?.mode === eMedPlantMode.SmartOffGSWH)
                    ecoState.value = eButtonState.Invisible
                }
                checkWhe(eWheType.VelisThree, eWheModel.EwhPowerDr) -> {
                    boostStatus = eButtonState.Invisible
                    smartOffStatus = eButtonState.Invisible
                }
                checkWhe(eWheType.Andris, eWheModel.Andris18) -> {
                    smartOffStatus = eButtonState.Invisible
                    autoPowerStatus = eButtonState.Invisible
                }
                !checkWhe(eWheType.PowerRussis) && !checkWhe(eWheType.VelisThree, eWheModel.EwhPowerDr) -> {
                    if (checkWhe(eWheType.VelisThreeUcraina) || checkWhe(eWheType.Med, eWheModel.Quadris) || checkWhe(eWheType.Andris, eWheModel.AndrisLux) || checkWhe(eWheType.Med, eWheModel.MedDemandResponse) || checkWhe(eWheType.VelisThree, eWheModel.EwhBoostDr)) {
                        autoPowerStatus = eButtonState.Invisible
                        smartOffStatus = eButtonState.Invisible
                    } else if (checkWhe(eWheType.Med, eWheModel.Omnis, eWheModel.Slim3)) {
                        boostStatus = eButtonState.Invisible
                        autoPowerStatus = eButtonState.Invisible
                    } else if (checkWhe(eWheType.VelisThree, eWheModel.VelisThreeTop)) {
                        boostStatus = eButtonState.Invisible
                        smartOffStatus = eButtonState.Invisible
                    } else if (checkWhe(eWheType.Med, eWheModel.BigEUDr)) {
                        boostStatus = eButtonState.Invisible
                        smartOffStatus = eButtonState.Invisible
                    } else {
                        boostStatus = eButtonState.Invisible
                        autoPowerStatus = eButtonState.Invisible
                        smartOffStatus = eButtonState.Invisible
                    }
                }
                else -> {
                    // Reached only by PowerRussis plants outside the Russian market case, which
                    // hide all three buttons.
                    boostStatus = eButtonState.Invisible
                    autoPowerStatus = eButtonState.Invisible
                    smartOffStatus = eButtonState.Invisible
                }
            }

            // These checks run after the when block and override its result for the listed models.
            if (wheModelType.value == eWheModel.PowerRussisDemandResponse) {
                autoPowerStatus = eButtonState.Invisible
            }
            if (wheModelType.value == eWheModel.Velis3DR) {
                // Velis3DR shows boost according to its mode even though no branch above enables
                // it.
                boostStatus = btnEnabled(medPlantData?.mode === eMedPlantMode.Boost)
                autoPowerStatus = eButtonState.Invisible
                smartOffStatus = eButtonState.Invisible
            }
            if (wheModelType.value == eWheModel.Andris17 || wheModelType.value == eWheModel.Andris18) {
                boostStatus = eButtonState.Invisible
            }
            // Runs after every override, so it uses the final boost state. An active boost
            // deactivates the other modes.
            if (boostStatus == eButtonState.Enabled) {
                progState.value = eButtonState.Deactive
                manualState.value = eButtonState.Deactive
                ecoState.value = eButtonState.Deactive
            }
            boostState.value = boostStatus

            // Replaces the earlier mode-based value, so a model whose boost is hidden reports
            // boost as off.
            isBoostModeOn.value = boostStatus == eButtonState.Enabled
            powerState.value = autoPowerStatus
            this.autoPowerOffState.value = smartOffStatus
            // Smart-off can only be Enabled through the first branch, where the timer was read. In
            // every other case the timer reported is 0.
            this.autoPowerOffTime.value = if (smartOffStatus != eButtonState.Enabled) 0 else autoPowerOffTime
            val minTemperature = currentPlant?.minTemperature ?: 0.0
            // Without the setting the range falls back to a maximum of 1.0. The minimum falls back
            // to 0.0.
            val maxTemperature = settings.firstOrNull { it.settingId === eWhePlantSettingId.MedMaxSetpointTemperature }?.value ?: 1.0
            temperatureWater.value = medPlantData?.waterTemperature?.toInt() ?: -1

            // Only for Andris18 and Slim3 on Andris: true unless antilegionella is running or the
            // water is above 45 °C (113 °F).
            heatPreventing.value = if (wheType.value == eWheType.Andris && (wheModelType.value == eWheModel.Andris18 || wheModelType.value == eWheModel.Slim3)) !(isAntilegionellaOn.value || temperatureWater.value > (if (isCelsius) 45 else 113)) else false
            temperatureRange.value = Range(minTemperature, maxTemperature)
            // -1 stands for an unknown setpoint.
            temperatureSetPoint.value = medPlantData?.requestedTemperature?.toInt() ?: -1
            val calculatorUtils = calculatorFactory.create(getAppState().currentGatewayId)
            showers.value = ShowersInfo().apply {
                ready = medPlantData?.availableShowers ?: 0
                // Unlike the off branch, a missing calculator throws here.
                inPreparation = calculatorUtils!!.showersFromTemperature(temperatureSetPoint.value)
                max = funcSteps.last().y.toInt()
            }
            // Converts the remaining time to minutes: 1 h 25 min gives 85. The undefined sentinel
            // and a missing value both give -1.
            val rt: Int = when {
                medPlantData?.remainingTime == WhePlantData.undefinedRemainingTime -> -1
                medPlantData?.remainingTime != null -> 0 + ((medPlantData.remainingTime?.hours ?: 0) * 60) + (medPlantData.remainingTime?.minutes ?: 0)
                else -> -1
            }
            temperatureReachedIn.value = rt
            hemTouState.value = medPlantData?.hemTouState
            hemTouEnabled.value = medPlantData?.hemTouEnabled
            hemSelfConEnabled.value = medPlantData?.hemSelfConsumptionEnabled
            hemPeakMgmtEnabled.value = medPlantData?.hemPeakManagementEnabled
            // Must follow the setpoint update so the knob shows the new value.
            updateKnobValue(temperatureSetPoint.value)
        }
    }

}
