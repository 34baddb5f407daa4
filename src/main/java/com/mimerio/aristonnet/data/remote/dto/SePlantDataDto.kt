/*
 * Maps a plant status payload with short JSON keys onto typed properties using
 * kotlinx.serialization, and exposes the gateway id through IPlantDataDto.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default value, so kotlinx.serialization treats each key as optional, and
 * any key missing from the payload keeps its default.
 */
@Serializable
class SePlantDataDto : IPlantDataDto {
    @SerialName("gw")
    override var gatewayId: String = ""

    @SerialName("on")
    var isOn: Boolean = false

    @SerialName("mode")
    var mode: Int = 0

    @SerialName("temp")
    var waterTemperature: Double = 0.0

    @SerialName("procReqTemp")
    var processedRequestedTemperature: Double = 0.0

    @SerialName("reqTemp")
    var requestedTemperature: Double = 0.0

    @SerialName("boostReqTemp")
    var boostRequestedTemperature: Double = 0.0

    @SerialName("antiLeg")
    var isAntilegionellaRunning: Boolean = false

    @SerialName("heatReq")
    var isHeatRequest: Boolean = false

    @SerialName("avShw")
    var availableShowers: Int = 0
}
