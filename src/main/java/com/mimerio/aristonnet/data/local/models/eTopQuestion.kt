/*
 * Six top-question entries, each bound to an integer code from 1 through 6 in declaration order.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eTopQuestion(override val value: Int) :
    EnumWithValue {
    SetTemperature(1),
    SetWater(2),
    CheckConsumptions(3),
    SetWeeklyProg(4),
    CheckPlantHeating(5),
    LaunchGuide(6)
}
