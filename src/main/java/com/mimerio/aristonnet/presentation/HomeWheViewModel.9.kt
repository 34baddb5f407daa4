package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eMultiPowerOption
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.whe.MedAutomaticModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedSetBoostModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedSetManualModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedSetProgramModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedSmartPowerOffAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedTurnEcoOnAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedTurnMultiPowerOptionOffAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedTurnMultiPowerOptionOnAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedTurnPowerOptionOffAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedTurnPowerOptionOnAsyncOperation
import com.mimerio.aristonnet.operations.whe.SeSetBoostPermanentModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.SeSetBoostTemporaryModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.SeSetGreenModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.SeSetImemoryModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.SeSetProgramModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.SetManualModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.SetProgModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.SetSlpDhwIMemoryAsyncOperation
import com.mimerio.aristonnet.operations.whe.SlpSetManualModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.SlpSetProgramModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.SlpTurnOffBoostAsyncOperation
import com.mimerio.aristonnet.operations.whe.SlpTurnOnBoostAsyncOperation
import com.mimerio.aristonnet.operations.whe.TurnEcoOnAsyncOperation
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.interfaces.IHomeWheViewModel
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class HomeWheViewModel:
    VwModelBase(), KoinComponent, IHomeWheViewModel, IPercToTempStrategyContext
{
    // Selects which family of operations each button sends. A type with no branch in a handler
    // gets a null operation there.
    enum class eVelisPlantType {
        Showers,
        SuperEfficient,
        Med,
        SplitLongPipe,
    }

    private lateinit var whePlantType: ObservableProperty<eVelisPlantType>
    private lateinit var isEcoModeOn: ObservableProperty<Boolean>
    // When this is null, the empty-plan checks in programOn are skipped. The permanent-boost
    // lookup then falls back to a fixed gateway id.
    private var currentPlant: WhePlant? = null

    // This is a toggle. Enabled means boost is on, so it is switched off. Disabled switches it on.
    // Deactive and Invisible ignore the tap.
    override fun boostOnOff() {
        if (boostState.value == eButtonState.Deactive || boostState.value == eButtonState.Invisible)
            return

        viewModelScope.launch { }

        var boost: AsyncOperationBase? = null
        var eco: AsyncOperationBase? = null

        when {
            boostState.value == eButtonState.Enabled -> {
                when (whePlantType.value) {
                    // Only SplitLongPipe has a boost-off operation. Other types pass a null boost.
                    eVelisPlantType.SplitLongPipe ->
                        boost = SlpTurnOffBoostAsyncOperation(appState.takeSnapshot())

                    else -> {}
                }
            }

            else -> {
                boost = when (whePlantType.value) {
                    eVelisPlantType.Med ->
                        MedSetBoostModeAsyncOperation(appState.takeSnapshot())

                    eVelisPlantType.SuperEfficient -> {
                        // Any non-zero stored value selects permanent boost. A missing setting
                        // gives null, which selects temporary boost just like a stored 0.
                        val permanentIsOn = database.whePlantSettingRealm
                            .get(
                                currentPlant?.gatewayId ?: "",
                                eWhePlantSettingId.SePermanentBoostOnOff
                            )?.let { it.value.toInt() != 0 }

                        if (permanentIsOn == true)
                            SeSetBoostPermanentModeAsyncOperation(appState.takeSnapshot())
                        else
                            SeSetBoostTemporaryModeAsyncOperation(appState.takeSnapshot())
                    }

                    eVelisPlantType.SplitLongPipe ->
                        SlpTurnOnBoostAsyncOperation(appState.takeSnapshot())

                    else -> null
                }

                // Switching boost on also turns an active eco mode off.
                if (isEcoModeOn().value!!)
                    eco = _ecoOff()
            }
        }

        // Both operations are handed over together, and either may be null. For example, a Showers
        // plant turning boost on passes a null boost plus an eco-off when eco was on.
        executeOperation(
            operation = boost,
            operation2 = eco
        )
    }

    override fun powerOptionOnOff() {
        if (powerState.value == eButtonState.Deactive ||
            powerState.value == eButtonState.Invisible)
            return

        viewModelScope.launch { }

        var power: AsyncOperationBase? = null
        var eco: AsyncOperationBase? = null

        when {
            powerState.value == eButtonState.Enabled -> {
                when (whePlantType.value) {
                    eVelisPlantType.Med ->
                        power = MedTurnPowerOptionOffAsyncOperation(appState.takeSnapshot())

                    else -> {}
                }
            }

            else -> {
                power = when (whePlantType.value) {
                    eVelisPlantType.Med ->
                        MedTurnPowerOptionOnAsyncOperation(appState.takeSnapshot())

                    else -> null
                }

                // Switching the power option on also turns an active eco mode off.
                if (isEcoModeOn().value!!)
                    eco = _ecoOff()
            }
        }

        executeOperation(
            operation = power,
            operation2 = eco
        )
    }

    override fun multiPowerOptionOnOff(multiPowerOption: Int) {
        // The !! throws if hasMultiPower holds no value. Without multi power, nothing changes, not
        // even the stored option.
        if (!hasMultiPower.value!!) return

        // The value is stored even when it matches no eMultiPowerOption value. In that case the
        // operation below is null.
        this.multiPowerOption.value = multiPowerOption

        executeOperation(
            operation = when(this.multiPowerOption.value) {
                eMultiPowerOption.Off.value ->
                    MedTurnMultiPowerOptionOffAsyncOperation(appState.takeSnapshot())

                eMultiPowerOption.Single.value ->
                    MedTurnMultiPowerOptionOnAsyncOperation(appState.takeSnapshot(), eMultiPowerOption.Single.value)

                eMultiPowerOption.Double.value ->
                    MedTurnMultiPowerOptionOnAsyncOperation(appState.takeSnapshot(), eMultiPowerOption.Double.value)

                else -> null
            },
            operation2 = null
        )
    }

    override fun iMemoryOn() {
        // Unlike the boost and power toggles, a Deactive button still proceeds here. Only an
        // already Enabled or hidden mode is ignored.
        if (iMemoryState.value == eButtonState.Enabled || iMemoryState.value == eButtonState.Invisible) return

        viewModelScope.launch { }

        executeOperation(
            operation = when (whePlantType.value) {
                eVelisPlantType.SuperEfficient ->
                    SeSetImemoryModeAsyncOperation(appState.takeSnapshot())

                eVelisPlantType.SplitLongPipe -> 
                    SetSlpDhwIMemoryAsyncOperation(appState.takeSnapshot())

                else -> null
            }
        )
    }

    override fun manualOn() {
        if (manualState.value == eButtonState.Enabled || manualState.value == eButtonState.Invisible) return

        viewModelScope.launch { }

        var eco: AsyncOperationBase? = null
        // Only Med also turns eco off. It does so without checking whether eco is currently on.
        val manualMode = when(whePlantType.value) {
            eVelisPlantType.Showers ->
                SetManualModeAsyncOperation(appState.takeSnapshot())

            eVelisPlantType.Med ->
                MedSetManualModeAsyncOperation(appState.takeSnapshot()).also {
                    eco = _ecoOff()
                }

            eVelisPlantType.SplitLongPipe -> SlpSetManualModeAsyncOperation(appState.takeSnapshot())

            else -> null
        }

        executeOperation(
            operation = manualMode,
            operation2 = eco
        )
    }

    override fun smartOffOn() {
        if (smartOffState.value == eButtonState.Enabled || smartOffState.value == eButtonState.Invisible) return

        var smartOff: AsyncOperationBase? = null
        var eco: AsyncOperationBase? = null

        // Only Med has a smart-off operation. Other types reach executeOperation with two nulls.
        when(whePlantType.value) {
            eVelisPlantType.Med -> {
                smartOff = MedSmartPowerOffAsyncOperation(appState.takeSnapshot())
                eco = _ecoOff()
            }
            else -> {}
        }

        executeOperation(
            operation = smartOff,
            operation2 = eco
        )
    }

    override fun programOn() {
        if (progState.value == eButtonState.Enabled || progState.value == eButtonState.Invisible) return

        viewModelScope.launch { }

        var program: AsyncOperationBase? = null
        var eco: AsyncOperationBase? = null
        // This is read for every plant type, though only Med and SuperEfficient use it.
        val prog = database.wheTimeProgRealm.getOrDefault(appState.currentGatewayId)

        when(whePlantType.value) {
            eVelisPlantType.Showers ->
                program = SetProgModeAsyncOperation(appState.takeSnapshot())

            eVelisPlantType.Med -> {
                // An empty weekly plan needs its set points before program mode can start.
                if (whePlantType.value != eVelisPlantType.SplitLongPipe && wheModelType.value != eWheModel.Gswh &&
                    currentPlant?.let {
                        // Emptiness is judged against the plant's minimum temperature. With no
                        // current plant or no weekly plan the check fails, and program mode starts
                        // anyway.
                        prog.weeklyPlan?.isEmpty(it.minTemperature)
                    } == true
                ) {
                    // A stored plant of type SplitLongPipe skips the message and still starts
                    // program mode.
                    if (database.whePlantRealm.get(appState.currentGatewayId)?.wheType != eWheType.SplitLongPipe) {
                        userMessage.value = UserMessage(null, textProvider.msgSetTheSetPoints)
                        // Returning here sends no operation, so eco is left as it is.
                        return
                    }
                }

                // Gswh models skip the empty-plan check above and start automatic mode instead of
                // program mode.
                program = if (wheModelType.value == eWheModel.Gswh)
                    MedAutomaticModeAsyncOperation(appState.takeSnapshot())
                else
                    MedSetProgramModeAsyncOperation(appState.takeSnapshot())
                // Eco is turned off whenever Med program mode is requested, whatever its current
                // state.
                eco = _ecoOff()
            }

            eVelisPlantType.SuperEfficient -> {
                if (currentPlant?.let {
                        val minTemperature = it.minTemperature
                        prog.weeklyPlan?.isEmpty(minTemperature)
                    } == true
                ) {
                    if (database.whePlantRealm.get(appState.currentGatewayId)?.wheType != eWheType.SplitLongPipe) {
                        userMessage.value = UserMessage(null, textProvider.msgSetTheSetPoints)
                        return
                    }
                }

                program = SeSetProgramModeAsyncOperation(appState.takeSnapshot())
            }

            eVelisPlantType.SplitLongPipe ->
                program = SlpSetProgramModeAsyncOperation(appState.takeSnapshot())

            else -> {}
        }

        executeOperation(
            operation = program,
            operation2 = eco
        )
    }

    override fun ecoOn() {
        // Enabled means eco is already on. Hidden buttons are ignored too.
        if (ecoState.value == eButtonState.Enabled || ecoState.value == eButtonState.Invisible) return

        viewModelScope.launch { }

        executeOperation(
            operation = when(whePlantType.value) {
                eVelisPlantType.Showers ->
                    TurnEcoOnAsyncOperation(appState.takeSnapshot())

                eVelisPlantType.Med ->
                    MedTurnEcoOnAsyncOperation(appState.takeSnapshot())

                eVelisPlantType.SuperEfficient ->
                    SeSetGreenModeAsyncOperation(appState.takeSnapshot())

                else -> null
            }
        )
    }

    override fun ecoOff() {
        // Nothing is executed when _ecoOff returns no operation.
        _ecoOff()?.let {
            executeOperation(
                operation = it
            )
        }
    }

    // region enums of states
    enum class eButtonState{
        /**
         * Handlers test these states one by one. Enabled marks an active mode or option and
         * Invisible a hidden button. Deactive blocks only the boost and power toggles.
         */
        Invisible,
        Deactive,
        Disabled,
        Enabled,
    }
    // endregion enums of states
}
