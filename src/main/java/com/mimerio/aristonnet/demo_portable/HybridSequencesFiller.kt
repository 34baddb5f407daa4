/*
 * Generates demo energy-history series for hybrid heating plants and stores them in the local
 * database. doPopulateDatabase reads the plant's features, clears every sequence for its gateway,
 * then stores whatever createSequences yields. createSequences chains the electric and gas
 * consumption generators with the production and cooling ones, and skips production for the Atag
 * brand. Electric and gas series reuse the same hard-coded tables scaled by 0.7 and 0.3, so each
 * pair adds up to the full table. fillPercentage sets how many values each period gets, and each
 * start date is counted back from now by that number.
 */
package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eSequencePeriod
import com.mimerio.aristonnet.helpers.DateHelper

import io.realm.kotlin.ext.toRealmList

import kotlinx.datetime.number

/**
 * Uses database, appSettings and mapper from SequencesFillerBase and holds no state of its own.
 */
class HybridSequencesFiller : SequencesFillerBase() {
    /**
     * Runs only for hybrid plants; for any other plant the stored sequences are left untouched.
     */
    override fun doPopulateDatabase(plant: Plant, fillPercentage: Double) {
        val features = database.plantFeaturesRealm.getOrDefault(plant.gatewayId)
        if (features.isHybridSystem) {
            // Clearing every sequence of this gateway first means a re-run, for example with a
            // different fillPercentage, leaves no series from an earlier fill behind, whatever
            // addOrUpdate does with matching entries.
            database.sequenceRealm.removeWhere { it.gatewayId == plant.gatewayId }
            // The iterable is lazy, so each series is generated just before it is stored.
            for (sequence in createSequences(features, fillPercentage)) {
                database.sequenceRealm.addOrUpdate(sequence)
            }
        }
    }

    /**
     * Nothing runs until iteration, and each new iteration re-runs the generators and re-evaluates
     * DateHelper.now, so two passes can yield different start dates.
     */
    override fun createSequences(features: PlantFeatures, fillPercentage: Double): Iterable<Sequence> =
        sequence {
            // The guard is repeated here so that direct callers also get an empty result for
            // non-hybrid plants.
            if (!features.isHybridSystem) return@sequence

            for (sequence in createConsElectricKwhSequences(features.gatewayId, fillPercentage)) {
                yield(sequence)
            }
            for (sequence in createConsGasKwhSequences(features.gatewayId, fillPercentage)) {
                yield(sequence)
            }
            // Production series are left out for the Atag brand. The other three groups are
            // yielded for every brand, in this order.
            if (appSettings.brand != eBrand.Atag) {
                for (sequence in createProdKwhSequences(features.gatewayId, fillPercentage)) {
                    yield(sequence)
                }
            }
            for (sequence in createCoolKwhSequences(features.gatewayId, fillPercentage)) {
                yield(sequence)
            }
        }.asIterable()

