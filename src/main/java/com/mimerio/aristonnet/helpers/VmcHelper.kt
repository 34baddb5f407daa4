/*
 * Reads VMC data: it maps the raw value of a VmcState data item to an eVmcState, tells whether a
 * zone energy source counts as VMC, and lists which of a VmcSynoptic's six zones are VMC zones.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.VmcSynoptic
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eVmcState
import com.mimerio.aristonnet.data.local.models.eZoneEnergySource
import kotlin.sequences.sequence

internal object VmcHelper {

    // Public Helpers {{{{{{{{{{{{{{
    fun vmcState(dataItem: DataItem): eVmcState?
    {
        // {EV:{
        require (dataItem.itemId == eDataItemId.VmcState) { "dataItem.itemId must be eDataItemId.VmcState (Validation Id: 200626095922)"}
        // }:EV}

        return (when (dataItem.value.toInt()) {
            // The value is truncated to Int before matching, so 3 gives On, 41 gives
            // ExtraVentilation, and 42 or 6 give null.
            0 -> eVmcState.Off
            in 1..5 -> eVmcState.On
            41 -> eVmcState.ExtraVentilation
            43 -> eVmcState.Dehumidifier
            else -> null
        })
    }

    /**
     * A null source is neither VmcOnly nor VmcAndBoost, so it yields false.
     */
    fun eZoneEnergySource?.isVmcZone() = (this == eZoneEnergySource.VmcOnly) || (this == eZoneEnergySource.VmcAndBoost)


    /**
     * The sequence is lazy and yields zone numbers in ascending order; if only zones 2 and 5 are
     * VMC, it gives 2, 5.
     */
    suspend fun VmcSynoptic.getVmcZones() = sequence {
        if (zone1EnergySource.isVmcZone()) yield(1)
        if (zone2EnergySource.isVmcZone()) yield(2)
        if (zone3EnergySource.isVmcZone()) yield(3)
        if (zone4EnergySource.isVmcZone()) yield(4)
        if (zone5EnergySource.isVmcZone()) yield(5)
        if (zone6EnergySource.isVmcZone()) yield(6)
    }
    // }}}}}}}}}}}}}}
}
