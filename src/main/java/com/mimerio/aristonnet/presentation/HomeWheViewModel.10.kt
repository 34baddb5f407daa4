package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheMedPlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWhePlantDataRealm
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.domain.patterns_mvvm.eStyle
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.whe.MedAutoPowerOffAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedSmartPowerOffAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedTurnEcoOffAsyncOperation
import com.mimerio.aristonnet.operations.whe.SetNightModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.SlpSetHolidayAsyncOperation
import com.mimerio.aristonnet.operations.whe.SlpSetOperativeModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.TurnEcoOffAsyncOperation
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategy
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.interfaces.IHomeWheViewModel
import kotlin.math.absoluteValue
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.KoinComponent

class HomeWheViewModel : VwModelBase(), KoinComponent, IHomeWheViewModel, IPercToTempStrategyContext {

    enum class eVelisPlantType {
        Showers,
        SuperEfficient,
        Med,
        SplitLongPipe,
    }

    private var whePlantType: ObservableProperty<eVelisPlantType>

    // it is a mirror of the boost, night and eco labels states
    enum class eButtonState {
        Invisible,
        Deactive,
        Disabled,
        Enabled
    }

    // WHE Status
    private var currentPlant: WhePlant? = null

    override fun _ecoOff(): AsyncOperationBase? {
        var op: AsyncOperationBase? = null
        // A Disabled or Invisible eco button yields no operation. Plant types other than Showers
        // and Med also yield null. The operation is returned for the caller to run, not executed
        // here.
        if (ecoState.value != eButtonState.Disabled && ecoState.value != eButtonState.Invisible) {
            when (whePlantType.value) {

                eVelisPlantType.Showers -> {
                    val whePlantDataRealm: IWhePlantDataRealm = database.whePlantDataRealm
                    val data: WhePlantData? = whePlantDataRealm.get(currentPlant?.gatewayId ?: "")
                    // eco can be turned off only when the plant reports it active
                    if (data != null && data.ecoActive)
                        op = TurnEcoOffAsyncOperation(appState.takeSnapshot())
                }

                eVelisPlantType.Med -> {
                    // Within Med plants, eco off applies only to the VelisThreeUcraina type or the
                    // Med type with the Quadris model.
                    if (wheType.value == eWheType.VelisThreeUcraina || checkWhe(eWheType.Med, eWheModel.Quadris)) {
                        val wheMedPlantDataRealm: IWheMedPlantDataRealm = database.wheMedPlantDataRealm
                        val data: WheMedPlantData? = wheMedPlantDataRealm.get(currentPlant?.gatewayId ?: "")
                        // eco can be turned off only when the plant reports it active
                        if (data != null && data.ecoActive)
                            op = MedTurnEcoOffAsyncOperation(appState.takeSnapshot())
                    }
                }

                else -> { /* nothing to do */
                }
            }
        }
        return op
    }

    override fun nightOn() {
        // Nothing is sent when night mode is already Enabled or the control is Invisible.
        if (this.nightState.value == eButtonState.Enabled || this.nightState.value == eButtonState.Invisible) {
            return
        }
        viewModelScope.launch {
            LoggerUtils.debug("HomeWheViewModel", "nightOn")
        }
        var op0: AsyncOperationBase? = null
        when (whePlantType.value) {

            eVelisPlantType.Showers -> {
                op0 = SetNightModeAsyncOperation(appState.takeSnapshot())
            }

            else -> { /* nothing to do */
            }
        }
        // exec operations
        executeOperation(op0, null)
    }

    override fun setAutoPowerOff(time: Int) {
        viewModelScope.launch {
            LoggerUtils.debug("HomeWheViewModel", "setAutoPowerOff $time")
        }
        val op = MedAutoPowerOffAsyncOperation(appState.takeSnapshot(), time)
        // exec operations
        executeOperation(op)
    }

    override fun setSmartPowerOff() {
        viewModelScope.launch {
            LoggerUtils.debug("HomeWheViewModel", "setSmartPowerOff")
        }
        val op = MedSmartPowerOffAsyncOperation(appState.takeSnapshot())
        // exec operations
        executeOperation(op)
    }

