package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.core_portable.SequenceAggregator
import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.eChartPeriod
import com.mimerio.aristonnet.data.local.models.eChartSeries
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eGasType
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eSequencePeriod
import com.mimerio.aristonnet.data.local.models.eViewMode
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.demo_portable.SequencesFillerBase
import com.mimerio.aristonnet.domain.models.StackedColumnsData
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.HistoricValue
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.mapGasType
import com.mimerio.aristonnet.infrastructures.MeteringDataHelper
import com.mimerio.aristonnet.infrastructures.enumerate
import com.mimerio.aristonnet.presentation.VwModelBase
import com.mimerio.aristonnet.presentation.tutorials.ITutorialLifeCycle
import io.realm.kotlin.ext.toRealmList

class StackedColumnsViewModel : VwModelBase(), ITutorialLifeCycle {

    private var mTutorialMode: TutorialContext? = null

    private val sequencesFillers: List<SequencesFillerBase>

    val viewMode = ObservableProperty<eViewMode>()
    private val chartData = ObservableProperty<StackedColumnsData>()
    private val chartLabel = ObservableProperty<String>()
    val canSwitchToCurrencyView = ObservableProperty<Boolean>()
    val isCurrentDataVisible = ObservableProperty<Boolean>()

    private var mEnergy = eEnergy.ConsumedElectricity

    private var mPeriod = eChartPeriod.Year

