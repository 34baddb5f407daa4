/*
 * A kotlinx-serializable DTO for one plant's water-heater state, read from and written to JSON
 * under short wire keys. Most properties map one-to-one onto JSON fields and fall back to their
 * defaults when a key is missing. The remaining time and two integer codes are kept in their raw
 * wire form and reached only through computed properties that convert them on every access.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.data.local.models.eHemTouState
import com.mimerio.aristonnet.helpers.TimeSpan
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MedPlantDataDto : IPlantDataDto {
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
    @SerialName("antiLeg")
    var isAntilegionellaRunning: Boolean = false
    @SerialName("heatReq")
    var isHeatRequest: Boolean = false
    @SerialName("eco")
    var isEcoActive: Boolean = false
    @SerialName("rmTm")
    private var mRemainingTime: String = ""
    @SerialName("avShw")
    var availableShowers: Int = 0
    @SerialName("pwrOpt")
    var isPowerOptionOn: Boolean = false
    @SerialName("pwrOffTime")
    var autoPowerOffAfterMinutes: Int? = null
    @SerialName("hemSelfConsumptionState")
    val hemSelfConsumptionState: Int? = null
    @SerialName("hemPeakManagementState")
    val hemPeakManagementState: Int? = null
    @SerialName("hemSelfConsumptionEnabled")
    val isHemSelfConsumptionEnabled: Boolean? = null
    @SerialName("hemPeakManagementEnabled")
    val isHemPeakManagementEnabled: Boolean? = null
    @SerialName("hemTouEnabled")
    val isHemTouEnabled: Boolean? = null
    @SerialName("hemTouState")
    private val hemTouState: Int? = null
    @SerialName("multiPwrOpt")
    private val multiPowerOption: Int? = null

    /**
     * Each read re-parses the serialized string with TimeSpan.parse, and each write stores
     * value.toString(), so the JSON field stays a plain string.
     */
    var remainingTime: TimeSpan
        get() = TimeSpan.parse(mRemainingTime)
        set(value) {
            mRemainingTime = value.toString()
        }

    // The raw state is the ordinal of eHemTouState
    val mHemTouState: eHemTouState?
        get() = hemTouState?.let {
            // The result is null when the raw value is null or no ordinal matches; for example, 2
            // maps to the third declared entry, so reordering the enum changes the mapping.
            eHemTouState.entries.firstOrNull { state ->
                state.ordinal == it
            }
        }

    // The raw option is matched against the enum's value
    val mMultiPowerOption: eMultiPowerOptionDto?
        get() = multiPowerOption?.let {
            // The result is null when no entry's value equals the code; unlike the ordinal lookup
            // above, this does not depend on declaration order.
            eMultiPowerOptionDto.entries.firstOrNull { option ->
                option.value == it
            }
        }
}
