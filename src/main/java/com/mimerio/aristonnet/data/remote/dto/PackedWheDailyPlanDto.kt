/*
 * One entry of a packed weekly plan: weekdays paired with their scheduled showers.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.helpers.DayOfWeekListSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PackedWheDailyPlanDto {
    /**
     * Both lists default to empty when their keys are absent from the input.
     */
    @Serializable(with = DayOfWeekListSerializer::class)
    var days: List<DayOfWeek> = emptyList()

    @SerialName("shws")
    var scheduledShowers: List<ScheduledShowersDto> = emptyList()
}
