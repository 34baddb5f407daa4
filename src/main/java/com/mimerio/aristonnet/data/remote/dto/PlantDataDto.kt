/*
 * Holds one plant's status as decoded from JSON with short keys. Time values stay as raw strings
 * and become TimeSpan only through the accessor methods.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.TimeSpan
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serves as this class's type name when it is serialized polymorphically, for example as
 * IPlantDataDto.
 */
@SerialName("VelisPlantData")
@Serializable
class PlantDataDto : IPlantDataDto {
    /**
     * Reading this before deserialization or assignment throws
     * UninitializedPropertyAccessException.
     */
    @SerialName("gw") override lateinit var gatewayId: String
    @SerialName("on") var isOn: Boolean = false
    @SerialName("mode") var mode: Int = 0
    @SerialName("state") var state: Int = 0
    @SerialName("eco") var isEcoActive: Boolean = false
    @SerialName("avShw") var availableShowers: Int = 0
    @SerialName("reqShw") var requestedShowers: Int = 0
    @SerialName("temp") var waterTemperature: Double = 0.00
    /**
     * Kept as the serialized text; getTimeP1 parses it again on every call.
     */
    @SerialName("tmP1") private var mTimeP1: String = ""
    @SerialName("shwP1") var showersP1: Int = 0
    @SerialName("rmTm") private var mRemainingTime: String = ""
    @SerialName("maxAvShw") var maxAvailableShowers: Int = 0
    @SerialName("maxReqShw") var maxRequestableShowers: Int = 0
    @SerialName("procReqShw") var processedRequestedShowers: Int = 0

    fun getTimeP1(): TimeSpan? {
        // The result is nullable, so callers must handle text that TimeSpan.parse does not accept.
        return TimeSpan.parse(mTimeP1)
    }

    fun getRemainingTime(): TimeSpan? {
        return TimeSpan.parse(mRemainingTime)
    }

    fun setRemainingTime(value: TimeSpan) {
        // Stores the TimeSpan's string form, which is serialized as text under the rmTm key.
        mRemainingTime = value.toString()
    }
}
