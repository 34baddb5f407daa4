/*
 * Builds hard-coded kWh Sequence records for demo gateways and hands them one at a time to the
 * enclosing sequence builder. The gateway id picks the set. "DEMO5" and "DEMO8" get four Dhw
 * sequences, one per period. "DEMO6" and "DEMO7" get six, pairing resistor and heat-pump
 * electricity for 12 months, 30 days and 24 hours. Any other id yields nothing. Every record's
 * firstXValue is set back from the current time by frac times the period length, truncated to a
 * whole unit.
 */
package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eSequencePeriod
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.ext.toRealmList
import kotlin.sequences.SequenceScope

// Yields demo consumption sequences; each one starts back by the filled fraction of its period.
internal suspend fun SequenceScope<Sequence>.consKwhSequences(gatewayId: String, frac: Double) {
    // The two id checks are disjoint, so at most one block runs per call, and the consumer sees
    // records in the order they are yielded below.
    if (gatewayId == "DEMO5" || gatewayId == "DEMO8") {
        // Twelve monthly values, one per month of the Last12Months window, converted with
        // toRealmList so they can be assigned to the Realm model's yValues.
        val yValuesForLast12Months =
            listOf<Double>(
                200.0,
                180.0,
                160.0,
                150.0,
                140.0,
                120.0,
                110.0,
                110.0,
                120.0,
                140.0,
                160.0,
                180.0
            ).toRealmList()
        // Each yield suspends here until the consumer asks for the next element, so nothing after
        // it runs if iteration stops early.
        yield(
            Sequence().apply {
                period = eSequencePeriod.Last12Months
                yValues = yValuesForLast12Months
                // The offset is truncated toward zero: frac 0.5 gives 12 * 0.5 = 6, so the start
                // is six months back, while frac 0.99 gives 11.88, which becomes 11.
                firstXValue = DateHelper.addMonths(DateHelper.now, -(12 * frac).toInt())
                kind = eSequenceKind.Dhw
                // Inside apply, a bare gatewayId names the function parameter, so this. is what
                // targets the Sequence's own property.
                this.gatewayId = gatewayId
            }
        )

        val yValuesForLast30Days =
            listOf<Double>(
                4.0,
                4.5,
                4.8,
                5.2,
                4.7,
                4.8,
                5.0,
                4.6,
                5.1,
                4.9,
                4.7,
                5.0,
                4.8,
                4.6,
                5.2
            ).toRealmList()
        yield(
            Sequence().apply {
                period = eSequencePeriod.Last30Days
                yValues = yValuesForLast30Days
                // The same scaling over 30 days: frac 0.5 moves the start back 15 days.
                firstXValue = DateHelper.addDays(DateHelper.now, -(30 * frac).toInt())
                kind = eSequenceKind.Dhw
                this.gatewayId = gatewayId
            }
        )

        val yValuesForLast7Days =
            listOf<Double>(
                0.0,
                0.0,
                0.5,
                1.0,
                0.0,
                0.8,
                0.8,
                0.0,
                0.0,
                1.0,
                0.9,
                0.0
            ).toRealmList()
        yield(
            Sequence().apply {
                period = eSequencePeriod.Last7Days
                yValues = yValuesForLast7Days
                // frac 0.5 gives 7 * 0.5 = 3.5, which is truncated to 3 days back.
                firstXValue = DateHelper.addDays(DateHelper.now, -(7 * frac).toInt())
                kind = eSequenceKind.Dhw
                this.gatewayId = gatewayId
            }
        )

        val yValuesForLast24Hours =
            listOf<Double>(
                0.0,
                0.0,
                0.2,
                0.2,
                0.3,
                0.3,
                0.3,
                0.4,
                0.4,
                0.3,
                0.3,
                0.0
            ).toRealmList()
        yield(
            Sequence().apply {
                period = eSequencePeriod.Last24Hours
                yValues = yValuesForLast24Hours
                firstXValue = DateHelper.addHours(
                    DemoBootstrapper.roundHours(DateHelper.now),
                    -(24 * frac).toInt().toDouble()
                )
                kind = eSequenceKind.Dhw
                this.gatewayId = gatewayId
            }
        )
    }
    // For electric demo gateways, each period gets a DhwResistorElec record followed by a
    // DhwHeatingPumpElec record, and no 7-day pair is produced.
    if (gatewayId == "DEMO6" || gatewayId == "DEMO7") {
        val yValuesElecForLast12Months =
            listOf<Double>(
                50.0,
                45.0,
                40.0,
                35.0,
                30.0,
                25.0,
                20.0,
                20.0,
                25.0,
                30.0,
                35.0,
                40.0
            ).toRealmList()
        yield(
            Sequence().apply {
                period = eSequencePeriod.Last12Months
                yValues = yValuesElecForLast12Months
                firstXValue = DateHelper.addMonths(DateHelper.now, -(12 * frac).toInt())
                // Only kind separates this record from the heat-pump one below, which has the same
                // period, gatewayId and start calculation.
                kind = eSequenceKind.DhwResistorElec
                this.gatewayId = gatewayId
            }
        )

        val yValuesElecPumpForLast12Months =
            listOf<Double>(
                100.0,
                95.0,
                90.0,
                85.0,
                80.0,
                75.0,
                70.0,
                70.0,
                75.0,
                80.0,
                85.0,
                90.0
            ).toRealmList()
        yield(
            Sequence().apply {
                period = eSequencePeriod.Last12Months
                yValues = yValuesElecPumpForLast12Months
                firstXValue = DateHelper.addMonths(DateHelper.now, -(12 * frac).toInt())
                // The heat-pump values run higher than the resistor series above for every month.
                kind = eSequenceKind.DhwHeatingPumpElec
                this.gatewayId = gatewayId
            }
        )

        val yValuesElecForLast30Days =
            listOf<Double>(
                2.7,
                1.5,
                1.6,
                1.7,
                1.6,
                2.6,
                1.7,
                1.5,
                1.6,
                2.6,
                1.6,
                1.7,
                1.6,
                1.5,
                1.7
            ).toRealmList()
        yield(
            Sequence().apply {
                period = eSequencePeriod.Last30Days
                yValues = yValuesElecForLast30Days
                firstXValue = DateHelper.addDays(DateHelper.now, -(30 * frac).toInt())
                kind = eSequenceKind.DhwResistorElec
                this.gatewayId = gatewayId
            }
        )

        val yValuesElecPumpForLast30Days =
            listOf<Double>(
                3.3,
                3.2,
                3.1,
                2.9,
                3.1,
                3.1,
                3.0,
                3.1,
                3.0,
                3.0,
                3.1,
                3.0,
                3.1,
                3.1,
                2.9
            ).toRealmList()
        yield(
            Sequence().apply {
                period = eSequencePeriod.Last30Days
                yValues = yValuesElecPumpForLast30Days
                firstXValue = DateHelper.addDays(DateHelper.now, -(30 * frac).toInt())
                kind = eSequenceKind.DhwHeatingPumpElec
                this.gatewayId = gatewayId
            }
        )

        val yValuesElecForLast24Hours =
            listOf<Double>(
                0.0,
                0.0,
                0.2,
                0.2,
                0.3,
                0.3,
                0.3,
                0.4,
                0.4,
                0.3,
                0.3,
                0.0
            ).toRealmList()
        yield(
            Sequence().apply {
                period = eSequencePeriod.Last24Hours
                yValues = yValuesElecForLast24Hours
                // The start is computed the same way as in the Dhw hourly record, from the rounded
                // current hour minus the truncated offset.
                firstXValue = DateHelper.addHours(
                    DemoBootstrapper.roundHours(DateHelper.now),
                    -(24 * frac).toInt().toDouble()
                )
                kind = eSequenceKind.DhwResistorElec
                this.gatewayId = gatewayId
            }
        )

        val yValuesElecPumpForLast24Hours =
            listOf<Double>(
                0.0,
                0.0,
                0.3,
                0.2,
                0.2,
                0.2,
                0.3,
                0.3,
                0.3,
                0.2,
                0.3,
                0.0
            ).toRealmList()
        yield(
            Sequence().apply {
                period = eSequencePeriod.Last24Hours
                yValues = yValuesElecPumpForLast24Hours
                // The start is computed exactly as for the resistor record above, so both 24-hour
                // series use the same offset rule.
                firstXValue = DateHelper.addHours(
                    DemoBootstrapper.roundHours(DateHelper.now),
                    -(24 * frac).toInt().toDouble()
                )
                kind = eSequenceKind.DhwHeatingPumpElec
                this.gatewayId = gatewayId
            }
        )
    }
}
