/*
 * Holds one stored series of numeric readings for a gateway, period and kind, and turns it into
 * timestamped values. Setting kind, period or gatewayId rebuilds the primary key through makeKey,
 * so the key follows those three fields. historicValues spaces the readings out from firstXValue
 * by a step chosen by the period and, for thirty days, by the API version;
 * historicValuesOrFictitious and sumYValues build on it. sum adds two series element by element
 * into a new object whose kind is Invalid.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.HistoricValue
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.infrastructures.enumerate
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime
import kotlin.math.min

class Sequence : RealmObject, IEntityWithGatewayId, IClonable<Sequence> {
    companion object {
        fun makeKey(
            gatewayId: String?,
            period: eSequencePeriod,
            kind: eSequenceKind
        ): String {
            // A null gateway becomes an empty string and spaces are trimmed, so " gw1 ",
            // Last7Days, Invalid gives "gw1|Last7Days|Invalid".
            return "${(gatewayId ?: "").trim()}|$period|$kind"
        }
    }

    // Enum and date values are persisted as strings and exposed through typed properties
    private var mKind = eSequenceKind.Invalid.name

    var kind: eSequenceKind
        get() = eSequenceKind.valueOf(mKind)
        set(value) {
            mKind = value.name
            // Every setter of a key part calls updateKey, so the key never lags behind the field.
            updateKey()
        }

    private var mPeriod = eSequencePeriod.Last24Hours.name

    var period: eSequencePeriod
        get() = eSequencePeriod.valueOf(mPeriod)
        set(value) {
            mPeriod = value.name
            updateKey()
        }


    @PrimaryKey
    override var key: String = ""

    private fun updateKey() {
        key = makeKey(gatewayId, period, kind)
    }

    private var mLastUpdate = DateHelper.defaultLocalDateTime.toString()

    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {
            mLastUpdate = value.toString()
        }

    private var mGatewayId: String = ""

    override var gatewayId: String
        get() = mGatewayId
        set(value) {
            mGatewayId = value
            updateKey()
        }

    private var mFirstXValue: String = ""

    /**
     * Must be assigned before it is read, since the getter parses the stored string on every
     * access.
     */
    var firstXValue: LocalDateTime
        get() = LocalDateTime.parse(mFirstXValue)
        set(value) {
            mFirstXValue = value.toString()
        }

    var yValues: RealmList<Double> = emptyList<Double>().toRealmList()


    fun transform(conversionFactor: Double) {
        for (i in yValues.indices) {
            // Scales in place by the factor divided by 100, so factor 50 turns 8.0 into 4.0;
            // calling it twice scales twice.
            yValues[i] = yValues[i] * conversionFactor / 100
        }
    }

    fun historicValues(mqttApiVersion: Int): List<HistoricValue<Double>> = when (period) {
        // Readings are two hours apart, so index 3 lands six hours after firstXValue.
        eSequencePeriod.Last24Hours -> yValues.mapIndexed { i, v ->
            HistoricValue(
                DateHelper.addHours(firstXValue, i * 2.0),
                v.toDouble()
            )
        }

        eSequencePeriod.Last7Days -> yValues.mapIndexed { i, v ->
            HistoricValue(
                DateHelper.addDays(firstXValue, i),
                v.toDouble()
            )
        }

        eSequencePeriod.Last30Days -> yValues.mapIndexed { i, v ->
            HistoricValue(
                DateHelper.addDays(firstXValue, i * if (mqttApiVersion < 8) 2 else 1),
                v.toDouble()
            )
        }

        eSequencePeriod.Last12Months -> yValues.mapIndexed { i, v ->
            HistoricValue(
                DateHelper.addMonths(firstXValue, i),
                v.toDouble()
            )
        }
    }

    fun historicValuesOrFictitious(mqttApiVersion: Int): List<HistoricValue<Double>> =
        historicValues(mqttApiVersion).ifEmpty {
            // With no readings, a single zero-valued point at firstXValue passes through enumerate
            // and is returned instead of an empty list.
            HistoricValue(firstXValue, 0.0).enumerate().toList()
        }

    override fun toString(): String {
        return "($kind,$period) = ${yValues.toCommaSeparatedString("; ")}"
    }

    override fun clone(): Sequence {
        return Sequence().apply {
            firstXValue = this@Sequence.firstXValue
            gatewayId = this@Sequence.gatewayId
            // The key copied here is rebuilt again by the kind and period setters that follow, and
            // ends equal to makeKey of the copied values.
            key = this@Sequence.key
            kind = this@Sequence.kind
            lastUpdate = this@Sequence.lastUpdate
            period = this@Sequence.period
            yValues = this@Sequence.yValues.toRealmList()
        }
    }

    /**
     * Changes this object in place and rebuilds its key, then returns it for chaining.
     */
    fun withKind(value: eSequenceKind): Sequence {
        kind = value
        return this
    }

    fun sumYValues(apiVersion: Int, period: Range<LocalDateTime>): Double {
        var result = 0.0
        for (v in historicValues(apiVersion))
            // Only points whose timestamp the range contains are added.
            if (period.contains(v.timestamp)) result += v.valueOfT as Double
        return result
    }

    infix fun sum(other: Sequence): Sequence {
        val sumYValues = ArrayList<Double>()
        // Runs to the shorter length, so series of 5 and 3 values give 3 sums; the other series'
        // gateway, period and start are ignored.
        for (i in 0 until min(yValues.size, other.yValues.size))
            sumYValues.add(yValues[i] + other.yValues[i])

        return Sequence().apply {
            gatewayId = this@Sequence.gatewayId
            period = this@Sequence.period
            kind = eSequenceKind.Invalid
            firstXValue = this@Sequence.firstXValue
            yValues = sumYValues.toRealmList()
            updateKey()
        }
    }

    /**
     * Used only by toString to join the readings.
     */
    private fun List<Any>.toCommaSeparatedString(separator: String): String =
        joinToString(separator)


}
