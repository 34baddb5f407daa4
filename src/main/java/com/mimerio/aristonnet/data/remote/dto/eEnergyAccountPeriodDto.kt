package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

/**
 * Statistics bill periods
 */
@Serializable
enum class eEnergyAccountPeriodDto(
    override val value: Int
) : EnumWithValue {
    /**
     * Last month.
     */
    LastMonth(1),

    /**
     * One month before.
     */
    LastButOneMonth(2),

    /**
     * Two months before.
     */
    LastButTwoMonth(3),

    /**
     * Three months before.
     */
    LastButThreeMonth(4)
}