    /**
     * Rebuilds the stacked-column chart for the current water-heater plant. It loads or simulates
     * the sequences for the chosen period and derives the self-consumption-from-net series. It
     * sums kinds that share a chart series and publishes either the current or the previous
     * period.
     */
    private fun refreshWhe() {

        val localTime = DateHelper.roundToSeconds(DateHelper.utcNow)

        val plantId = appState.currentGatewayId

        // Throws if the current gateway has no water-heater plant record.
        val plant = database.whePlantRealm.get(plantId)!!

        // This value is also the day step between points of the 30-day sequence below: 1 for
        // plants reporting version 8 or later, 2 otherwise. Code using the plant's own version
        // (normalize, historicValuesOrFictitious) gets plant.mqttApiVersion, not this value.
        val mqttApiVersion = if (plant.mqttApiVersion >= 8) 1 else 2
        val localTimeForecast = plant.localTime(DateHelper.utcNow)

        // Any period other than Year or Month uses the last 24 hours.
        val sequencePeriod = when (mPeriod) {
            eChartPeriod.Year -> {
                eSequencePeriod.Last12Months
            }

            eChartPeriod.Month -> {
                eSequencePeriod.Last30Days
            }

            else -> {
                eSequencePeriod.Last24Hours
            }
        }

        // Tutorial mode reads filler data only, ordered by weightMonth and limited to keys
        // starting with the plant id. Empty sequences are dropped. The gas conversion and the
        // current-month point are skipped.
        val sequences =
            if (mTutorialMode != null) {
                this.sequencesFillers
                    .asSequence()
                    .sortedBy { it.weightMonth }
                    .flatMap {
                        it.toTypedArray().asIterable()
                    }.filter {
                        it.key.startsWith(plantId)
                    }.filter {
                        it.yValues.isNotEmpty()
                    }.toMutableList()
            } else {
                // A null query result is treated as no sequences.
                var s = database.sequenceRealm.where(plantId, sequencePeriod) ?: listOf<Sequence>()


                if (plant.wheModelType == eWheModel.Gswh) {
                    val plantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
                    val list = mutableListOf<Sequence>()
                    // Each sequence is rebuilt as a new Sequence, so the conversion never writes
                    // into the records returned by the query.
                    s.forEach { originalSequence ->
                        val sequence = Sequence().also {
                            it.firstXValue = originalSequence.firstXValue
                            it.gatewayId = originalSequence.gatewayId
                            it.key = originalSequence.key
                            it.kind = originalSequence.kind
                            it.lastUpdate = originalSequence.lastUpdate
                            it.period = originalSequence.period
                            // Gas plants get kWh values converted to the unit chosen in the plant
                            // features. For example, 21 kWh of natural gas in m3 gives 21 / 10.5 =
                            // 2.0. Any other gas type or unit leaves the value unchanged.
                            it.yValues = originalSequence.yValues.map { value ->
                                var dValue = value.toDouble()
                                if (PlantFeaturesHelper.gasType(plantFeatures, true) == eGasType.NaturalGas) {
                                    if (PlantFeaturesHelper.gasEnergyUnit(plantFeatures, true) == eGasEnergyUnit.m3) {
                                        //kW /10,5
                                        dValue /= 10.5
                                    } else if (PlantFeaturesHelper.gasEnergyUnit(plantFeatures, true) == eGasEnergyUnit.GigaJoule) {
                                        //kW *0,0677
                                        dValue *= 0.0677
                                    }
                                } else if (PlantFeaturesHelper.gasType(plantFeatures, true) == eGasType.Gpl) {
                                    if (PlantFeaturesHelper.gasEnergyUnit(plantFeatures, true) == eGasEnergyUnit.m3) {
                                        //kW /30,75
                                        dValue /= 30.75
                                    } else if (PlantFeaturesHelper.gasEnergyUnit(plantFeatures, true) == eGasEnergyUnit.GigaJoule) {
                                        //kW *0,0777
                                        dValue *= 0.0777
                                    }
                                }
                                return@map dValue
                            }.toRealmList()
                        }
                        list.add(sequence)
                    }
                    s = list
                }

                s.forEach { sequence ->
                    when (sequence.period) {

                        eSequencePeriod.Last30Days -> {
                        }
                        eSequencePeriod.Last12Months -> {

                            // Aggiunge alla sequenza annuale il consumo del mese corrente, ricavato
                            // dalle sequenze di 30 giorni e di 24 ore
                            val sequences30days =
                                database.sequenceRealm.where(plantId) ?: listOf<Sequence>()
                            val sequence30days =
                                sequences30days.firstOrNull { it.kind == sequence.kind && it.period == eSequencePeriod.Last30Days }

                            // This is the current month's total, appended as the last point of the
                            // yearly sequence. The 30-day points dated in this month are added
                            // first, then the 2-hourly points of today from the 24-hour sequence.
                            // Without a 30-day sequence the appended value is 0.0.
                            val oldMonthsFromSequence30days = if (sequence30days == null) 0.0 else {
                                var sequence24hoursReference = sequence30days.firstXValue
                                var oldMonthsFromSequence30days = 0.0
                                for (value in sequence30days.yValues) {
                                    var d = value.toDouble()

                                    // Only the month number is compared; a 30-day window cannot
                                    // hold the same month of another year.
                                    if (sequence24hoursReference.monthNumber == DateHelper.now.monthNumber) {
                                        // With 2-day steps, a point starting on the 1st counts
                                        // half. For example, 8.0 on the 1st adds 4.0.
                                        if (sequence24hoursReference.dayOfMonth < 2 && mqttApiVersion == 2)
                                            d /= 2
                                        oldMonthsFromSequence30days += d
                                    }
                                    sequence24hoursReference =
                                        DateHelper.addDays(sequence24hoursReference, mqttApiVersion)
                                }

                                // A missing 24-hour sequence becomes an empty Sequence, so this
                                // loop adds nothing.
                                val sequence24hours = sequences30days.firstOrNull {
                                    it.kind == sequence.kind &&
                                            it.period == eSequencePeriod.Last24Hours
                                } ?: Sequence()
                                sequence24hoursReference = sequence24hours.firstXValue
                                for (value in sequence24hours.yValues) {
                                    var d = value.toDouble()

                                    // Points are 2 hours apart and are kept when their day matches
                                    // today. On the 1st or 2nd of the month each kept point counts
                                    // half.
                                    if (sequence24hoursReference.dayOfMonth == DateHelper.now.dayOfMonth) {
                                        if (sequence24hoursReference.dayOfMonth <= 2)
                                            d /= 2
                                        oldMonthsFromSequence30days += d
                                    }
                                    sequence24hoursReference =
                                        DateHelper.addHours(sequence24hoursReference, 2.0)
                                }

                                oldMonthsFromSequence30days
                            }

                            // Le sequenze arrivano in kWh: per il gas il valore aggregato va convertito nell'unità scelta
                            val plantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)

                            var oldMonthsFromSequence30daysTmp = oldMonthsFromSequence30days

                            if (plant.wheModelType == eWheModel.Gswh) {
                                if (PlantFeaturesHelper.gasType(plantFeatures, true) == eGasType.NaturalGas) {
                                    if (PlantFeaturesHelper.gasEnergyUnit(plantFeatures, true) == eGasEnergyUnit.m3) {
                                        //kW /10,5
                                        oldMonthsFromSequence30daysTmp = oldMonthsFromSequence30daysTmp / 10.5
                                    } else if (PlantFeaturesHelper.gasEnergyUnit(plantFeatures, true) == eGasEnergyUnit.GigaJoule) {
                                        //kW *0,0677
                                        oldMonthsFromSequence30daysTmp = oldMonthsFromSequence30daysTmp * 0.0677
                                    }
                                } else if (PlantFeaturesHelper.gasType(plantFeatures, true) == eGasType.Gpl) {
                                    if (PlantFeaturesHelper.gasEnergyUnit(plantFeatures, true) == eGasEnergyUnit.m3) {
                                        //kW /30,75
                                        oldMonthsFromSequence30daysTmp = oldMonthsFromSequence30daysTmp / 30.75
                                    } else if (PlantFeaturesHelper.gasEnergyUnit(plantFeatures, true) == eGasEnergyUnit.GigaJoule) {
                                        //kW *0,0777
                                        oldMonthsFromSequence30daysTmp = oldMonthsFromSequence30daysTmp * 0.0777
                                    }
                                }
                            }

                            sequence.yValues.add(oldMonthsFromSequence30daysTmp)
                        }

                        eSequencePeriod.Last24Hours -> {

                        }
                    }
                }
                s.toMutableList()
            }



