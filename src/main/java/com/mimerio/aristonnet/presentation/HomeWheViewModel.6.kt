package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.data.local.models.WheStepItem
import com.mimerio.aristonnet.data.local.models.eSePlantMode
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.interfaces.IHomeWheViewModel
import org.koin.core.component.KoinComponent

class HomeWheViewModel : VwModelBase(),
                         KoinComponent,
                         IHomeWheViewModel,
                         IPercToTempStrategyContext {

    private var currentPlant: WhePlant? = null
    enum class eVelisPlantType {
        Showers,
        SuperEfficient,
        Med,
        SplitLongPipe
    }
    override var isBoostModeOn = ObservableProperty(false)
    override var isOn = ObservableProperty(true)
    override var showers = ObservableProperty(ShowersInfo())
    override var progState = ObservableProperty(eButtonState.Invisible)
    override var isAntilegionellaOn = ObservableProperty(false)
    private var whePlantType = ObservableProperty(eVelisPlantType.Med)

    private var settings: List<WhePlantSetting> = emptyList()
    private var funcSteps: List<WheStepItem> = emptyList()

    class InfoLabelsVisibility(
        var left: Boolean,
        var right: Boolean) {
        // Either side shown makes this true; bar needs both.
        val hidden
            get() = this.left || this.right
        val bar
            get() = this.left && this.right
    }
    enum class eButtonState  {
        Invisible,
        Deactive,
        Disabled,
        Enabled
    }

    private fun refreshSuperEfficientPlant() {
        whePlantType.value = eVelisPlantType.SuperEfficient
        val plantData = database.wheSePlantDataRealm.get(appState.currentGatewayId)
        val hasRemoteControl = checkRemoteControl(plantData?.mode == eSePlantMode.RemoteControl)

        // A super-efficient plant never shows these four buttons, whether on or off.
        autoPowerOffState.value = eButtonState.Invisible
        nightState.value = eButtonState.Invisible
        holidayState.value = eButtonState.Invisible
        manualState.value = eButtonState.Invisible
        // Missing plant data counts as off, so only the ON button stays usable.
        isOn.value = plantData?.on?: false

        if (!isOn.value) {
            // not running: hide all buttons except ON; show water temperature
            boostState.value = eButtonState.Invisible
            ecoState.value = eButtonState.Invisible
            iMemoryState.value = eButtonState.Invisible
            progState.value = eButtonState.Invisible
            showInfoLabels.value = InfoLabelsVisibility(false, false)
            // With the plant off, missing data shows -1 here, while the running branch falls back
            // to 0.
            temperatureWater.value = plantData?.waterTemperature?.toInt() ?: -1
            isAntilegionellaOn.value = false   // reset antilegionella
        } else {
            showInfoLabels.value = InfoLabelsVisibility(true, false)
            knobHandlerEnabled.value = true
            isAntilegionellaOn.value = plantData?.antilegionellaRunning?: false
            heatRequest.value = plantData?.heatRequest ?: false
            var plantMode = plantData?.mode
            boostState.value = btnEnabled(plantMode == eSePlantMode.BoostPermanent ||
                    plantMode == eSePlantMode.BoostTemporary)

            isBoostModeOn.value = plantMode == eSePlantMode.BoostPermanent || plantMode == eSePlantMode.BoostTemporary

            if (boostState.value == eButtonState.Enabled) {
                // when BOOST is active: only BOOST can be used; others are deactive or disabled
                ecoState.value = eButtonState.Deactive
                // During BOOST, iMemory is Deactive without the big mono value and Disabled with
                // it; hasBigMonoValue must be set or this throws.
                iMemoryState.value = if (!hasBigMonoValue.value!!) eButtonState.Deactive else eButtonState.Disabled
                progState.value = if (plantData != null) {
                    getSePlantProgState(hasRemoteControl, boostState.value!!,plantData)
                } else {
                    eButtonState.Invisible
                }
            } else {
                ecoState.value = btnEnabled(plantMode == eSePlantMode.Green)
                iMemoryState.value = btnEnabled(!hasBigMonoValue.value!! && plantMode == eSePlantMode.Imemory)
                progState.value = if (plantData != null) {
                    getSePlantProgState(hasRemoteControl, boostState.value!!,plantData)
                } else {
                    eButtonState.Invisible
                }

            }

            // temps
            var minTemp = currentPlant?.minTemperature ?: 0.0
            var maxTemp = settings.firstOrNull { it.settingId == eWhePlantSettingId.SeMaxSetpointTemperature }?.value
            val maxTempGreen = settings.firstOrNull { it.settingId == eWhePlantSettingId.SeMaxGreenSetpointTemperature }?.value
            // In ECO the green maximum replaces the normal one even when that setting is absent,
            // so the one-degree fallback then applies.
            if (ecoState.value == eButtonState.Enabled) {
                maxTemp = maxTempGreen
            }
            temperatureWater.value = plantData?.waterTemperature?.toInt() ?: 0
            // A missing max setting collapses the range to one degree above the minimum, e.g. min
            // 40.0 gives 40.0..41.0.
            temperatureRange.value = Range(minTemp, maxTemp?:minTemp+1.0)
            if (isAntilegionellaOn.value && ecoState.value == eButtonState.Enabled) {
                temperatureSetPoint.value = plantData?.requestedTemperature?.toInt() ?: 0
            } else {
                temperatureSetPoint.value = plantData?.requestedTemperature?.toInt() ?: 0
            }

            // calculate showers
            val calculator = getCalculatorFactory().create(appState.currentGatewayId)
            showers.value = ShowersInfo().apply {
                ready = plantData?.availableShowers ?: 0
                // Without a calculator for this gateway, no showers are counted as in preparation.
                inPreparation = calculator?.showersFromTemperature(temperatureSetPoint.value!!.toInt())?:0
                // funcSteps must hold at least one step by this point; last() throws on the
                // initial empty list, and its y value gives the maximum shower count.
                max = funcSteps.last().y.toInt()
            }

            // The knob follows the set point just assigned, not the measured water temperature.
            updateKnobValue(temperatureSetPoint.value!!.toInt().toDouble())
            }
    }

}
