/*
 * Holds the plant feature set read from the server as JSON through kotlinx.serialization, mostly
 * as flags. Non-null flags default to false when their key is missing, and most nullable ones
 * default to null, so null means "not reported". Two values arrive as raw numbers and are read
 * through typed transient properties whose getters convert the raw number each time and whose
 * setters write it back.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class RemotePlantFeaturesDto {
    /**
     * Both the list and each element may be null.
     */
    @SerialName("zones")
    var zones: List<ZoneDto?>? = null
    @SerialName("solar")
    var hasSolar: Boolean = false
    @SerialName("convBoiler")
    var hasConventionalBoiler: Boolean = false
    @SerialName("commBoiler")
    var hasCommercialBoiler: Boolean = false
    @SerialName("hpSys")
    var isHpSystem: Boolean = false

    @SerialName("hybridSys")
    var isHybridSystem: Boolean = false
    @SerialName("cascadeSys")
    var isCascadeSystem: Boolean = false
    @SerialName("dhwProgSupported")
    var isDhwProgSupported: Boolean? = null
    @SerialName("virtualZones")
    var hasVirtualZones: Boolean = false

    @SerialName("hasVmc")
    var hasVmc: Boolean = false
    @SerialName("extendedTimeProg")
    var hasExtendedTimeProg: Boolean = false
    @SerialName("hasBoiler")
    var hasBoiler: Boolean = false
    @SerialName("pilotSupported")
    var isPilotSupported: Boolean = false

    @SerialName("isVmcR2")
    var isVmcR2: Boolean = false
    @SerialName("isEvo2")
    var isEvo2: Boolean = false

    /**
     * These nullable flags stay null when the key is absent, so callers can tell "unknown" apart
     * from false.
     */
    @SerialName("dhwHidden")
    var isDhwHidden: Boolean? = null
    @SerialName("dhwBoilerPresent")
    var isDhwBoilerPresent: Boolean? = null
    @SerialName("dhwModeChangeable")
    var isDhwModeChangeable: Boolean? = null
    @SerialName("hvInputOff")
    var isHvInputOff: Boolean? = null
    @SerialName("autoThermoReg")
    var hasAutomaticThermoregulation: Boolean = false
    @SerialName("hasMetering")
    var hasMetering: Boolean = false
    @SerialName("hasFireplace")
    var hasFireplace: Boolean = false
    @SerialName("hasSlp")
    var hasSlp: Boolean? = null
    @SerialName("hasEm20")
    var hasEm20: Boolean = false
    @SerialName("hasEm30")
    var hasEm30: Boolean = false

    // Raw value as sent by the server; systemServices is derived from it
    @SerialName("systemServices")
    private var _systemServices: Int = 0

    /**
     * Marked transient so only the raw Int is serialized. The getter ignores the backing field and
     * returns fromValue of the current raw number.
     */
    @Transient
    var systemServices: eSystemServicesDto = eSystemServicesDto.None
        get() = eSystemServicesDto.fromValue(_systemServices)
        set(value) {
            field = value
            // The setter stores the constant's ordinal, so what a later read returns is fromValue
            // of that ordinal.
            _systemServices = value.ordinal
        }

    @SerialName("hasTwoCoolingTemp")
    var hasTwoCoolingTemp: Boolean = false
    @SerialName("bmsActive")
    var bmsActive: Boolean? = null
    @SerialName("hpCascadeSys")
    var isHpCascadeSystem: Boolean = false
    @SerialName("hpCascadeConfig")
    var hpCascadeConfig: Int? = null
    @SerialName("bufferTimeProgAvailable")
    var bufferTimeProgAvailable: Boolean = false
    @SerialName("distinctHeatCoolSetpoints")
    var hasDistinctHeatCoolSetpoints: Boolean = false
    @SerialName("hasZoneNames")
    var hasZoneNames: Boolean = false
    /**
     * Unlike the other nullable flags this one defaults to false, so it becomes null only when the
     * server sends an explicit null.
     */
    @SerialName("zoneManagerStandAlone")
    var hasZoneManagerStandAlone: Boolean? = false
    @SerialName("hydraulicScheme")
    var hydraulicScheme: Int? = null
    @SerialName("preHeatingSupported")
    var preHeatingSupported: Boolean = false
    @SerialName("hasGahp")
    var hasGahp: Boolean = false
    @SerialName("zigbeeActive")
    var zigbeeActive: Boolean = false
    @SerialName("hasSlpAloneOnBus")
    var hasSlpAloneOnBus: Boolean = false
    @SerialName("isSlpCascade")
    var isSlpCascade: Boolean = false
    @SerialName("hasZeroColdWaterProg")
    var hasZeroColdWaterProg: Boolean = false

    /**
     * Defaults to None's byte so that a missing key reads back as None.
     */
    @SerialName("weatherProvider")
    private var weatherProvider: Byte = eWeatherProviderDto.None.value

    @Transient
    var eWeatherProvider: eWeatherProviderDto = eWeatherProviderDto.None
        get() {
            // first throws NoSuchElementException when no constant's value equals the stored byte,
            // so an unknown provider code fails on read rather than on deserialization.
            return eWeatherProviderDto.values().first {
                it.value == weatherProvider
            }
        }
        set(value) {
            field = value
            // Only the raw byte is kept for serialization; the getter reads this, not the backing
            // field.
            weatherProvider = value.value
        }

    @SerialName("hasDhwTimeProgTemperatures")
    var hasDhwTimeProgTemperatures: Int? = null
    @SerialName("isGSWHCommercialAloneOnBus")
    var isGSWHCommercialAloneOnBus: Boolean = false

}
