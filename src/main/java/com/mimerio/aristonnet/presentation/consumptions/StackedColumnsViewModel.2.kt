package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.core_portable.SequenceAggregator
import com.mimerio.aristonnet.data.local.models.eChartPeriod
import com.mimerio.aristonnet.data.local.models.eChartSeries
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eSequencePeriod
import com.mimerio.aristonnet.data.local.models.eViewMode
import com.mimerio.aristonnet.demo_portable.SequencesFillerBase
import com.mimerio.aristonnet.domain.models.StackedColumnsData
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.EnumerableEx
import com.mimerio.aristonnet.helpers.HistoricValue
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.mapGasType
import com.mimerio.aristonnet.helpers.mapSeqChart
import com.mimerio.aristonnet.infrastructures.enumerate
import com.mimerio.aristonnet.infrastructures.MeteringDataHelper
import com.mimerio.aristonnet.presentation.VwModelBase
import com.mimerio.aristonnet.presentation.tutorials.ITutorialLifeCycle

class StackedColumnsViewModel : VwModelBase(), ITutorialLifeCycle {

    private var mTutorialMode: TutorialContext? = null
    private lateinit var sequencesFillers: List<SequencesFillerBase>

    lateinit var viewMode: ObservableProperty<eViewMode>
    lateinit var chartData: ObservableProperty<StackedColumnsData>
    lateinit var chartLabel: ObservableProperty<String>
    lateinit var canSwitchToCurrencyView: ObservableProperty<Boolean>
    lateinit var isCurrentDataVisible: ObservableProperty<Boolean>

    private lateinit var mEnergy: eEnergy
    private lateinit var mPeriod: eChartPeriod

