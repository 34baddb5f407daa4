/*
 * Holds one zone's heating state decoded by kotlinx.serialization, mapping short JSON keys onto
 * readable properties; defaults fill any missing key.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.NumericVariableDto

@Serializable
class ZoneDataDto {

    @SerialName("mod")
    var mode : OptionVariableDto = OptionVariableDto()

    @SerialName("room")
    var roomTemp : Double = 0.0

    @SerialName("desired")
    var desiredRoomTemp : Double = 0.0

    @SerialName("comf")
    var comfortTemp : NumericVariableDto = NumericVariableDto()

    @SerialName("econ")
    var economyTemp : NumericVariableDto = NumericVariableDto()

    @SerialName("heat")
    var heatRequest : Boolean = false

    @SerialName("der")
    var deroga : DerogaDto = DerogaDto()

    /**
     * No SerialName, so the JSON key is the property name itself.
     */
    var antiFreezeTemp : Double = 0.0

    /**
     * Nullable, so a JSON null decodes without error.
     */
    @SerialName("fireplace")
    var fireplaceUntil : String? = ""

    @SerialName("heatReqAir")
    var heatRequestAir : Boolean = false

    @SerialName("pilot")
    var pilotOn : Boolean = false

}