        val kinds = sequenceKinds(plant)

        //Calcola HemSelfConsumptionFromNet


        if (sequences.isNotEmpty() &&
            kinds.contains(eSequenceKind.HemSelfConsumptionFromNet) &&
            kinds.contains(eSequenceKind.HemSelfConsumption)
        ) {
            val hemSequence =
                sequences.firstOrNull { it.kind == eSequenceKind.HemSelfConsumption }

            if (hemSequence != null) {
                // Resistor consumption replaces Dhw whenever any resistor sequence is present.
                val consumeThermicKind =
                    if (sequences.any { it.kind == eSequenceKind.DhwResistorElec })
                        eSequenceKind.DhwResistorElec else
                        eSequenceKind.Dhw

                val consumeThermics =
                    sequences.filter {
                        (it.kind == consumeThermicKind ||
                                it.kind == eSequenceKind.DhwHeatingPumpElec)
                    }

                val newSequence = hemSequence.clone()
                // Index by index, the thermic consumption is summed and the self-consumption is
                // subtracted. For example, Dhw 5 + heat pump 3 - self-consumption 2 = 6. Every
                // thermic sequence needs at least as many values as the self-consumption sequence.
                val hemSelfConsumptionFromNet = (0 until hemSequence.yValues.count()).map { i ->
                    consumeThermics.sumOf { it.yValues[i].toDouble() } - hemSequence.yValues[i].toDouble()
                }

                newSequence.key = hemSequence.key + "FROM_NET"
                newSequence.kind = eSequenceKind.HemSelfConsumptionFromNet
                newSequence.yValues = hemSelfConsumptionFromNet.toRealmList()
                sequences.add(newSequence)
            }
        }


        // The derived sequence is added before this filter, so it survives only because its kind
        // was required above.
        val filteredSequence = sequences.filter { kinds.contains(it.kind) }