    override fun setSlpOperativeMode(opMode: eSlpOperativeMode) {
        // Requesting the mode that is already active sends nothing.
        if (slpOperativeModeActive.value == opMode)
            return
        viewModelScope.launch {
            LoggerUtils.debug("HomeWheViewModel", "setSlpOperativeMode $opMode")
        }
        val op = SlpSetOperativeModeAsyncOperation(
            appState.takeSnapshot(),
            opMode
        )
        // execute operation
        executeOperation(op)
    }

    override fun setHolidayEndDate(holidayUntil: LocalDateTime) {
        // An active boost only adds an info popup. The holiday operation is still sent.
        if (boostState.value == eButtonState.Enabled)
            userMessage.value =
                UserMessage(msg = textProvider.holidayWillBeActivatedAfterBoost, icon = eIcon.Info, style = eStyle.Popup)
        executeOperation(
            SlpSetHolidayAsyncOperation(
                appState.takeSnapshot(),
                holidayUntil
            )
        )
    }


    override fun holidayOff() {
        // A null end date switches holiday off.
        executeOperation(
            SlpSetHolidayAsyncOperation(
                appState.takeSnapshot(),
                null
            )
        )
    }


    override fun temperatureToPercentage(value: Double): Double {
        if (temperatureRange.value == null) return 0.0
        else if (value < temperatureRange.value?.lowerBound ?: 0.0) return 0.0
        else if (value > temperatureRange.value?.upperBound ?: 0.0) return 1.0
        else if (value - (temperatureRange.value?.lowerBound ?: 0.0) == 0.0) return 0.0
        else return percToTempStrategy.toPerc(value, this)
    }


    override fun setTempByPercentage(
        percentage: Double,
        save: Boolean
    ) {
        // Without a range nothing happens, and the knob is not moved either.
        if (temperatureRange.value == null) return
        var crudeUserSelectedTemperature = percToTempStrategy.toTemp(percentage, this)
        val minTemp: Double =
            temperatureRange.value?.lowerBound ?: 0.0
        val maxTemp: Double =
            temperatureRange.value?.upperBound ?: 0.0

        if (crudeUserSelectedTemperature < minTemp)
            crudeUserSelectedTemperature = minTemp
        if (crudeUserSelectedTemperature > maxTemp)
            crudeUserSelectedTemperature = maxTemp

        viewModelScope.launch {
            LoggerUtils.debug(
                "HomeWheViewModel",
                "setTempByPercentage $crudeUserSelectedTemperature in [$minTemp, $maxTemp]"
            )
        }

        // transform it to int, trying to mimic what real thermo does
        var intTemp = crudeUserSelectedTemperature.toInt()
        val fract = crudeUserSelectedTemperature - intTemp
        // Rounds away from zero: a positive fraction always adds one degree, so 42.3 becomes 43. A
        // negative value steps down instead, so -3.4 becomes -4. Only whole numbers reach the knob
        // and the set point check.
        if (fract > 0) {
            intTemp =
                if (fract < 0) intTemp else if (fract > 1.5) intTemp + 2 else intTemp + 1
        } else if (fract.absoluteValue > 0)
            intTemp -= 1

        // restore to double
        crudeUserSelectedTemperature = intTemp.toDouble()

        // The knob snaps to the rounded value even when the set point check below then returns
        // without sending anything.
        updateKnobValue(crudeUserSelectedTemperature)

        if (crudeUserSelectedTemperature == temperatureSetPoint.value!!.toDouble())
            return // same temperature: no operations
        // With save false only the knob moves. The new value is passed to the suppressor only when
        // save is true.
        if (save) {
            mKnobEventSuppressor.notifyEvent(Unit, EventArgs(crudeUserSelectedTemperature))
        }
    }