    /**
     * Yields eight series, one ChHpResAggr and one DhwHpResAggr for each of the four periods, with
     * every table value scaled by 0.7.
     */
    private fun createConsElectricKwhSequences(gatewayId: String, fillPercentage: Double): Iterable<Sequence> =
        sequence {
            // CH
            // last 12 months
            val factor = 0.7
            // fillPercentage is expected in 0..1. For example, 0.5 gives 6 monthly values starting
            // 6 months ago, and because toInt truncates, 0.49 gives 5.
            var firstValue = (12 * fillPercentage).toInt()
            var firstXValue = DateHelper.addMonths(DateHelper.date(DateHelper.now), -firstValue)
            // Index 0 is January and index 11 is December, which matches the month-number rotation
            // below.
            var values = listOf(1897.0, 1680.0, 1210.0, 840.0, 720.0, 345.0, 0.0, 0.0, 70.0, 580.0, 840.0, 1140.0)
                .map { factor * it }

            // Example: fillPercentage 0.5 with today in September puts firstXValue in March.
            // drop(2) then starts at 1210, and the wrapped list is cut to 6 values, 1210, 840,
            // 720, 345, 0, 0, each times 0.7.
            yield(Sequence().apply {
                period = eSequencePeriod.Last12Months

                // rotate the values so that the series starts at the first x value
                yValues = values.drop(firstXValue.month.number - 1)
                    .toMutableList()
                    .apply { addAll(values.take(firstXValue.month.number - 1)) }
                    .take(firstValue)
                    .toRealmList()

                // The Sequence property and the local variable share a name, so this. is needed to
                // copy the local into the receiver.
                this.firstXValue = firstXValue
                kind = eSequenceKind.ChHpResAggr
                this.gatewayId = gatewayId
            })

            // last 12 months
            values = listOf(1517.6000000000001, 1344.0, 169.4, 168.0, 216.0, 172.5, 70.0, 20.0, 40.0, 60.0, 80.0, 70.0)
                .map { it * factor }

            yield(Sequence().apply {
                period = eSequencePeriod.Last12Months

                // The hot-water series reuses the heating series' firstValue and firstXValue, so
                // both yearly series cover the same months.
                yValues = values.drop(firstXValue.month.number - 1)
                    .toMutableList()
                    .apply { addAll(values.take(firstXValue.month.number - 1)) }.take(firstValue)
                    .toRealmList()

                this.firstXValue = firstXValue
                kind = eSequenceKind.DhwHpResAggr
                this.gatewayId = gatewayId
            })

            // last 30 days
            values = listOf(106.0, 133.0, 92.0, 53.0, 145.0, 238.0, 185.0, 212.0, 265.0, 198.0, 132.0, 106.0,
                132.0, 190.0, 160.0).map { it * factor }
            // Fifteen values cover the 30 days, and the start lies two days back per filled value.
            // For example, 0.5 gives 7 values starting 14 days ago.
            firstValue = (15 * fillPercentage).toInt()
            firstXValue = DateHelper.addDays(DateHelper.date(DateHelper.now), -firstValue * 2)

            yield(Sequence().apply {
                period = eSequencePeriod.Last30Days
                // No rotation here: the first firstValue table entries are used in their stored
                // order. subList throws if firstValue falls outside 0..15.
                yValues = values.subList(0, firstValue).toRealmList()
                this.firstXValue = firstXValue
                kind = eSequenceKind.ChHpResAggr
                this.gatewayId = gatewayId
            })
            yield(Sequence().apply {
                period = eSequencePeriod.Last30Days
                // Hot water is 0.8 of the heating values for the same days.
                yValues = values.subList(0, firstValue).map { 0.8 * it }.toRealmList()
                this.firstXValue = firstXValue
                kind = eSequenceKind.DhwHpResAggr
                this.gatewayId = gatewayId
            })

            // last 7 days
            values = listOf(48.0, 161.0, 64.0, 81.0, 113.0, 97.0, 129.0).map { it * factor }
            // For example, 0.5 gives 3 daily values starting 3 days ago.
            firstValue = (7 * fillPercentage).toInt()
            firstXValue = DateHelper.addDays(DateHelper.date(DateHelper.now), -firstValue)

            yield(Sequence().apply {
                period = eSequencePeriod.Last7Days
                // The weekly table is rotated by the index that mapper returns for the start
                // date's weekday, then cut to firstValue entries. An index of 7 or more leaves the
                // list in its original order.
                yValues = values.drop(mapper.mappedValue(DateHelper.getDayOfWeek(firstXValue.dayOfWeek)))
                    .toMutableList()
                    .apply { addAll(values.take(mapper.mappedValue(DateHelper.getDayOfWeek(firstXValue.dayOfWeek)))) }
                    .take(firstValue)
                    .toRealmList()
                this.firstXValue = firstXValue
                kind = eSequenceKind.ChHpResAggr
                this.gatewayId = gatewayId
            })
            yield(Sequence().apply {
                period = eSequencePeriod.Last7Days
                // Uses the same rotation as the heating series, then scales by 0.8.
                yValues = values.drop(mapper.mappedValue(DateHelper.getDayOfWeek(firstXValue.dayOfWeek)))
                    .toMutableList()
                    .apply { addAll(values.take(mapper.mappedValue(DateHelper.getDayOfWeek(firstXValue.dayOfWeek)))) }
                    .map { 0.8 * it }
                    .take(firstValue)
                    .toRealmList()
                this.firstXValue = firstXValue
                kind = eSequenceKind.DhwHpResAggr
                this.gatewayId = gatewayId
            })

            // last 24 hours
            firstValue = (12 * fillPercentage).toInt()
            // There are twelve two-hour slots. The start goes back 2 hours for each value after
            // the first, so the last slot is the rounded current hour. For example, 0.5 gives 6
            // values starting 10 hours back, while 0 keeps the start at the rounded hour with no
            // values.
            firstXValue = DateHelper.addHours(roundHours(DateHelper.now), -(Math.max(firstValue - 1, 0) * 2).toDouble())
            values = listOf(0.0, 0.0, 0.0, 26.0, 18.0, 16.0, 0.0, 0.0, 0.0, 18.0, 14.0, 0.0)
                .map { it * factor }

            yield(Sequence().apply {
                period = eSequencePeriod.Last24Hours
                // hour / 2 picks the two-hour slot of the start time. A start at 04:00 drops 2
                // entries, leaving the 6 values 0, 26, 18, 16, 0, 0, each times 0.7.
                yValues = values.drop(firstXValue.hour / 2)
                    .toMutableList()
                    .apply { addAll(values.take(firstXValue.hour / 2)) }
                    .take(firstValue)
                    .toRealmList()
                this.firstXValue = firstXValue
                kind = eSequenceKind.ChHpResAggr
                this.gatewayId = gatewayId
            })
            // This is the hot-water hourly table, rotated the same way from the same start.
            values = listOf(0.0, 0.0, 0.0, 2.0, 0.0, 1.0, 1.0, 0.0, 0.0, 2.0, 0.0, 0.0)
                .map { it * factor }

            yield(Sequence().apply {
                period = eSequencePeriod.Last24Hours
                yValues = values.drop(firstXValue.hour / 2)
                    .toMutableList()
                    .apply { addAll(values.take(firstXValue.hour / 2)) }
                    .take(firstValue)
                    .toRealmList()
                this.firstXValue = firstXValue
                kind = eSequenceKind.DhwHpResAggr
                this.gatewayId = gatewayId
            })
        }.asIterable()

