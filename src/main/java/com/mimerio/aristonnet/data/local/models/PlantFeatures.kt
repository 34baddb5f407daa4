/*
 * Stores one plant's feature flags as a persisted Realm object, keyed by its gateway id, and
 * derives typed views from a few of them. The weather provider, the system services and the update
 * time are stored as strings in the m-prefixed fields. Typed get/set pairs convert them, so each
 * string field and its typed property share one stored value. pacmanType and hpCascadeConfigAsEnum
 * only read those stored values. The objects after the class expose single properties as static
 * get and set functions that Java code can call.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

class PlantFeatures : RealmObject, IEntityWithGatewayId, IPlantFeatures, IBsbPlantFeatures {
    /**
     * There is one stored object per key value, and gatewayId reads and writes this same field, so
     * the two can never differ.
     */
    @PrimaryKey
    override var key: String = ""

    // Alias of the primary key, as in PlantData
    override var gatewayId: String
        get() = key
        set(value) {
            key = value
        }

    override var hasSolar: Boolean = false
    override var hasConventionalBoiler: Boolean = false
    var hasCommercialBoiler: Boolean = false
    override var isHpSystem: Boolean = false
    override var isHybridSystem: Boolean = false
    override var isCascadeSystem: Boolean = false
    override var hasVirtualZones: Boolean = false
    override var hasVmc: Boolean = false
    override var hasExtendedTimeProg: Boolean = false
    override var hasBoiler: Boolean = false
    override var isPilotSupported: Boolean = false
    override var isVmcR2: Boolean = false
    override var isEvo2: Boolean = false
    override var hasAutomaticThermoregulation: Boolean = false
    override var hasMetering: Boolean = false
    /**
     * Holds an eWeatherProvider entry name; it starts as the name of None, so weatherProvider
     * reads None until something else is written.
     */
    override var mWeatherProvider: String = eWeatherProvider.None.name
    override var hasFireplace: Boolean = false
    /**
     * In these nullable flags, null is a third state distinct from false, and callers must handle
     * all three.
     */
    override var isDhwHidden: Boolean? = null
    override var isDhwBoilerPresent: Boolean? = null
    override var isDhwModeChangeable: Boolean? = null
    override var isDhwProgSupported: Boolean? = null
    override var isHvInputOff: Boolean? = null
    override var hasSlp: Boolean? = null
    var bmsActive: Boolean? = null
    override var hasEm20: Boolean = false
    override var hasEm30: Boolean = false
    /**
     * Holds an eSystemServices entry name, written by systemServices or the mSystemServices
     * helper; internal keeps it out of reach outside this module.
     */
    internal var mSystemServices: String = eSystemServices.None.name
    override var hasTwoCoolingTemp: Boolean = false
    var isHpCascadeSystem: Boolean = false
    var hpCascadeConfig: Int? = null
    var bufferTimeProgAvailable: Boolean = false
    var hasDistinctHeatCoolSetpoints: Boolean = false
    var hasZoneNames: Boolean = false
    override var preHeatingSupported: Boolean = false
    override var zigbeeActive: Boolean = false
    override var hasSlpAloneOnBus: Boolean = false
    override var isSlpCascade: Boolean = false
    var hasZoneManagerStandAlone: Boolean? = false
    override var hasZeroColdWaterProg: Boolean = false
    override var hasGahp: Boolean = false
    override var hasDhwTimeProgTemperatures: Int? = null
    override var isGSWHCommercialAloneOnBus: Boolean = false
    /**
     * Starts as the text form of DateHelper's default date-time, so lastUpdate can parse it back
     * before any real update is stored.
     */
    internal var mLastUpdate: String = DateHelper.defaultLocalDateTime.toString()
    override var isHybridEvo2: Boolean = false

    /**
     * valueOf throws IllegalArgumentException when the stored string is not an entry name, for
     * example after an arbitrary string is written through mWeatherProvider.
     */
    var weatherProvider: eWeatherProvider
        get() = eWeatherProvider.valueOf(mWeatherProvider)
        set(value) {
            mWeatherProvider = value.name
        }

    /**
     * Works the same way as weatherProvider: the getter parses the stored name on every read and
     * throws if the name is unknown.
     */
    var systemServices: eSystemServices
        get() = eSystemServices.valueOf(mSystemServices)
        set(value) {
            mSystemServices = value.name
        }

    /**
     * The services the plant offers, read from the bits of systemServices (Cooling=1, Dhw=2, Ch=4).
     */
    val pacmanType: ePacmanType
        get() = when (systemServices) {
            // The when lists every eSystemServices entry, so it needs no else branch, and adding
            // an entry to the enum stops compilation until it is mapped here.
            eSystemServices.None -> ePacmanType.None
            eSystemServices.Cooling -> ePacmanType.CoolingOnly
            eSystemServices.Dhw -> ePacmanType.DhwOnly
            eSystemServices.CoolingAndDhw -> ePacmanType.CoolingAndDhw
            eSystemServices.Ch -> ePacmanType.HeatingOnly
            eSystemServices.ChAndCooling -> ePacmanType.HeatingAndCooling
            eSystemServices.ChAndDhw -> ePacmanType.HeatingAndDhw
            eSystemServices.ChDhwAndCooling -> ePacmanType.All
        }

    /**
     * The getter parses on every read; LocalDateTime.toString writes ISO-8601 text, which parse
     * reads back to the same value.
     */
    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {
            mLastUpdate = value.toString()
        }

    /**
     * hpCascadeConfig read as the entry at that ordinal; null when unset or out of range.
     */
    fun hpCascadeConfigAsEnum(): eHpCascadeConfig? =
        hpCascadeConfig?.let { eHpCascadeConfig.entries.getOrNull(it) }

    companion object {
        /**
         * Features of a plant not yet reported by the server: the gateway and weather provider
         * come from the plant, every other flag keeps its default.
         */
        fun defaultFor(plant: Plant): PlantFeatures = PlantFeatures().also {
            // Setting gatewayId writes key, so the new object gets the plant's gateway id as its
            // primary key.
            it.gatewayId = plant.gatewayId
            // The provider is matched by entry name, so the name of plant.weatherProvider must
            // exist in eWeatherProvider or valueOf throws.
            it.weatherProvider = eWeatherProvider.valueOf(plant.weatherProvider.name)
        }
    }
}

