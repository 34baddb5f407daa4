/*
 * Declares the capability flags and settings of one plant, tied to a gateway ID; all but one
 * member are var, so implementations allow both reading and assignment.
 */
package com.mimerio.aristonnet.data.local.models

interface IPlantFeatures {
    var gatewayId: String
    var hasMetering: Boolean
    var hasZeroColdWaterProg: Boolean
    var hasExtendedTimeProg: Boolean

    var hasEm20: Boolean
    var hasEm30: Boolean
    var hasFireplace: Boolean
    var hasVmc: Boolean

    var hasGahp: Boolean
    var hasSolar: Boolean
    var hasTwoCoolingTemp: Boolean
    var hasVirtualZones: Boolean
    var hasAutomaticThermoregulation: Boolean
    var isHpSystem: Boolean
    var hasConventionalBoiler: Boolean
    var isHybridSystem: Boolean
    var isCascadeSystem: Boolean
    var isEvo2: Boolean
    /**
     * The only val here: callers can read it but cannot assign it through this interface.
     */
    val isHybridEvo2: Boolean
    var isSlpCascade: Boolean
    var isPilotSupported: Boolean
    /**
     * Nullable, so null is a possible third state besides true and false.
     */
    var isHvInputOff: Boolean?
    var hasSlp: Boolean?
    var hasSlpAloneOnBus: Boolean
    var isDhwProgSupported: Boolean?
    var isGSWHCommercialAloneOnBus: Boolean
    /**
     * Typed as a nullable Int rather than a Boolean.
     */
    var hasDhwTimeProgTemperatures: Int?

    var isDhwHidden: Boolean?
    var isDhwModeChangeable: Boolean?
    var isDhwBoilerPresent: Boolean?
    var zigbeeActive: Boolean
    var mWeatherProvider: String
    var hasBoiler: Boolean
    var preHeatingSupported: Boolean
    var isVmcR2: Boolean
}
