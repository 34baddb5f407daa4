/*
 * Serializable daily plan that pairs a list of weekdays with the packed slices that apply to them.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.helpers.DayOfWeekListSerializer
import kotlinx.serialization.Serializable

@Serializable
class PackedDailyPlanDto {

    /**
     * Days go through DayOfWeekListSerializer instead of default list encoding.
     */
    @Serializable(with = DayOfWeekListSerializer::class)
    var days: List<DayOfWeek> = listOf()

    var slices: List<PackedDaySliceDto> = listOf()

}
