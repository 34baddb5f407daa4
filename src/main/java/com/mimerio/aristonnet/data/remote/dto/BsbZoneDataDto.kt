/*
 * Holds one zone's heating and cooling state as serialized, plus a transient scratch object, tmp,
 * whose values three builder-style methods fold into the serialized fields. setMode and
 * setHeatRequest first clear flags named by the deny switches, then pick heating or cooling.
 * setProtectionTemperatures fills both protection temperatures with fallbacks. Each method returns
 * the same instance, so calls can be chained.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import unnamed.NumericVariableDto

@Serializable
class BsbZoneDataDto {
    var mode: OptionVariableDto = OptionVariableDto()

    @SerialName("heatingOn")
    var isHeatingActive: Boolean = false

    @SerialName("coolingOn")
    var isCoolingActive: Boolean = false

    @SerialName("hasRoomSens")
    val hasRoomSensor: Boolean = false

    @SerialName("chComfTemp")
    val chComfortTemp: NumericVariableDto = NumericVariableDto()

    @SerialName("chRedTemp")
    val chReducedTemp: NumericVariableDto = NumericVariableDto()

    @SerialName("coolComfTemp")
    val coolComfortTemp: NumericVariableDto = NumericVariableDto()

    @SerialName("coolRedTemp")
    val coolReducedTemp: NumericVariableDto = NumericVariableDto()

    val roomTemp: Double = 0.0

    @SerialName("heatOrCoolReq")
    var heatOrCoolRequest: Boolean = false

    @SerialName("chProtTemp")
    var chProtectionTemp: Double = 0.0

    @SerialName("coolProtTemp")
    var coolProtectionTemp: Double = 0.0

    val holidays: List<BsbHolidayDto> = emptyList()

    val useReducedOperationModeOnHoliday: Boolean = false

    val desiredRoomTemp: Double = 0.0

    val roomTempError: Boolean = false

    @Serializable
    class Temporary {
        var coolMode: OptionVariableDto = OptionVariableDto()
        var chMode: OptionVariableDto = OptionVariableDto()
        var coolRequest: Boolean = false
        var heatRequest: Boolean = false

        val chReducedTemp: Double = 0.0
        val coolReducedTemp: Double? = null

        val chFrostProtectionTemp: Double = 0.0
        val coolProtectionSetpointTemp: Double? = null

        val denyHeatingActive: Boolean = false
        val denyCoolingActive: Boolean = false
        val denyHeatRequest: Boolean = false
        val denyCoolRequest: Boolean = false
    }

    // Intermediate values used to derive the serialized zone state; never serialized itself.
    @Transient
    val tmp: Temporary = Temporary()

    /**
     * Cooling wins only when the cooling mode is undefined and a cooling request stands. With
     * neither flag set, heating is the default. When both flags are true and both option lists are
     * non-empty, mode ends as coolMode because that check runs last.
     */
    fun setMode(): BsbZoneDataDto {
        manageDenials()

        if (tmp.coolMode.isUndefined && tmp.coolRequest) {
            isCoolingActive = true
            isHeatingActive = false
        }

        if (!isHeatingActive && !isCoolingActive) {
            isHeatingActive = true
        }

        // A null or empty option list leaves mode unchanged.
        if (isHeatingActive && (tmp.chMode.allowedOptions?.any() == true)) {
            mode = tmp.chMode
        }

        if (isCoolingActive && (tmp.coolMode.allowedOptions?.any() == true)) {
            mode = tmp.coolMode
        }

        return this
    }

    fun setHeatRequest(): BsbZoneDataDto {
        manageDenials()

        // Denials run first, so a denied request reads false here. Cooling's request is used
        // whenever heating is inactive.
        heatOrCoolRequest = if (isHeatingActive) tmp.heatRequest else tmp.coolRequest

        return this
    }

    fun setProtectionTemperatures(): BsbZoneDataDto {
        chProtectionTemp = tmp.chFrostProtectionTemp
        // Fallback order: the explicit cooling setpoint, then a defined coolReducedTemp value,
        // then the heating frost protection temperature.
        coolProtectionTemp = (tmp.coolProtectionSetpointTemp ?: if (coolReducedTemp.isDefined()) coolReducedTemp.value else tmp.chFrostProtectionTemp) as Double

        return this
    }

    /**
     * Only turns flags off; it never sets one to true.
     */
    private fun manageDenials() {
        if (tmp.denyHeatingActive) isHeatingActive = false

        if (tmp.denyCoolingActive) isCoolingActive = false

        if (tmp.denyHeatRequest) tmp.heatRequest = false

        if (tmp.denyCoolRequest) tmp.coolRequest = false
    }
}