    // Rebuilds the stacked column chart for the current plant, for either the current or the previous period.
    private fun refreshHea() {
        val localTime = DateHelper.roundToSeconds(DateHelper.getUtcNow())
        val gatewayId = appState.currentGatewayId
        // With no plant, or a BSB plant, the method returns early. All observables keep their
        // previous values.
        val plant = database.plantRealm.get(gatewayId) ?: return
        if (plant.isBsb) return
        val localNow = plant.localTime(DateHelper.getUtcNow())

        val features = database.plantFeaturesRealm.get(gatewayId) ?: return

        // Any period other than Month or Year reads the 24-hour sequences.
        val sequencePeriod = when (mPeriod) {
            eChartPeriod.Month -> eSequencePeriod.Last30Days
            eChartPeriod.Year -> eSequencePeriod.Last12Months
            else -> eSequencePeriod.Last24Hours
        }

        val sequences =
            if (mTutorialMode != null) {
                // Sorting by class name fixes the order whatever the list order is. That order
                // matters, because the first sequence becomes refSequence. Tutorial data always
                // uses Last12Months sequences, whatever period is selected.
                sequencesFillers.sortedWith(compareBy { it::class.java.name })
                    .flatMap { it.createSequences(features, 1.0) }
                    .filter { it.gatewayId == gatewayId }.filter { it.period == eSequencePeriod.Last12Months }
            } else {
                EnumerableEx.emptyIfNull(database.sequenceRealm.where(gatewayId, sequencePeriod)).toList()
            }
        // Plants on MQTT API 8 or later use a different set of sequence kinds.
        val requiredUsages: Iterable<eSequenceKind> = if (plant.mqttApiVersion >= 8) {
            sequenceKindsApi8(features)
        } else {
            sequenceKinds(features)
        }

        val hashRequiredUsages = requiredUsages.toHashSet()
        val reducedSequences = sequences.filter { s -> hashRequiredUsages.contains(s.kind) }

        var temperatureRange = Range(0.0, 0.0)

        val sequencesMap = mutableMapOf<eSequenceKind, List<HistoricValue<Double>>>()
        val currPeriod = currentPeriod(localNow)
        val prevPeriod = previousPeriod(localNow)
        val refSequence = reducedSequences.firstOrNull()
        val consumptionSettings = database.consumptionSettingsRealm.getOrDefault(gatewayId)
        val gasType = mapGasType(consumptionSettings.gasType)
        val energyTransformer = getEnergyConverterRepository().forGasGenre(gasType)
        // Solar production is always shown in energy units. This runs before the Currency check
        // below, so currency conversion is skipped.
        if(mEnergy == eEnergy.ProducedSolar) {
            viewMode.value = eViewMode.Energy
        }
        var maxValue: Double
        // Only the first sequence is checked. If it is missing or empty, every required usage gets
        // a zero placeholder and maxValue stays 0.
        if (refSequence != null && refSequence.yValues.isNotEmpty()) {
            if (viewMode.value == eViewMode.Currency) {
                // The result is not kept, so this must run before the values are read into
                // sequencesMap and before the maximum is taken.
                transformToCurrency(reducedSequences.filter { it.kind != eSequenceKind.RoomTemp }, gatewayId)
            }
            for (rvs in reducedSequences) sequencesMap[rvs.kind] = rvs.historicValuesOrFictitious(plant.mqttApiVersion)
            // RoomTemp is left out because it has its own axis, temperatureRange.
            maxValue = calculateMax(
                reducedSequences.filter { it.kind != eSequenceKind.RoomTemp }
            )

            maxValue = when {
                viewMode.value == eViewMode.Currency -> MeteringDataHelper.roundCurrency(maxValue)
                mEnergy == eEnergy.ConsumedGas -> MeteringDataHelper.roundGasEnergyUnit(maxValue, consumptionSettings.gasEnergyUnit, energyTransformer)
                else -> MeteringDataHelper.roundKwh(maxValue)
            }

            val temperatures = reducedSequences.find { it.kind == eSequenceKind.RoomTemp }
            if (temperatures != null && temperatures.yValues.isNotEmpty()) {
                val minTemperature = temperatures.yValues.min()
                val maxTemperature = temperatures.yValues.max()
                // Temperatures are rounded to one decimal place.
                val min = Math.rint(10 * (minTemperature)) / 10 - 0.1
                var max = Math.rint(10 * (maxTemperature)) / 10 + 0.1
                max = Math.rint(10 * (max)) / 10 - 0.1
                temperatureRange = Range(min, max)
            }

            // Only existing keys are overwritten, so assigning while iterating does not change the
            // map's structure.
            for ((key, value) in sequencesMap) {
                sequencesMap[key] = normalize(value, currPeriod, prevPeriod, plant.mqttApiVersion)
            }
        } else {
            maxValue = 0.0
            // One zero point at the current UTC time, rounded to seconds, is normalized into a
            // series for each required usage.
            val timeStamp = HistoricValue(localTime, 0.0).enumerate().toList()

            for (rus in hashRequiredUsages) {
                sequencesMap[rus] = normalize(timeStamp, currPeriod, prevPeriod, plant.mqttApiVersion)
            }
        }

        val chartSequencesMap = mutableMapOf<eChartSeries, List<HistoricValue<Double>>>()
        // Several sequence kinds can map to the same chart series. Their values are summed into
        // one stacked column series.
        sequencesMap.map { (k, v) -> mapSeqChart(k) to v }
            .groupBy { it.first }.toList().forEach {
                chartSequencesMap[it.first] = SequenceAggregator.sum(it.second.map { p -> p.second })
            }

        if (isCurrentDataVisible.value) {
            val sequencesValues = mutableMapOf<eChartSeries, List<Double?>>()

            var xLabels = mutableListOf<String>()

            for (reducedSequencesMap in chartSequencesMap) {
                val newReducedValues = reducedSequencesMap.value
                    .filter { currPeriod.contains(it.timestamp) }
                    .map { it.valueOfT ?: 0.0 }

                // RoomTemp stays in degrees. Only consumption series are converted from kWh to the
                // chosen gas energy unit.
                val newReducedValues2 = when {
                    (mEnergy == eEnergy.ConsumedGas && reducedSequencesMap.key != eChartSeries.RoomTemp) -> newReducedValues.map{
                        MeteringDataHelper.kwhToGasEnergyUnit(it, consumptionSettings.gasEnergyUnit, energyTransformer)
                    }
                    else -> newReducedValues
                }

                sequencesValues[reducedSequencesMap.key] = newReducedValues2
                if (reducedSequencesMap.key != eChartSeries.RoomTemp) {
                    val xValues = reducedSequencesMap.value
                        .filter { currPeriod.contains(it.timestamp) }.map { xLabel(it.timestamp) }
                    // The x labels come from the longest non-temperature series in the period.
                    // Shorter series do not cut the axis.
                    if (xValues.size > xLabels.size) {
                        xLabels = xValues.toMutableList()
                    }
                }
            }

            val chartData = StackedColumnsData(Range(0.0, maxValue), temperatureRange, xLabels, sequencesValues)
            this.chartData.value = chartData
            chartLabel.value = timeLabel(localNow)
        } else {
            val sequencesValues = mutableMapOf<eChartSeries, List<Double?>>()
            var xLabels = mutableListOf<String>()
            for (reducedSequencesMap in chartSequencesMap) {
                val newReducedValues = reducedSequencesMap.value
                    .filter { prevPeriod.contains(it.timestamp) }.map { it.valueOfT ?: 0.0 }

                val newReducedValues2 = when {
                    (mEnergy == eEnergy.ConsumedGas && reducedSequencesMap.key != eChartSeries.RoomTemp) -> newReducedValues.map{
                        MeteringDataHelper.kwhToGasEnergyUnit(it, consumptionSettings.gasEnergyUnit, energyTransformer)
                    }
                    else -> newReducedValues
                }

                sequencesValues[reducedSequencesMap.key] = newReducedValues2
                if (reducedSequencesMap.key != eChartSeries.RoomTemp) {
                    val xValues = reducedSequencesMap.value
                        .filter { prevPeriod.contains(it.timestamp) }.map { xLabel(it.timestamp) }

                    if (xValues.size > xLabels.size) {
                        xLabels = xValues.toMutableList()
                    }
                }
            }

            val chartData = StackedColumnsData(Range(0.0, maxValue), temperatureRange, xLabels, sequencesValues)
            this.chartData.value = chartData
            chartLabel.value = timeLabel(previous(localNow))
        }

        canSwitchToCurrencyView.value = canSwitchToCurrencyView(features)
    }


    /**
     * Any kind not listed here falls back to the Dhw series.
     */
    private fun seriesFromUsage(usage: eSequenceKind): eChartSeries {
        return when (usage) {
            eSequenceKind.DhwHeatingPumpElec -> eChartSeries.WheDhwHeatingPumpElec
            eSequenceKind.DhwResistorElec -> eChartSeries.WheDhwResistorElec
            eSequenceKind.HemSelfConsumption -> eChartSeries.HemSelfConsumption
            eSequenceKind.HemSelfConsumptionFromNet -> eChartSeries.HemSelfConsumptionFromNet
            eSequenceKind.HemPeakManagementLowPowerMode -> eChartSeries.HemPeakManagementLowPowerMode
            eSequenceKind.HemPeakManagementShutdowns -> eChartSeries.HemPeakManagementShutdowns
            else -> eChartSeries.Dhw
        }
    }

}
