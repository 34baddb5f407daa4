/*
 * Carries a numeric series under single-letter JSON keys, storing kind and period as raw integers
 * and exposing them as enums through properties that match on each enum's value.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SequenceDto {
    @SerialName("k") private var mKind: Int = eSequenceKindDto.Ch.value
    @SerialName("p") private var mPeriod: Int = eSequencePeriodDto.Last7Days.value
    @SerialName("v") var values: List<Double> = emptyList()
    /**
     * With no SerialName, this is serialized under its own property name.
     */
    var timeStamps: List<LocalDateTime> = emptyList()

    // Unknown raw values fall back to the defaults
    var kind: eSequenceKindDto
        get() = try { eSequenceKindDto.values().first { it.value == mKind } } catch (_: Exception) { eSequenceKindDto.Ch }
        set(value) { mKind = value.value }

    var period: eSequencePeriodDto
        get() = try { eSequencePeriodDto.values().first { it.value == mPeriod } } catch (_: Exception) { eSequencePeriodDto.Last7Days }
        set(value) { mPeriod = value.value }

    /**
     * With the default kind and period and values 1.0 and 2.5, this prints (Ch,Last7Days) = 1.0,
     * 2.5.
     */
    override fun toString(): String {
        return "(${kind.name},${period.name}) = ${values.joinToString(", ")}"
    }
}