// Helper statici per leggere e scrivere le proprietà di PlantFeatures

object key {
    @JvmStatic fun get(o: PlantFeatures): String = o.key
    @JvmStatic fun set(o: PlantFeatures, value: String) { o.key = value }
}

object hasExtendedTimeProg {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.hasExtendedTimeProg
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.hasExtendedTimeProg = value }
}

object hasBoiler {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.hasBoiler
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.hasBoiler = value }
}

object isPilotSupported {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.isPilotSupported
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.isPilotSupported = value }
}

object isVmcR2 {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.isVmcR2
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.isVmcR2 = value }
}

object isEvo2 {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.isEvo2
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.isEvo2 = value }
}

object hasAutomaticThermoregulation {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.hasAutomaticThermoregulation
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.hasAutomaticThermoregulation = value }
}

object hasMetering {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.hasMetering
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.hasMetering = value }
}

/**
 * This setter writes the raw string without any check, so a value that is not an eWeatherProvider
 * entry name makes weatherProvider throw on its next read.
 */
object mWeatherProvider {
    @JvmStatic fun get(o: PlantFeatures): String = o.mWeatherProvider
    @JvmStatic fun set(o: PlantFeatures, value: String) { o.mWeatherProvider = value }
}

object hasFireplace {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.hasFireplace
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.hasFireplace = value }
}

/**
 * The nullable helpers pass null through both ways, so a Java caller can reset a flag to its unset
 * state.
 */
object isDhwHidden {
    @JvmStatic fun get(o: PlantFeatures): Boolean? = o.isDhwHidden
    @JvmStatic fun set(o: PlantFeatures, value: Boolean?) { o.isDhwHidden = value }
}

object hasSolar {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.hasSolar
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.hasSolar = value }
}

object isDhwBoilerPresent {
    @JvmStatic fun get(o: PlantFeatures): Boolean? = o.isDhwBoilerPresent
    @JvmStatic fun set(o: PlantFeatures, value: Boolean?) { o.isDhwBoilerPresent = value }
}

object isDhwModeChangeable {
    @JvmStatic fun get(o: PlantFeatures): Boolean? = o.isDhwModeChangeable
    @JvmStatic fun set(o: PlantFeatures, value: Boolean?) { o.isDhwModeChangeable = value }
}

object isDhwProgSupported {
    @JvmStatic fun get(o: PlantFeatures): Boolean? = o.isDhwProgSupported
    @JvmStatic fun set(o: PlantFeatures, value: Boolean?) { o.isDhwProgSupported = value }
}

object isHvInputOff {
    @JvmStatic fun get(o: PlantFeatures): Boolean? = o.isHvInputOff
    @JvmStatic fun set(o: PlantFeatures, value: Boolean?) { o.isHvInputOff = value }
}

object hasSlp {
    @JvmStatic fun get(o: PlantFeatures): Boolean? = o.hasSlp
    @JvmStatic fun set(o: PlantFeatures, value: Boolean?) { o.hasSlp = value }
}

object bmsActive {
    @JvmStatic fun get(o: PlantFeatures): Boolean? = o.bmsActive
    @JvmStatic fun set(o: PlantFeatures, value: Boolean?) { o.bmsActive = value }
}

object hasEm20 {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.hasEm20
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.hasEm20 = value }
}

object hasEm30 {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.hasEm30
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.hasEm30 = value }
}

/**
 * Like mWeatherProvider, this writes the string unchecked, and a bad name makes both
 * systemServices and pacmanType throw when next read.
 */
object mSystemServices {
    @JvmStatic fun get(o: PlantFeatures): String = o.mSystemServices
    @JvmStatic fun set(o: PlantFeatures, value: String) { o.mSystemServices = value }
}

object hasTwoCoolingTemp {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.hasTwoCoolingTemp
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.hasTwoCoolingTemp = value }
}

object hasConventionalBoiler {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.hasConventionalBoiler
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.hasConventionalBoiler = value }
}

object isHpCascadeSystem {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.isHpCascadeSystem
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.isHpCascadeSystem = value }
}

/**
 * Any Int is accepted here; hpCascadeConfigAsEnum maps values outside the entry range, such as -1,
 * to null.
 */
object hpCascadeConfig {
    @JvmStatic fun get(o: PlantFeatures): Int? = o.hpCascadeConfig
    @JvmStatic fun set(o: PlantFeatures, value: Int?) { o.hpCascadeConfig = value }
}
