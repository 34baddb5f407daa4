package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class VmcSynoptic : RealmObject, IEntityWithGatewayId, IClonable<VmcSynoptic> {

    /**
     * Realm's primary key for this object. clone() does not assign it directly.
     */
    @PrimaryKey
    private var key: String = ""

    var vmcCovSensor2: Double = 0.0

    /**
     * Builds a fresh object through the constructor, so the copy is not attached to any Realm.
     * Each field is copied one by one, so a field added to this class must also be added here, or
     * the copy keeps its default value.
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
            vmcObj.lastUpdate = lastUpdate
        }
    }
}
