/*
 * Serializable operative modes encoded by name, with Undefined as the first entry.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
enum class eVirtOperativeMode {
    Undefined,
    FlowTemp,
    OffsetTemp,
    Temp
}
