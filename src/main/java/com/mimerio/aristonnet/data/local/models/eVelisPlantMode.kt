/*
 * Operating modes for the plant, each carrying an integer code through EnumWithValue; the codes
 * are not consecutive.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eVelisPlantMode(override val value: Int) : EnumWithValue {
    Manual(1),
    DailyProg(2),
    WeeklyProg(5),
    Night(8)
}
