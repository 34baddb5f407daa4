package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.core_portable.interfaces.IDemoPlant
import com.mimerio.aristonnet.data.local.models.EnergyAccount
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.eEnergyAccountPeriod
import com.mimerio.aristonnet.data.local.models.eEnergyUsage
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.demo_portable.interfaces.IDemoBootstrapper
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.NumericVariableHelper
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper
import com.mimerio.aristonnet.unit_of_measurement.BusValueConverter
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.KoinComponent

open class DemoBootstrapper: IDemoBootstrapper, KoinComponent {
    protected val sequencesFillers: List<SequencesFillerBase>

    protected var measurementSystem: eMeasurementSystem

    protected fun getPlantName(demoPlant: IDemoPlant): String {
        val name = textProvider.plantName(demoPlant.gatewayId)
        // A null or blank name falls back to the gateway id, so the plant always has a label.
        return if (!name.isNullOrBlank()) name else demoPlant.gatewayId
    }

    /**
     * Lazy sequence that yields three accounts per period, in enum order. Each pass over the
     * iterable runs it again and reads the plant features again.
     */
    protected fun createEnergyAccount(fillPercentage: Double, plant: Plant) = sequence {
        eEnergyAccountPeriod.entries.forEachIndexed { index, eEnergyAccountPeriod ->
            val features = database.plantFeaturesRealm.getOrDefault(plant.gatewayId)

            yield(EnergyAccount().apply {
                gatewayId = plant.gatewayId
                // Amounts grow with the period index and are truncated to whole numbers. For
                // example, fillPercentage 0.5 at index 2 gives 3 * 0.5 * 100 = 150.0. A source the
                // plant does not use stays 0.0.
                electric = if (PlantFeaturesHelper.useElectricity(features)) ((index + 1) * fillPercentage * 100).toInt().toDouble() else 0.0
                gas = if (PlantFeaturesHelper.useGas(features)) (fillPercentage * (index + 1) * 100).toInt().toDouble() else 0.0
                period = eEnergyAccountPeriod
                usage = eEnergyUsage.Ch
            })

            yield(EnergyAccount().apply {
                gatewayId = plant.gatewayId
                electric = if (PlantFeaturesHelper.useElectricity(features)) ((index + 1) * fillPercentage * 100).toInt().toDouble() else 0.0
                gas = if (PlantFeaturesHelper.useGas(features)) (fillPercentage * (index + 1) * 100).toInt().toDouble() else 0.0
                period = eEnergyAccountPeriod
                usage = eEnergyUsage.Dhw
            })

            yield(EnergyAccount().apply {
                gatewayId = plant.gatewayId
                electric = if (PlantFeaturesHelper.useElectricity(features)) ((index + 1) * fillPercentage * 100).toInt().toDouble() else 0.0
                gas = if (PlantFeaturesHelper.useGas(features)) (fillPercentage * (index + 1) * 100).toInt().toDouble() else 0.0
                period = eEnergyAccountPeriod
                usage = eEnergyUsage.Cooling
            })
        }
    }.asIterable()

    /**
     * Same pattern as createEnergyAccount, but with the hybrid usages, so each period yields four
     * accounts.
     */
    protected fun createHybridEnergyAccount(fillPercentage: Double, plant: Plant) = sequence {
        eEnergyAccountPeriod.entries.forEachIndexed { index, eEnergyAccountPeriod ->
            val features = database.plantFeaturesRealm.getOrDefault(plant.gatewayId)

            yield(EnergyAccount().apply {
                gatewayId = plant.gatewayId
                electric = if (PlantFeaturesHelper.useElectricity(features)) ((index + 1) * fillPercentage * 100).toInt().toDouble() else 0.0
                gas = if (PlantFeaturesHelper.useGas(features)) (fillPercentage * (index + 1) * 100).toInt().toDouble() else 0.0
                period = eEnergyAccountPeriod
                usage = eEnergyUsage.ChBoilerGas
            })

            yield(EnergyAccount().apply {
                gatewayId = plant.gatewayId
                electric = if (PlantFeaturesHelper.useElectricity(features)) ((index + 1) * fillPercentage * 100).toInt().toDouble() else 0.0
                gas = if (PlantFeaturesHelper.useGas(features)) (fillPercentage * (index + 1) * 100).toInt().toDouble() else 0.0
                period = eEnergyAccountPeriod
                usage = eEnergyUsage.ChHeatingPumpElec
            })

            yield(EnergyAccount().apply {
                gatewayId = plant.gatewayId
                electric = if (PlantFeaturesHelper.useElectricity(features)) ((index + 1) * fillPercentage * 100).toInt().toDouble() else 0.0
                gas = if (PlantFeaturesHelper.useGas(features)) (fillPercentage * (index + 1) * 100).toInt().toDouble() else 0.0
                period = eEnergyAccountPeriod
                usage = eEnergyUsage.DhwResistorElec
            })

            yield(EnergyAccount().apply {
                gatewayId = plant.gatewayId
                electric = if (PlantFeaturesHelper.useElectricity(features)) (fillPercentage * (index + 1) * 100).toInt().toDouble() else 0.0
                // Cooling in a hybrid plant is counted as electric only, so gas is always 0.0
                // here.
                gas = 0.0
                period = eEnergyAccountPeriod
                usage = eEnergyUsage.Cooling
            })
        }
    }.asIterable()

    protected fun convertTemperature(numericVariable: NumericVariable): NumericVariable {
        // The converter takes integer tenths, so a value of 21.5 goes in as 215 and the result is
        // divided by 10 to get one decimal back.
        val converted = NumericVariableHelper.multiply(numericVariable, 10.0)
            ?: return NumericVariable()

        converted.value = BusValueConverter.temperature.toMeasurementSystem(
            converted.value.toInt(),
            measurementSystem,
            true,
            converted.step.toInt()
        ) / 10.0

        converted.step /= 10.0

        converted.max = BusValueConverter.temperature.toMeasurementSystem(
            converted.max.toInt(),
            measurementSystem,
            true,
            converted.step.toInt()
        ) / 10.0

        converted.min = BusValueConverter.temperature.toMeasurementSystem(
            converted.min.toInt(),
            measurementSystem,
            true,
            converted.step.toInt()
        ) / 10.0

        return converted
    }

    private fun convertTemperature(value: Double?, step: Double): Double? {
        // A null value passes through unchanged.
        return if (value != null) convertTemperature(value, step) else null
    }

    private fun convertTemperature(value: Double, step: Double): Double {
        // Value and step are both scaled to tenths. For example, 21.5 with step 0.5 is passed as
        // 215 with step 5.
        return BusValueConverter.temperature.toMeasurementSystem(
            (value * 10).toInt(),
            measurementSystem,
            true,
            (step * 10).toInt()
        ) / 10.0
    }

    companion object {
        internal fun roundHours(localDateTime: LocalDateTime): LocalDateTime {
            val datetime = DateHelper.roundToHours(localDateTime)

            // Keeps only even hours: after rounding, an odd hour such as 15:00 moves back to
            // 14:00, while 14:00 stays as it is.
            return when (DateHelper.timeOfDay(datetime).hours % 2) {
                0 -> datetime
                else -> DateHelper.addHours(datetime, -1.0)
            }
        }
    }
}
