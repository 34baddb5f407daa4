/*
 * Holds one plant's state, read and written under short JSON keys, as an IPlantDataDto. Mode,
 * heat-pump state, time-of-use state, demand-response status and holiday date are stored as raw
 * numbers or strings. The m-prefixed properties convert them to enums or a date on each read and
 * convert back on each write, so the raw fields remain the only stored form.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SlpPlantDataDto : IPlantDataDto {

    @SerialName("gw")
    override var gatewayId: String = ""

    @SerialName("on")
    var on: Boolean = false

    /**
     * Stored as the enum's value field, not its ordinal, unlike the other enum-backed fields.
     */
    @SerialName("mode")
    private var plantMode: Int = 0

    @SerialName("waterTemp")
    var waterTemperature: Double = 0.0

    @SerialName("comfortTemp")
    var comfortTemperature: Double = 0.0

    @SerialName("reducedTemp")
    var reducedTemperature: Double = 0.0

    @SerialName("procReqTemp")
    var processedRequestedTemperature: Double = 0.0

    @SerialName("opMode")
    var operativeMode: Int = 0

    @SerialName("holidayUntil")
    private var holidayUntil: String? = null

    @SerialName("hemTouEnabled")
    var hemTouEnabled: Boolean? = null

    @SerialName("hemTouState")
    private var hemTouState: Int? = null

    @SerialName("hemSelfConsumptionState")
    var hemSelfConsumptionState: Int? = null
        private set

    @SerialName("hemPeakManagementState")
    var hemPeakManagementState: Int? = null
        private set

    @SerialName("hemSelfConsumptionEnabled")
    var isHemSelfConsumptionEnabled: Boolean? = null
        private set

    @SerialName("hemPeakManagementEnabled")
    var isHemPeakManagementEnabled: Boolean? = null
        private set

    @SerialName("boostOn")
    var boostOn: Boolean = false

    @SerialName("hpState")
    private var hpState: Int = 0

    @SerialName("bigMonoDemandResponseStatus")
    private var bigMonoDemandResponseStatus: Int? = null

    /**
     * Uses first, so a mode number with no matching entry throws NoSuchElementException instead of
     * returning a default.
     */
    var mPlantMode: eSlpPlantModeDto
        get() = eSlpPlantModeDto.values().first { it.value == plantMode }
        set(value) = run { plantMode = value.value }

    // Unparseable dates yield null
    var mHolidayUntil: LocalDateTime?
        get() = try {
            // The setter stores toString output in ISO form, which parse reads back unchanged.
            holidayUntil?.let { LocalDateTime.parse(it) }
        } catch (e: Exception) {
            null
        }
        set(value) = run { holidayUntil = value?.toString() }

    /**
     * Matched by ordinal, so reordering eSlpHpStateDto entries changes what a stored number means,
     * and a number beyond the last entry throws.
     */
    var mHpState: eSlpHpStateDto
        get() = eSlpHpStateDto.values().first { it.ordinal == hpState }
        set(value) = run { hpState = value.ordinal }

    /**
     * Unlike mHpState, an unknown number yields null here rather than throwing.
     */
    var mHemTouState: eHemTouStateDto?
        get() = hemTouState?.let { s -> eHemTouStateDto.values().firstOrNull { it.ordinal == s } }
        set(value) = run { hemTouState = value?.ordinal }

    var mBigMonoDemandResponseStatus: eBigMonoDemandResponseStatusDto?
        get() = bigMonoDemandResponseStatus?.let {
            eBigMonoDemandResponseStatusDto.values().firstOrNull { s -> s.ordinal == it }
        }
        set(value) = run { bigMonoDemandResponseStatus = value?.ordinal }
}