        var tempRange = Range(0.0, 0.0)

        // Per ogni tipo di serie (cioè produzione ACS, riscaldamento, fotovoltaico, ecc) avremo 2 gruppi di
        // valori: quelli del periodo corrente e del periodo precedente
        val dict = mutableMapOf<eSequenceKind, MutableList<HistoricValue<Double>>>()
        // Periods come from the plant's local time. localTime is used only for the zero
        // placeholder above.
        val currentPeriod = currentPeriod(localTimeForecast)
        val previousPeriod = previousPeriod(localTimeForecast)
        val anySequence = filteredSequence.firstOrNull()

        val consumptionSettings =
            database.consumptionSettingsRealm.getOrDefault(plantId)
        val gasType = consumptionSettings.gasType.mapGasType()
        val conversionParameters = energyConverterRepository.forGasGenre(gasType)

        // Produced solar energy is always shown as energy.
        if (this.mEnergy == eEnergy.ProducedSolar) {
            this.viewMode.value = eViewMode.Energy
        }

        // With no data, every requested kind gets one zero value at the current time, normalized
        // to both periods, and the axis maximum is 0.
        val maxValue = if (anySequence == null || anySequence.yValues.isEmpty()) {
            kinds.forEach {
                dict[it] = normalize(
                    HistoricValue(
                        localTime,
                        0.toDouble()
                    ).enumerate().toList(),
                    currentPeriod,
                    previousPeriod,
                    plant.mqttApiVersion
                ).toMutableList()
            }

            0.toDouble()
        } else {
            if (this.viewMode.value == eViewMode.Currency)
                transformToCurrency(filteredSequence.filter {
                    it.kind != eSequenceKind.RoomTemp
                }, plantId)

            val seqs = filteredSequence.associate {
                it.kind to it.historicValuesOrFictitious(plant.mqttApiVersion)
            }

            // Room temperature has its own axis, so it is left out of the maximum.
            val maxRounded = calculateMax(filteredSequence.filter {
                it.kind != eSequenceKind.RoomTemp
            }).let {
                if (this.viewMode.value == eViewMode.Currency)
                    MeteringDataHelper.roundCurrency(it)
                else if (this.mEnergy == eEnergy.ConsumedGas)
                    MeteringDataHelper.roundGasEnergyUnit(
                        it,
                        consumptionSettings.gasEnergyUnit,
                        conversionParameters
                    )
                else MeteringDataHelper.roundKwh(it)
            }

            val roomSeq = filteredSequence.firstOrNull { it.kind == eSequenceKind.RoomTemp }
            if (roomSeq != null && roomSeq.yValues.any()) {
                // Rounded to one decimal, then lowered by 0.1. For example, 20.46 becomes 20.5,
                // then 20.4.
                val tempMin = (Math.rint(roomSeq.yValues.minOf { it.toDouble() } * 10f) / 10f) - 0.1
                val tempMax = (Math.rint(roomSeq.yValues.maxOf { it.toDouble() } * 10f) / 10f) - 0.1

                tempRange = Range(tempMin, tempMax)
            }
            seqs.forEach {
                dict[it.key] = normalize(it.value, currentPeriod, previousPeriod, plant.mqttApiVersion).toMutableList()
            }

            maxRounded
        }


        val seriesWithData = dict.map { i ->
            seriesFromUsage(i.key) to i.value
        }


        // Aggreghiamo le serie che corrispondono alla stessa serie del grafico

        val groupedSeries = seriesWithData.groupBy { i -> i.first }

        val p = mutableMapOf<eChartSeries, List<HistoricValue<Double>>>()
        groupedSeries.entries.forEach { i ->
            val diOut = SequenceAggregator.sum(i.value.map { d -> d.second })

            p[i.key] = diOut
        }


