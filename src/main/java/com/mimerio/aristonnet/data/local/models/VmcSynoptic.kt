package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import io.realm.kotlin.types.RealmObject

// Realm generates the managed accessors for these properties: unmanaged objects use the
// backing field, managed objects read and write the value through the realm object reference.
class VmcSynoptic() : RealmObject, IEntityWithGatewayId, IClonable<VmcSynoptic> {

    /* ------------------------------------------ Fields ------------------------------------------ */
    var zone5Cov: Double? = null

    var zone6Cov: Double? = null

    // Stored as the enum name, exposed as eZoneEnergySource through zone1EnergySource
    internal var mZone1EnergySource: String? = null

    /**
     * Reading throws IllegalArgumentException when the stored string matches no eZoneEnergySource
     * constant, so renaming a constant breaks rows already saved; a null value stays null both
     * ways.
     */
    var zone1EnergySource: eZoneEnergySource?
        get() = mZone1EnergySource?.let { eZoneEnergySource.valueOf(it) }
        set(value) {
            mZone1EnergySource = value?.name
        }

    /**
     * Same name-string storage as zone 1, read and written only through zone2EnergySource.
     */
    internal var mZone2EnergySource: String? = null

    var zone2EnergySource: eZoneEnergySource?
        get() = mZone2EnergySource?.let { eZoneEnergySource.valueOf(it) }
        set(value) {
            mZone2EnergySource = value?.name
        }

    internal var mZone3EnergySource: String? = null

}
