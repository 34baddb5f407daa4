/*
 * Carries pilot settings serialized under short JSON keys, with progType giving an enum view over
 * the stored text.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PilotExtrasDto
{
    @SerialName("comfT")
    var comfortTemp: Double? = null

    @SerialName("reducT")
    var reducedTemp: Double? = null

    @SerialName("progType")
    var progTypeAsText: String? = null

    @SerialName("quality")
    var pilotQuality: Int = 0

    @SerialName("period")
    var pilotPeriodicity: Int = 0

    var hidden: Boolean = false

    // The getter uses valueOf, so any text that does not exactly match an enum name throws instead
    // of returning null.
    var progType: eProgType?
        get() = progTypeAsText?.let { eProgType.valueOf(it) }
        set(value) {
            // Null and Invalid both clear the text, so reading progType back after setting Invalid
            // yields null.
            progTypeAsText = if (value == null || value == eProgType.Invalid)
            {
                null
            }
            else
            {
                value.name
            }
        }

    enum class eProgType { Manual, PilotGenerated, Temporary, Invalid }
}