        // The flag selects which period is shown: the current period with its label, or the
        // previous period with the previous label.
        if (this.isCurrentDataVisible.value) {

            val filteredChartData = mutableMapOf<eChartSeries, List<Double>>()

            var simulatedHorizontalLabelAxisXList = listOf<String>()
            p.entries.forEach { series ->

                val historicValuesFilteredToCurrentPeriod = series.value.filter {
                    currentPeriod.contains(it.timestamp)
                }

                var historicValuesFilteredToCurrentPeriodValues =
                    historicValuesFilteredToCurrentPeriod.map { it.valueOfT ?: 0.toDouble() }

                // Values stay in kWh up to this point. Gas is converted to the chosen unit for
                // display only, and room temperature is never converted.
                if (this.mEnergy == eEnergy.ConsumedGas && series.key != eChartSeries.RoomTemp) {

                    historicValuesFilteredToCurrentPeriodValues =
                        historicValuesFilteredToCurrentPeriodValues.map {
                            MeteringDataHelper.kwhToGasEnergyUnit(
                                it,
                                consumptionSettings.gasEnergyUnit,
                                conversionParameters
                            )
                        }
                }
                filteredChartData[series.key] = historicValuesFilteredToCurrentPeriodValues

                if (series.key != eChartSeries.RoomTemp) {
                    val historicValuesFilteredToCurrentPeriodTimestamps =
                        historicValuesFilteredToCurrentPeriod.map {
                            xLabel(it.timestamp)
                        }

                    // The x labels come from the longest non-temperature series, so a shorter
                    // series cannot cut the axis. On equal length the first series wins.
                    if (historicValuesFilteredToCurrentPeriodTimestamps.count() > simulatedHorizontalLabelAxisXList.count())
                        simulatedHorizontalLabelAxisXList =
                            historicValuesFilteredToCurrentPeriodTimestamps.toMutableList()
                }

            }


            val data = StackedColumnsData(
                Range(0.0, maxValue),
                tempRange,
                simulatedHorizontalLabelAxisXList,
                filteredChartData
            )
            this.chartData.value = data
            this.chartLabel.value = timeLabel(localTimeForecast)

        } else {
            val filteredChartData = mutableMapOf<eChartSeries, List<Double>>()
            var simulatedHorizontalLabelAxisXList = listOf<String>()
            p.entries.forEach { series ->
                val historicValuesFilteredToCurrentPeriod =
                    series.value.filter { previousPeriod.contains(it.timestamp) }

                var historicValuesFilteredToCurrentPeriodValues =
                    historicValuesFilteredToCurrentPeriod.map {
                        it.valueOfT?.toDouble() ?: 0.toDouble()
                    }

                if (this.mEnergy == eEnergy.ConsumedGas && series.key != eChartSeries.RoomTemp) {

                    historicValuesFilteredToCurrentPeriodValues =
                        historicValuesFilteredToCurrentPeriodValues.map {
                            MeteringDataHelper.kwhToGasEnergyUnit(
                                it,
                                consumptionSettings.gasEnergyUnit,
                                conversionParameters
                            )
                        }
                }

                filteredChartData[series.key] = historicValuesFilteredToCurrentPeriodValues

                if (series.key != eChartSeries.RoomTemp) {
                    val historicValuesFilteredToCurrentPeriodTimestamps =
                        historicValuesFilteredToCurrentPeriod.map {
                            xLabel(it.timestamp)
                        }

                    if (historicValuesFilteredToCurrentPeriodTimestamps.count() > simulatedHorizontalLabelAxisXList.count())
                        simulatedHorizontalLabelAxisXList =
                            historicValuesFilteredToCurrentPeriodTimestamps.toMutableList()
                }

            }

            val data = StackedColumnsData(
                Range(0.0, maxValue),
                tempRange,
                simulatedHorizontalLabelAxisXList,
                filteredChartData
            )
            this.chartData.value = data
            this.chartLabel.value = timeLabel(previous(localTimeForecast))
        }

        // The currency view is always disabled after a refresh.
        this.canSwitchToCurrencyView.value = false
    }

}