    /**
     * Mirrors the electric generator with factor 0.3 and the kinds ChBoilerGas and DhwBoilerGas.
     * The only other difference is the 0.9 hot-water scale in the 7-day series.
     */
    private fun createConsGasKwhSequences(gatewayId: String, fillPercentage: Double): Iterable<Sequence> =
        sequence {
            // CH
            // last 12 months
            val factor = 0.3
            // Uses the same dates and counts as the electric series, so the two line up month by
            // month and together give the unscaled table.
            var firstValue = (12 * fillPercentage).toInt()
            var firstXValue = DateHelper.addMonths(DateHelper.date(DateHelper.now), -firstValue)
            var values = listOf(1897.0, 1680.0, 1210.0, 840.0, 720.0, 345.0, 0.0, 0.0, 70.0, 580.0, 840.0, 1140.0)
                .map { factor * it }

            // With factor 0.3, the September and 0.5 example yields 363, 252, 216, 103.5, 0, 0.
            yield(Sequence().apply {
                period = eSequencePeriod.Last12Months

                // rotate the values so that the series starts at the first x value
                yValues = values.drop(firstXValue.month.number - 1)
                    .toMutableList()
                    .apply { addAll(values.take(firstXValue.month.number - 1)) }
                    .take(firstValue)
                    .toRealmList()

                this.firstXValue = firstXValue
                kind = eSequenceKind.ChBoilerGas
                this.gatewayId = gatewayId
            })

            // last 12 months
            values = listOf(1517.6000000000001, 1344.0, 169.4, 168.0, 216.0, 172.5, 70.0, 20.0, 40.0, 60.0, 80.0, 70.0)
                .map { it * factor }

            yield(Sequence().apply {
                period = eSequencePeriod.Last12Months

                yValues = values.drop(firstXValue.month.number - 1)
                    .toMutableList()
                    .apply { addAll(values.take(firstXValue.month.number - 1)) }
                    .take(firstValue)
                    .toRealmList()

                this.firstXValue = firstXValue
                kind = eSequenceKind.DhwBoilerGas
                this.gatewayId = gatewayId
            })

            // last 30 days
            values = listOf(106.0, 133.0, 92.0, 53.0, 145.0, 238.0, 185.0, 212.0, 265.0, 198.0, 132.0, 106.0,
                132.0, 190.0, 160.0).map { it * factor }
            firstValue = (15 * fillPercentage).toInt()
            // Uses the same two-days-per-value start as the electric 30-day series.
            firstXValue = DateHelper.addDays(DateHelper.date(DateHelper.now), -firstValue * 2)

            yield(Sequence().apply {
                period = eSequencePeriod.Last30Days
                // The same 0..15 bound on firstValue applies as in the electric series.
                yValues = values.subList(0, firstValue).toRealmList()
                this.firstXValue = firstXValue
                kind = eSequenceKind.ChBoilerGas
                this.gatewayId = gatewayId
            })
            yield(Sequence().apply {
                period = eSequencePeriod.Last30Days
                yValues = values.subList(0, firstValue).map { 0.8 * it }.toRealmList()
                this.firstXValue = firstXValue
                kind = eSequenceKind.DhwBoilerGas
                this.gatewayId = gatewayId
            })

            // last 7 days
            values = listOf(48.0, 161.0, 64.0, 81.0, 113.0, 97.0, 129.0).map { it * factor }
            firstValue = (7 * fillPercentage).toInt()
            firstXValue = DateHelper.addDays(DateHelper.date(DateHelper.now), -firstValue)

            yield(Sequence().apply {
                period = eSequencePeriod.Last7Days
                yValues = values.drop(mapper.mappedValue(DateHelper.getDayOfWeek(firstXValue.dayOfWeek)))
                    .toMutableList()
                    .apply { addAll(values.take(mapper.mappedValue(DateHelper.getDayOfWeek(firstXValue.dayOfWeek)))) }
                    .take(firstValue)
                    .toRealmList()
                this.firstXValue = firstXValue
                kind = eSequenceKind.ChBoilerGas
                this.gatewayId = gatewayId
            })
            yield(Sequence().apply {
                period = eSequencePeriod.Last7Days
                // Gas hot water is 0.9 of the gas heating values, where the electric weekly series
                // uses 0.8. Scaling before take leaves the result unchanged.
                yValues = values.drop(mapper.mappedValue(DateHelper.getDayOfWeek(firstXValue.dayOfWeek)))
                    .toMutableList()
                    .apply { addAll(values.take(mapper.mappedValue(DateHelper.getDayOfWeek(firstXValue.dayOfWeek)))) }
                    .map { 0.9 * it }
                    .take(firstValue)
                    .toRealmList()
                this.firstXValue = firstXValue
                kind = eSequenceKind.DhwBoilerGas
                this.gatewayId = gatewayId
            })

            // last 24 hours
            firstValue = (12 * fillPercentage).toInt()
            // Computed the same way as the electric 24-hour start, so both series share their
            // two-hour slots.
            firstXValue = DateHelper.addHours(roundHours(DateHelper.now), -(Math.max(firstValue - 1, 0) * 2).toDouble())
            values = listOf(0.0, 0.0, 0.0, 26.0, 18.0, 16.0, 0.0, 0.0, 0.0, 18.0, 14.0, 0.0)
                .map { it * factor }

            yield(Sequence().apply {
                period = eSequencePeriod.Last24Hours
                yValues = values.drop(firstXValue.hour / 2)
                    .toMutableList()
                    .apply { addAll(values.take(firstXValue.hour / 2)) }
                    .take(firstValue)
                    .toRealmList()
                this.firstXValue = firstXValue
                kind = eSequenceKind.ChBoilerGas
                this.gatewayId = gatewayId
            })
            values = listOf(0.0, 0.0, 0.0, 2.0, 0.0, 1.0, 1.0, 0.0, 0.0, 2.0, 0.0, 0.0)
                .map { it * factor }

            yield(Sequence().apply {
                period = eSequencePeriod.Last24Hours
                // The gas hot-water hourly share is rotated and cut exactly like the gas heating
                // series above.
                yValues = values.drop(firstXValue.hour / 2)
                    .toMutableList()
                    .apply { addAll(values.take(firstXValue.hour / 2)) }
                    .take(firstValue)
                    .toRealmList()
                this.firstXValue = firstXValue
                kind = eSequenceKind.DhwBoilerGas
                this.gatewayId = gatewayId
            })
        }.asIterable()
}
