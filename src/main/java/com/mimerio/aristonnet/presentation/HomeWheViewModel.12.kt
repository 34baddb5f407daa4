package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WheSePlantData
import com.mimerio.aristonnet.data.local.models.eBigMonoDemandResponseStatus
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eHemTouState
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eSlpPlantMode
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.domain.models.eTouKind
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.domain.patterns_mvvm.eStyle
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.whe.MedSetRequestedTemperatureAsyncOperation
import com.mimerio.aristonnet.operations.whe.ReloadHomeVelisDataAsyncOperation
import com.mimerio.aristonnet.operations.whe.SeSetRequestedBoostTemperatureAsyncOperation
import com.mimerio.aristonnet.operations.whe.SeSetRequestedTemperatureAsyncOperation
import com.mimerio.aristonnet.operations.whe.SetRequestedShowersAsyncOperation
import com.mimerio.aristonnet.operations.whe.SlpSetTemperaturesAsyncOperation
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.interfaces.IHomeWheViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class HomeWheViewModel : VwModelBase(), IHomeWheViewModel, IPercToTempStrategyContext, KoinComponent {
    enum class eVelisPlantType{
        Showers,
        SuperEfficient,
        Med,
        SplitLongPipe
    }

    enum class eButtonState{
        Invisible,
        Deactive,
        Disabled,
        Enabled
    }

    private var currentPlant: WhePlant? = null

    lateinit var showToUPopup: ObservableProperty<Boolean>
        private set
    lateinit var hemTouEnabled: ObservableProperty<Boolean>
        private set
    lateinit var hemTouState: ObservableProperty<eHemTouState>
        private set
    private lateinit var whePlantType: ObservableProperty<eVelisPlantType>

    /**
     * Handles the final knob value. Checks run in a fixed order (self-consumption lock, zero
     * showers, demand response / ToU shedding, then the normal send) and each one that rejects the
     * value puts the knob back and returns.
     */
    fun handleKnobEventSuppressorSurvived(e: EventArgs<Double>) {
        // Throws if the event carries no value. The result is a var because the Med, SE and SLP
        // branches may clamp or replace it before sending.
        var result = e.data!!

        // Active self-consumption locks the setpoint: restore the knob and explain why.
        if(hemSelfConEnabled.value==true && hemSelfConsumptionState.value!=null) {
            // Only state 1 locks the setpoint; any other state falls through to the normal
            // handling.
            when(hemSelfConsumptionState.value) {
                1 -> {
                    updateKnobValue(if(whePlantType.value != eVelisPlantType.Showers) temperatureSetPoint.value.toInt() else showersSetPoint.value.toInt(), true)
                    userMessage.value = UserMessage(
                        body = getTextProvider().msgSelfcPopUpHomePageBody,
                        title = getTextProvider().msgSelfcPopUpHomePageTitle,
                        icon = eIcon.Info,
                        style = eStyle.Popup
                    )
                    return
                }
            }
        }
        // Zero showers is never sent; the knob just returns to the stored shower count.
        if(result==0.0 && whePlantType.value == eVelisPlantType.Showers) {
            updateKnobValue(showersSetPoint.value.toInt(), true)
            return
        }

        if (getWheType().value  == eWheType.SplitLongPipe || (getWheType().value  == eWheType.Med)) {
            var slpPlantData = getDatabase().getWheSlpPlantDataRealm().get(getAppState().getCurrentGatewayId())
            var medPlantData = getDatabase().getWheMedPlantDataRealm().get(getAppState().getCurrentGatewayId())
            var setting = getDatabase().getWhePlantSettingRealm().get(getAppState().getCurrentGatewayId(),eWhePlantSettingId.BigMonoDomandRespondEnabled)
            var slpData = getDatabase().getWheSlpPlantDataRealm().get(getAppState().getCurrentGatewayId())
            // Active only when the setting's value is exactly 1.0 and the SLP status is one of the
            // three shedding levels; a missing setting or missing SLP data means inactive.
            var active = setting != null && slpData != null && setting?.value == 1.0 && (slpData!!.getBigMonoDemandResponseStatus() == eBigMonoDemandResponseStatus.LightShedding ||
                    slpData!!.getBigMonoDemandResponseStatus() == eBigMonoDemandResponseStatus.DeepShedding ||
                    slpData!!.getBigMonoDemandResponseStatus() == eBigMonoDemandResponseStatus.FullShedding)
            var enabledDemandResponse = slpPlantData != null && setting != null && active
            // While demand response is shedding, keep the current setpoint on the knob and briefly show the ToU popup.
            if(enabledDemandResponse == true) {
                updateKnobValue(if(whePlantType.value != eVelisPlantType.Showers) temperatureSetPoint.value.toInt() else showersSetPoint.value.toInt(), true)
                // The requested value is still sent and data is reloaded afterwards, even though
                // the knob shows the unchanged setpoint.
                val operation = SlpSetTemperaturesAsyncOperation(getAppState().takeSnapshot(), result)
                showToUPopup.value = true
                executeOperation(operation, ReloadHomeVelisDataAsyncOperation(getAppState().takeSnapshot(), true))
                viewModelScope.launch {
                    // The ToU popup is shown for 500 ms and then cleared.
                    delay(500)
                    showToUPopup.value = false
                }
                return
            }

            if(slpPlantData!=null || medPlantData!= null) {

                // Htp reads ToU flags from the SLP data, every other brand from the Med data;
                // missing data gives false and a null state.
                val hemTouEnabled = when (getAppSettings().getBrand()) {
                    eBrand.Htp -> slpPlantData?.getHemTouEnabled() ?: false
                    else -> medPlantData?.getHemTouEnabled() ?: false
                }
                val hemTouState = when (getAppSettings().getBrand()) {
                    eBrand.Htp -> slpPlantData?.getHemTouState()
                    else -> medPlantData?.getHemTouState()
                }
                // Published whether or not the shedding branch below returns.
                this.hemTouState.value = hemTouState
                this.hemTouEnabled.value = hemTouEnabled


                if (hemTouEnabled) {
                    // UsV2 ToU plants are exempt from this shedding lock.
                    if(  currentPlant?.getTouKind() != eTouKind.UsV2 && (hemTouState == eHemTouState.DeepShed ||
                                hemTouState == eHemTouState.FullShed ||
                                hemTouState == eHemTouState.LightShed )) {

                        updateKnobValue(if(whePlantType.value != eVelisPlantType.Showers) temperatureSetPoint.value.toInt() else showersSetPoint.value.toInt(), true)
                        val operation = SlpSetTemperaturesAsyncOperation(getAppState().takeSnapshot(), result)
                        showToUPopup.value = if(currentPlant?.getTouKind() == eTouKind.UsV2) {
                            false
                        } else {
                            true
                        }
                        executeOperation(operation, ReloadHomeVelisDataAsyncOperation(getAppState().takeSnapshot(), true))
                        if(showToUPopup.value== true) {
                            viewModelScope.launch {
                                delay(500)
                                showToUPopup.value = false
                            }
                        }
                        return
                    }
                }
            }
        }

        // Sends only when the program button is not Enabled and the value differs from the stored
        // setpoint. The stored temperature is truncated first, e.g. 45.6 becomes 45.0, so a knob
        // value of 45.0 sends nothing. Showers compare as whole numbers.
        if (this.progState.value!= eButtonState.Enabled && ((whePlantType.value != eVelisPlantType.Showers && temperatureSetPoint.value.toInt().toDouble() != result) || (whePlantType.value == eVelisPlantType.Showers  && showersSetPoint.value.toInt() != result.toInt()))) {

            // While boost is on, normal temperature changes are refused and the user is pointed to
            // the boost screen.
            if(this.boostState.value==eButtonState.Enabled) {
                userMessage.value = UserMessage(
                    title = getTextProvider().msgTemperatureMustBeChangedInBoostScreen,
                    icon = eIcon.Info,
                    style = eStyle.Popup
                )
                updateKnobValue(temperatureSetPoint.value.toInt(), true)
                return
            }

            // The knob shows the requested value before any clamping below.
            updateKnobValue(result, true)
            var operation: AsyncOperationBase? = when (whePlantType.value) {
                eVelisPlantType.Showers -> SetRequestedShowersAsyncOperation(getAppState().takeSnapshot(), result.toInt())
                eVelisPlantType.Med -> {
                    if(boostState.value == eButtonState.Enabled && getWheModelType().value == eWheModel.AndrisLux) {
                        manualOn()
                    }
                    var minTemp =
                        if (currentPlant?.getUmsys() ==
                            eMeasurementSystem.Metric
                        ) WheMedPlantData.MinSetpointTemperature else WheMedPlantData.MinSetpointTemperatureF

                    // At or below the minimum (Celsius or Fahrenheit by the plant's unit system),
                    // the value is raised to the minimum and the user is told. A value equal to
                    // the minimum also shows the message.
                    if (result <= minTemp) {
                        result = minTemp.toDouble()

                        userMessage.value = UserMessage(
                            title = getTextProvider().msgTemperatureCannotBeLessThanFormatted.formatMe(minTemp),
                            icon = eIcon.Info,
                            style = eStyle.Popup
                        )
                    }

                    MedSetRequestedTemperatureAsyncOperation(getAppState().takeSnapshot(), result)
                }
                eVelisPlantType.SuperEfficient -> {
                    var minTemp =
                        if (currentPlant?.getUmsys() ==
                            eMeasurementSystem.Metric
                        ) WheSePlantData.MinSetpointTemperature else WheSePlantData.MinSetpointTemperatureF

                    // first() throws if the plant has no SeMaxGreenSetpointTemperature setting;
                    // the safe call only covers a null query result.
                    var temp = getDatabase().getWhePlantSettingRealm().where(currentPlant?.gatewayId?:"")?.first {it.settingId == eWhePlantSettingId.SeMaxGreenSetpointTemperature}?.value
                    // In eco mode the value is capped at the green maximum. temp!! is reached only
                    // when eco is Enabled. The minimum check runs after this cap, so it wins if
                    // the two conflict.
                    if(ecoState.value == eButtonState.Enabled && result > temp!!) {
                        result = temp
                        userMessage.value = UserMessage(
                            title = getTextProvider().msgTemperatureCannotBeGreaterThanFormatted.formatMe(temp),
                            icon = eIcon.Info,
                            style = eStyle.Popup
                        )
                    }


                    if (result <= minTemp) {
                        result = minTemp.toDouble()

                        userMessage.value = UserMessage(
                            title = getTextProvider().msgTemperatureCannotBeLessThanFormatted.formatMe(minTemp),
                            icon = eIcon.Info,
                            style = eStyle.Popup
                        )
                    }


                    // With boost on, the value goes out as the boost temperature instead of the
                    // normal setpoint.
                    var op = when(this.boostState.value) {
                        eButtonState.Enabled -> SeSetRequestedBoostTemperatureAsyncOperation(getAppState().takeSnapshot(), result)
                        else -> SeSetRequestedTemperatureAsyncOperation(getAppState().takeSnapshot(), result)
                    }

                    op
                }
                eVelisPlantType.SplitLongPipe -> {
                    var data = getDatabase().getWheSlpPlantDataRealm().get(getAppState().getCurrentGatewayId())
                    val settings = getDatabase().getWhePlantSettingRealm().where(data?.gatewayId ?: "")
                    // Like above, first() throws when the matching setting is absent from a
                    // non-null result.
                    var minTemp = settings?.first {it.settingId == eWhePlantSettingId.SlpMinSetpointTemperature}?.value
                    var greenTemp = settings?.first {it.settingId == eWhePlantSettingId.SlpMaxGreenTemperature}?.value
                    this.hemTouState.value = data?.getHemTouState()
                    this.hemTouEnabled.value = data?.getHemTouEnabled()

                    when(boostState.value) {
                        eButtonState.Enabled -> {
                            // In boost with the plant in Program mode, the knob value is replaced
                            // by the comfort temperature. In any other boost case it is sent as
                            // is.
                            if(data != null && data.getPlantMode() == eSlpPlantMode.Program){
                                result = data.getComfortTemperature()
                            }
                        }
                        else -> {
                            // Above the green limit the requested value is still sent, only with a notice.
                            if(slpOperativeModeActive.value == eSlpOperativeMode.Green && result > greenTemp!!) {
                                userMessage.value = UserMessage(
                                    title = getTextProvider().msgTemperatureWillBeApplied.formatMe(result),
                                    icon = eIcon.Info,
                                    style = eStyle.Popup
                                )
                            } else if(result <= minTemp!! && result != temperatureSetPoint.value.toInt().toDouble()) {
                                result = minTemp!!
                                userMessage.value = UserMessage(
                                    title = getTextProvider().msgTemperatureCannotBeLessThanFormatted.formatMe(minTemp),
                                    icon = eIcon.Info,
                                    style = eStyle.Popup
                                )
                            }
                        }
                    }
                    SlpSetTemperaturesAsyncOperation(getAppState().takeSnapshot(), result)
                }
                else -> {null}
            }

            // operation is null for a plant type with no branch above.
            executeOperation(operation)
            return

        } else  if((whePlantType.value != eVelisPlantType.Showers && temperatureSetPoint.value.toInt().toDouble() != result) ||
                   (whePlantType.value == eVelisPlantType.Showers && showersSetPoint.value.toInt() != result.toInt())) {
            try {

                if((whePlantType.value != eVelisPlantType.Showers && temperatureSetPoint.value.toInt().toDouble() != result)||
                    (whePlantType.value == eVelisPlantType.Showers && showersSetPoint.value.toInt() != result.toInt())) {
                    userMessage.value = UserMessage(
                        body = getTextProvider().msgPopUpschedulingIsOn,
                        title = getTextProvider().msgTemperatureMustBeChangedInTimeProgScreen,
                        icon = eIcon.Info,
                        style = eStyle.Popup
                    )
                }
            } catch (ex: Exception) {
                LoggerUtils.error("HomeWheViewModel", String.format("An exception happened in handle knob event: %s", ex.message))
            }

        }
        // Reached when the value is unchanged or the change was refused under an active program;
        // puts the knob back on the stored setpoint.
        updateKnobValue(if(whePlantType.value != eVelisPlantType.Showers) temperatureSetPoint.value.toInt() else showersSetPoint.value.toInt(), true)
    }
}
