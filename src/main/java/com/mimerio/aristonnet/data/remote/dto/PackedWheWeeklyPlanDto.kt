/*
 * Wraps the daily plans under the serialized key plans, defaulting to empty when absent.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PackedWheWeeklyPlanDto {
    @SerialName("plans")
    var dailyPlans: List<PackedWheDailyPlanDto> = emptyList()
}
