/*
 * Declares a single function step type, serialized by entry name.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
enum class eFuncStepType {
    WheTemperatureVsShowers,
}
