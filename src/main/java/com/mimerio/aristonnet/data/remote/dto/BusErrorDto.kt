/*
 * Maps one fault or error record from JSON, whose keys are short, onto readable properties using
 * kotlinx.serialization.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding still works when a key is missing and leaves an empty
 * string, zero or false.
 */
@Serializable
class BusErrorDto {
    @SerialName("gw")
    var gatewayId : String = ""
    @SerialName("timestamp")
    var utcTimestamp : String = ""
    @SerialName("fault")
    var faultIndex : Int = 0
    @SerialName("mult")
    var multiplicity : Int = 0
    @SerialName("code")
    var faultCode : String = ""
    @SerialName("pri")
    var priority : Int = 0
    @SerialName("errDex")
    var errorDescription : String = ""
    @SerialName("res")
    var isResettable : Boolean = false
    @SerialName("blk")
    var isBlocking : Boolean = false
}
