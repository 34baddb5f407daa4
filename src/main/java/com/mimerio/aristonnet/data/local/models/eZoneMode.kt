/*
 * Gives each zone mode a Double code from 0.0 to 3.0.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eZoneMode(override val value: Double) : EnumWithValue {
    /**
     * Codes are Double, unlike the Int codes of the other coded enums here.
     */
    Off(0.0),
    ManualNight(1.0),
    Manual(2.0),
    TimeProg(3.0)
}
