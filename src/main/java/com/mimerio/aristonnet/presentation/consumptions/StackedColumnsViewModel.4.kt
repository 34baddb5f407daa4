package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.eChartPeriod
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eSequencePeriod
import com.mimerio.aristonnet.domain.models.getTranslatedMonth
import com.mimerio.aristonnet.domain.models.getTranslatedShortMonth
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.HistoricValue
import com.mimerio.aristonnet.helpers.HpCascadeHelper
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.mapChartSequence
import com.mimerio.aristonnet.presentation.EventArgs
import com.mimerio.aristonnet.presentation.RepeatedEventSuppressor
import com.mimerio.aristonnet.presentation.VwModelBase
import com.mimerio.aristonnet.presentation.tutorials.ITutorialLifeCycle

import kotlinx.datetime.LocalDateTime

class StackedColumnsViewModel : VwModelBase(),
    ITutorialLifeCycle {

    private lateinit var mDbEventSuppressor: RepeatedEventSuppressor<Unit, EventArgs<Unit>>
    private lateinit var mPeriod: eChartPeriod
    private lateinit var canSwitchToCurrencyView: ObservableProperty<Boolean>
    private lateinit var isCurrentDataVisible: ObservableProperty<Boolean>
    private lateinit var mEnergy: eEnergy
    private lateinit var mSeqPeriod: eSequencePeriod
    private lateinit var goNext: IMvvmCommand
    private lateinit var goPrevious: IMvvmCommand

    /**
     * Only sequences of the current gateway count. They go through the suppressor, and refresh
     * runs from handleDbEventSuppressorSurvived.
     */
    override fun onEntityAddedOrUpdated(entity: IEntity) {
        if ((entity is Sequence) && (entity.gatewayId == appState.currentGatewayId))
            mDbEventSuppressor.notifyEvent(Unit, EventArgs<Unit>())
    }

    private fun handleDbEventSuppressorSurvived() {
        refresh()
    }

    private fun goPrevious() {
        // Hiding current data makes refresh show the previous period.
        isCurrentDataVisible.value = false
        refresh()
    }

    private fun goNext() {
        isCurrentDataVisible.value = true
        refresh()
    }

    /**
     * Hybrid plants take costs from plant features, others from consumption settings. Without
     * settings, the result is false.
     */
    private fun canSwitchToCurrencyView(features: PlantFeatures) =
        when {
            features.isHybridSystem ->
                PlantFeaturesHelper.electricityCost(features) != null && PlantFeaturesHelper.gasCost(features) != null
            else ->
                database.consumptionSettingsRealm[features.gatewayId]
                    ?.let {
                        when {
                            HpCascadeHelper.isHybridSystemForConsumptions(features) ->
                                it.electricityCost != null && it.gasCost != null
                            HpCascadeHelper.isHpSystemForConsumptions(features) ->
                                it.electricityCost != null
                            else ->
                                it.gasCost != null
                        }
                    } ?: false
        }

    private fun timeLabel(localTime: LocalDateTime) = when (mPeriod) {
        eChartPeriod.Year ->
            localTime.year.toString()
        eChartPeriod.Month ->
            "${monthName(localTime)}"
        eChartPeriod.Day ->
            "${localTime.dayOfMonth} ${monthName(localTime).lowercase()} ${localTime.year}"
    }

    private fun previous(localTime: LocalDateTime) = when (mPeriod) {
        eChartPeriod.Year ->
            DateHelper.addYears(localTime, -1)
        eChartPeriod.Month ->
            DateHelper.addMonths(localTime, -1)
        eChartPeriod.Day ->
            DateHelper.addDays(localTime, -1)
    }

    private fun xLabel(item: LocalDateTime) = when (mSeqPeriod) {
        eSequencePeriod.Last24Hours -> {
            // The hour is shifted by two before formatting, so 23:00 gives "01".
            val hour = DateHelper.addHours(item, 2.0).hour
            // Pads single digits, so 7 becomes "07".
            hour.toString().let { when (it.length) { 1 -> "0$it" else -> it } }
        }
        eSequencePeriod.Last7Days -> "SOLVE THIS"
        eSequencePeriod.Last30Days -> "${item.dayOfMonth}"
        eSequencePeriod.Last12Months -> shortMonthName(item)
    }

    /**
     * Pads the series with zero values so every step of the previous and current periods has a
     * point. The input must not be empty, because last() and first() throw NoSuchElementException
     * on an empty list.
     */
    private fun normalize(
        historicValues: List<HistoricValue<Double>>,
        currPeriod: Range<LocalDateTime>,
        prevPeriod: Range<LocalDateTime>,
        mqttApiVersion: Int
    ): List<HistoricValue<Double>> {

        val values: MutableList<HistoricValue<Double>> = mutableListOf();
        values.addAll(historicValues);

        val sequencePeriod = mapChartSequence(mPeriod)
        // The step must match the spacing of the stored samples, or padded points would fall
        // between real ones. With 2 hours, a day has 12 points. Last30Days steps 2 days when
        // mqttApiVersion is below 8.
        val timeSpan =  when (sequencePeriod) {
            eSequencePeriod.Last24Hours -> TimeSpan.fromHours(2.0)
            eSequencePeriod.Last7Days -> TimeSpan.fromDays(1.0)
            eSequencePeriod.Last30Days -> when (mqttApiVersion < 8) {
                true -> TimeSpan.fromDays(2.0)
                else -> TimeSpan.fromDays(1.0)
            }
            // Never used for stepping. Months differ in length, so the branch below steps with
            // addMonths, and a zero span there would never leave the period.
            eSequencePeriod.Last12Months -> TimeSpan.zero
        }

        if (sequencePeriod == eSequencePeriod.Last12Months) {
            // Pad with zero values forward to the end of the current period
            while (true) {
                val next = DateHelper.addMonths(values.last().timestamp, 1)
                if (!currPeriod.contains(next)) break
                values.add(values.size, HistoricValue(next, 0.0))
            }
            // Pad with zero values backward while inside the previous or current period
            while (true) {
                val prev = DateHelper.addMonths(values.first().timestamp, -1)
                // Unlike the day-based branch, this keeps padding backward through the current
                // period as well as the previous one, so leading months of the current year are
                // filled too.
                if (!prevPeriod.contains(prev) && !currPeriod.contains(prev)) break
                values.add(0, HistoricValue(prev, 0.0))
            }
        } else {
            // Pad with zero values forward to the end of the current period
            while (true) {
                val next = DateHelper.add(values.last().timestamp, timeSpan)
                if (!currPeriod.contains(next)) break
                values.add(values.size, HistoricValue(next, 0.0))
            }
            // Pad with zero values backward while inside the previous period
            while (true) {
                val prev = DateHelper.subtract(values.first().timestamp, timeSpan)
                if (!prevPeriod.contains(prev)) break
                values.add(0, HistoricValue(prev, 0.0))
            }
        }

        // The result is ordered by timestamp whatever the order of historicValues.
        return values.sortedBy { it.timestamp }.toList()
    }

    /**
     * Periods are closed ranges ending one second before the next period starts. For 14 March with
     * Year, this gives 1 January 00:00:00 to 31 December 23:59:59.
     */
    private fun currentPeriod(localTime: LocalDateTime) = when (mPeriod) {
        // Days are moved back to day 1 before months are shifted, so the month shift never lands
        // on a day the target month lacks.
        eChartPeriod.Year -> DateHelper.addMonths(
            date = DateHelper.addDays(
                date = DateHelper.date(localTime),
                value = 1 - localTime.dayOfMonth
            ),
            value = 1 - localTime.monthNumber
        ).let { startTime ->
            Range(
                startTime,
                DateHelper.addSeconds(
                    date = DateHelper.addYears(startTime, 1),
                    value = -1
                )
            )
        }
        eChartPeriod.Month -> DateHelper.addDays(
            date = DateHelper.date(localTime),
            value = 1 - localTime.dayOfMonth
        ).let { startTime ->
            Range(
                startTime,
                DateHelper.addSeconds(
                    date = DateHelper.addMonths(startTime, 1),
                    value = -1
                )
            )
        }
        eChartPeriod.Day -> Range(
            DateHelper.date(localTime),
            DateHelper.addSeconds(
                date = DateHelper.addDays(DateHelper.date(localTime), 1),
                value = -1
            )
        )
    }

    /**
     * Ends one second before currentPeriod starts, so the two ranges never overlap. With Day, this
     * covers yesterday 00:00:00 to 23:59:59.
     */
    private fun previousPeriod(localTime: LocalDateTime) = when (mPeriod) {
        eChartPeriod.Year -> DateHelper.addMonths(
            date = DateHelper.addDays(
                date = DateHelper.date(localTime),
                value = 1 - localTime.dayOfMonth
            ),
            value = 1 - localTime.monthNumber
        ).let { startTime ->
            Range(
                date1 = DateHelper.addYears(startTime, -1),
                date2 = DateHelper.addSeconds(
                    date = startTime,
                    value = -1
                )
            )
        }
        eChartPeriod.Month -> DateHelper.addDays(
            date = DateHelper.date(localTime),
            value = 1 - localTime.dayOfMonth
        ).let { startTime ->
            Range(
                date1 = DateHelper.addMonths(startTime, -1),
                date2 = DateHelper.addSeconds(
                    date = startTime,
                    value = -1
                )
            )
        }
        eChartPeriod.Day -> Range(
            DateHelper.addDays(DateHelper.date(localTime), -1),
            DateHelper.addSeconds(
                date = DateHelper.date(localTime),
                value = -1
            )
        )
    }

    private fun shortMonthName(date: LocalDateTime): String = getTranslatedShortMonth(date.month)
    private fun monthName(date: LocalDateTime): String = getTranslatedMonth(date.month)

    /**
     * Costs from consumption settings are multiplied by 100. Costs from hybrid plant features are
     * passed as they are. A missing cost, or missing settings, transforms with 0.0.
     */
    private fun transformToCurrency(
        seqList: Iterable<Sequence>,
        gatewayId: String
    ) {
        val consumptionSettings = database.consumptionSettingsRealm[gatewayId]
        val plantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)

        database.dataItemRealm
            .where(appState.currentGatewayId, listOf(
                eDataItemId.GasCostHybrid,
                eDataItemId.ElectricityCostHybrid
            )) ?: emptyList()

        for (sequence in seqList) {
            if (mEnergy == eEnergy.ConsumedGas) {
                if (!plantFeatures.isHybridSystem)
                    when (consumptionSettings) {
                        null -> sequence.transform(0.0)
                        else -> sequence.transform((consumptionSettings.gasCost ?: 0.0) * 100)
                    }
                else {
                    val cost = PlantFeaturesHelper.gasCost(plantFeatures) ?: 0.0
                    sequence.transform(cost)
                }
            }
            if (mEnergy == eEnergy.ConsumedElectricity) {
                if (!plantFeatures.isHybridSystem) {
                    when (consumptionSettings) {
                        null -> sequence.transform(0.0)
                        else -> sequence.transform((consumptionSettings.electricityCost ?: 0.0) * 100)
                    }
                }
                else {
                    val cost = PlantFeaturesHelper.electricityCost(plantFeatures) ?: 0.0
                    sequence.transform(cost)
                }
            }
        }
    }
}
