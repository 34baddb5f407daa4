/*
 * Holds one gateway's synoptic readings as a Realm object: humidity, cov and energy source for six
 * zones, plus air temperatures and sensor values. Enum and date values are persisted as strings in
 * internal fields and converted by public computed properties on every read and write. gatewayId
 * and key share one field, so each gateway maps to one record. clone copies every value into a new
 * instance through those public properties.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import io.realm.kotlin.types.RealmObject
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

// Realm generates the managed accessors for these properties: unmanaged objects use the
// backing field, managed objects read and write the value through the realm object reference.
class VmcSynoptic() : RealmObject, IEntityWithGatewayId, IClonable<VmcSynoptic> {

    /* ------------------------------------------ Fields ------------------------------------------ */
    var zone5Cov: Double? = null

    /**
     * zone5Cov and zone6Cov sit apart from zone1Cov to zone4Cov but belong to the same series, and
     * clone copies all six.
     */
    var zone6Cov: Double? = null

    // Stored as the enum name, exposed as eZoneEnergySource through zone1EnergySource
    internal var mZone1EnergySource: String? = null

    /**
     * valueOf needs the stored string to exactly match a constant name of eZoneEnergySource,
     * otherwise it throws IllegalArgumentException, and a null string reads as null.
     */
    var zone1EnergySource: eZoneEnergySource?
        get() = mZone1EnergySource?.let { eZoneEnergySource.valueOf(it) }
        set(value) {
            mZone1EnergySource = value?.name
        }

    /**
     * Zones 2 to 6 repeat the zone 1 pattern, each with its own backing string.
     */
    internal var mZone2EnergySource: String? = null

    var zone2EnergySource: eZoneEnergySource?
        get() = mZone2EnergySource?.let { eZoneEnergySource.valueOf(it) }
        set(value) {
            mZone2EnergySource = value?.name
        }

    internal var mZone3EnergySource: String? = null

    var zone3EnergySource: eZoneEnergySource?
        get() = mZone3EnergySource?.let { eZoneEnergySource.valueOf(it) }
        set(value) {
            mZone3EnergySource = value?.name
        }

    internal var mZone4EnergySource: String? = null

    var zone4EnergySource: eZoneEnergySource?
        get() = mZone4EnergySource?.let { eZoneEnergySource.valueOf(it) }
        set(value) {
            mZone4EnergySource = value?.name
        }

    internal var mZone5EnergySource: String? = null

    var zone5EnergySource: eZoneEnergySource?
        get() = mZone5EnergySource?.let { eZoneEnergySource.valueOf(it) }
        set(value) {
            mZone5EnergySource = value?.name
        }

    internal var mZone6EnergySource: String? = null

    var zone6EnergySource: eZoneEnergySource?
        get() = mZone6EnergySource?.let { eZoneEnergySource.valueOf(it) }
        set(value) {
            mZone6EnergySource = value?.name
        }

    /**
     * Zone readings are nullable, so a missing value stays distinct from 0.0.
     */
    var zone1Humidity: Double? = null
    var zone2Humidity: Double? = null
    var zone3Humidity: Double? = null
    var zone4Humidity: Double? = null
    var zone5Humidity: Double? = null
    var zone6Humidity: Double? = null

    var zone1Cov: Double? = null
    var zone2Cov: Double? = null
    var zone3Cov: Double? = null
    var zone4Cov: Double? = null

    /**
     * These readings are non-null and default to 0.0, so an unset value cannot be told apart from
     * a real zero.
     */
    var externalAirTemp: Double = 0.0
    var ejectedAirTemp: Double = 0.0
    var inletAirTemp: Double = 0.0
    var outletAirTemp: Double = 0.0
    var airPlusSensorNumber: Int = 0
    var vmcHumiditySensor1: Double = 0.0
    var vmcHumiditySensor2: Double = 0.0
    var vmcCovSensor1: Double = 0.0

    // Alias of the primary key: one synoptic per gateway
    override var gatewayId: String
        get() = key
        set(value) {
            key = value
        }

    /**
     * The default is the text form of DateHelper.defaultLocalDateTime, and the lastUpdate getter
     * parses this string on each read, so it must stay in LocalDateTime.toString format.
     */
    internal var mLastUpdate: String = DateHelper.defaultLocalDateTime.toString()

    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {
            mLastUpdate = value.toString()
        }


    /**
     * Writing gatewayId also sets this value, and Realm needs it to be unique among stored
     * VmcSynoptic objects.
     */
    @PrimaryKey
    override var key: String = ""

    var vmcCovSensor2: Double = 0.0

    /**
     * Builds a separate object with the VmcSynoptic() constructor, so the copy is not attached to
     * any realm. Energy sources pass through the enum conversion and lastUpdate through parse and
     * toString, so a bad stored string makes clone throw.
     */
    override fun clone(): VmcSynoptic {
        return VmcSynoptic().also { vmcObj ->
            vmcObj.gatewayId = gatewayId
            vmcObj.zone1Humidity = zone1Humidity
            vmcObj.zone2Humidity = zone2Humidity
            vmcObj.zone3Humidity = zone3Humidity
            vmcObj.zone4Humidity = zone4Humidity
            vmcObj.zone5Humidity = zone5Humidity
            vmcObj.zone6Humidity = zone6Humidity
            vmcObj.zone1Cov = zone1Cov
            vmcObj.zone2Cov = zone2Cov
            vmcObj.zone3Cov = zone3Cov
            vmcObj.zone4Cov = zone4Cov
            vmcObj.zone5Cov = zone5Cov
            vmcObj.zone6Cov = zone6Cov
            vmcObj.zone1EnergySource = zone1EnergySource
            vmcObj.zone2EnergySource = zone2EnergySource
            vmcObj.zone3EnergySource = zone3EnergySource
            vmcObj.zone4EnergySource = zone4EnergySource
            vmcObj.zone5EnergySource = zone5EnergySource
            vmcObj.zone6EnergySource = zone6EnergySource
            vmcObj.externalAirTemp = externalAirTemp
            vmcObj.ejectedAirTemp = ejectedAirTemp
            vmcObj.inletAirTemp = inletAirTemp
            vmcObj.outletAirTemp = outletAirTemp
            vmcObj.airPlusSensorNumber = airPlusSensorNumber
            vmcObj.vmcHumiditySensor1 = vmcHumiditySensor1
            vmcObj.vmcHumiditySensor2 = vmcHumiditySensor2
            vmcObj.vmcCovSensor1 = vmcCovSensor1
            vmcObj.vmcCovSensor2 = vmcCovSensor2
            // The timestamp is parsed from mLastUpdate and formatted again into the copy's backing
            // string.
            vmcObj.lastUpdate = lastUpdate
        }
    }
}
