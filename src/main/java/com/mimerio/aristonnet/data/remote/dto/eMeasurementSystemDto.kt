/*
 * Enum giving each entry a Byte code through EnumWithValue, with Metric as 0.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eMeasurementSystemDto(override val value: Byte) : EnumWithValue {
    Metric(0),
    UsCustomary(1),
}
