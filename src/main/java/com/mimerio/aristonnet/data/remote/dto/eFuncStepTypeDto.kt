/*
 * One-entry enum; without an explicit value, only its name or ordinal identifies it.
 */
package com.mimerio.aristonnet.data.remote.dto

enum class eFuncStepTypeDto {
    WheTemperatureVsShowers,
}
