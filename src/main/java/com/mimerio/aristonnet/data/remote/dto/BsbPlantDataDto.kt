/*
 * Holds one plant's data decoded by kotlinx.serialization, mapping short JSON keys to longer
 * property names through SerialName. Every property has a default, so a key absent from the
 * payload decodes to an empty value rather than failing.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.NumericVariableDto

@Serializable
class BsbPlantDataDto {
    @SerialName("gw")
    val gatewayId: String = ""
    /**
     * With no SerialName, the JSON key is the property name itself.
     */
    val dhwMode: OptionVariableDto = OptionVariableDto()
    @SerialName("dhwComfTemp")
    val dhwComfortTemp: NumericVariableDto = NumericVariableDto()
    @SerialName("dhwReduTemp")
    val dhwReducedTemp: NumericVariableDto = NumericVariableDto()
    @SerialName("hasOutTemp")
    val hasOutsideTempProbe: Boolean = false
    @SerialName("outTemp")
    val outsideTemp: Double = 0.0
    @SerialName("flame")
    val flameSensor: Boolean = false
    val dhwEnabled: Boolean = false
    @SerialName("hpOn")
    val heatPumpOn: Boolean = false
    @SerialName("dhwTemp")
    val dhwStorageTemp: Double = 0.0
    @SerialName("hasDhwTemp")
    val hasDhwStorageProbe: Boolean = false
    /**
     * JSON object keys are strings, so each zone key must parse as an Int when decoding.
     */
    @SerialName("zones")
    val zoneData: Map<Int, BsbZoneDataDto> = emptyMap()
    @SerialName("dhwProgReadOnly")
    val isDhwProgReadOnly: Boolean = false
    /**
     * These error flags also use their property names as keys.
     */
    val dhwStorageTempError: Boolean = false
    val outsideTempError: Boolean = false
}