    override fun setTempByButtons(value: Int) {
        if (temperatureRange.value == null) return
        val minTemp: Int =
            temperatureRange.value?.lowerBound?.toInt() ?: 0
        val maxTemp: Int =
            temperatureRange.value?.upperBound?.toInt() ?: 0
        // enforce bounds (as in real app)
        var finalTemp = value
        if (finalTemp < minTemp)
            finalTemp = minTemp
        if (finalTemp > maxTemp)
            finalTemp = maxTemp

        // restore to double
        val finalTempDbl = finalTemp.toDouble()

        updateKnobValue(finalTempDbl)

        if (finalTemp == temperatureSetPoint.value!!.toInt())
            return // same temperature: no operations

        // Unlike setTempByPercentage there is no save flag, so any value that differs from the set
        // point is passed on.
        mKnobEventSuppressor.notifyEvent(Unit, EventArgs(finalTempDbl))
    }

    /**
     * Temperature and shower changes are not executed directly. They are handed to this suppressor
     * together with the new value.
     */
    private val mKnobEventSuppressor: RepeatedEventSuppressor<Unit, EventArgs<Double>>
    private lateinit var percToTempStrategy: IPercToTempStrategy


    override fun showerToPercentage(value: Double): Double =
        if (showers.value == null || showers.value?.max == 0) 0.0
        else value / (showers.value?.max ?: 0)


    // viewModel must inform user about not possible to set up the target temperature
    // in case of a scheduling is ON
    override fun showKnobPopup() {
        if (whePlantType.value != eVelisPlantType.Showers || whePlantType.value == eVelisPlantType.Showers) {
            // A failure while building the message is logged instead of being propagated to the
            // caller.
            try {
                userMessage.value =
                    UserMessage(
                        textProvider.msgPopUpschedulingIsOn,
                        textProvider.msgTemperatureMustBeChangedInTimeProgScreen,
                        eIcon.Info,
                        eStyle.Popup
                    )
            } catch (ex: Exception) {
                LoggerUtils.error(
                    "HomeWheViewModel",
                    "Exception generated in showKnobPopup " + ex.stackTraceToString()
                )

            }
        }
    }

    override fun setShowersByPercentage(
        percentage: Double,
        save: Boolean
    ) {
        if (showers.value == null) return
        val intMax: Double = showers.value?.max?.toDouble() ?: 0.0

        var crudeUserSelectedShowers = percentage * intMax
        if (crudeUserSelectedShowers < 0)
            crudeUserSelectedShowers = 0.0

        if (crudeUserSelectedShowers > intMax)
            crudeUserSelectedShowers = intMax
        // transform it to int, trying to mimic what real thermo does
        var intTemp = crudeUserSelectedShowers.toInt()
        val fract = crudeUserSelectedShowers - intTemp
        // Only a fraction above one half rounds up. With max 4, a percentage of 0.63 gives 2.52,
        // which becomes 3, while 0.625 gives exactly 2.5, which stays 2. The value is clamped to
        // at least 0 first, so the fraction is never negative here.
        if (fract.absoluteValue > 1.0 / 2)
            intTemp += if (fract > 0) 1 else -1
        // restore to double
        val finalTemp = intTemp.toDouble()

        updateKnobValue(finalTemp)

        // Both sides are compared as whole numbers, so only a change of at least one shower
        // counts.
        if (finalTemp.toInt() == showersSetPoint.value!!.toInt())
            return // same value: no operations
        if (save) {
            mKnobEventSuppressor.notifyEvent(Unit, EventArgs(finalTemp))
        }
    }

    override fun setPercentageByShowers(value: Double) {
        if (showers.value == null) return
        val intMax: Double = showers.value?.max?.toDouble() ?: 0.0

        // enforce bounds (as in real app)
        var toSetValue = value
        if (toSetValue < 0)
            toSetValue = 0.0

        if (toSetValue > intMax)
            toSetValue = intMax

        updateKnobValue(toSetValue)

        // There is no rounding and no set point comparison here, so the clamped value is always
        // passed on, even when it is unchanged.
        mKnobEventSuppressor.notifyEvent(Unit, EventArgs(toSetValue))
    }

}
