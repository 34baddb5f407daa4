/*
 * Unit systems, each with a one-byte value exposed through EnumWithValue: Metric is 0 and
 * UsCustomary is 1.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eMeasurementSystem(override val value: Byte) : EnumWithValue {
    Metric(0x0),
    UsCustomary(0x1);
}
