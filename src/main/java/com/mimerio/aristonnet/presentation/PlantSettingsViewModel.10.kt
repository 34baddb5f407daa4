package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper
import com.mimerio.aristonnet.presentation.interfaces.ILoadableViewModel

class PlantSettingsViewModel : VwModelBase(), ILoadableViewModel {

    companion object {
        /**
         * Maps a flag to a numeric value, e.g. true gives 1.0 and false gives 0.0.
         */
        fun boolConverter(value: Boolean) = if (value) 1.0 else 0.0

        private fun computeBufferModeText(model: PlantSettingsViewModel): String {
            // Returns an empty string until the options are loaded, and also when the current mode
            // has no entry in them.
            val options = model.bufferModeOptions.value ?: return ""
            return options[model.bufferMode.value] ?: ""
        }

        // Keeps only the items of this screen that the plant can actually request.
        private fun dataItems(features: PlantFeatures): List<eDataItemId> {
            // A commercial GSWH unit alone on the bus is checked against its own requestable list,
            // matching the separate branch in dataItemsItems.
            val set = if (!features.isGSWHCommercialAloneOnBus)
                PlantFeaturesHelper.requestableItems(features).toHashSet()
            else
                PlantFeaturesHelper.gswhRequestableItems(features).toHashSet()
            // The result keeps the yield order of dataItemsItems; the hash set is only used for
            // lookup, and any yielded item the plant cannot request is dropped.
            return dataItemsItems(features).filter { set.contains(it) }.toList()
        }

        private fun dataItemsItems(features: PlantFeatures): Sequence<eDataItemId>  = sequence {
            if (!features.isGSWHCommercialAloneOnBus) {

                yield(eDataItemId.IsFlameOn)
                yield(eDataItemId.IsHeatingPumpOn)
                yield(eDataItemId.IsResistorOn)

                yield(eDataItemId.AutomaticThermoregulation)
                yield(eDataItemId.IsQuite)
                yield(eDataItemId.HybridMode)

                yield(eDataItemId.AntilegionellaOnOff)
                yield(eDataItemId.AntilegionellaTemp)
                yield(eDataItemId.AntilegionellaFreq)

                yield(eDataItemId.HeatingCircuitPressure)
                yield(eDataItemId.ChFlowSetpointTemp)

                yield(eDataItemId.VmcState)
                yield(eDataItemId.VmcBoostMode)
                yield(eDataItemId.VmcImmediateBoost)
                yield(eDataItemId.VmcCovSetpoint)
                yield(eDataItemId.VmcHumiditySetpoint)

                yield(eDataItemId.BufferControlMode)

                yield(eDataItemId.Em30QuietOptions)
                yield(eDataItemId.QuietModeStart)
                yield(eDataItemId.QuietModeEnd)

            } else {
                yield(eDataItemId.GswhLegionellaActivation)
            }
        }
    }

    /**
     * These must be assigned before first use, or reading them throws.
     */
    lateinit var saveVmcImmediateBoost: MvvmCommandT<in Boolean>

    lateinit var saveVmcHumidity: MvvmCommandT<in Double>
    lateinit var saveVmcCov: MvvmCommandT<in Double>

    enum class eSingleStateCard {
        Resistor,
        Flame,
        HeatingPump
    }

    enum class eQuietMode {
        Default,
        Em30,
        Em20
    }
}
