/*
 * Extension helpers that pick which eProgId time programs apply to a BsbZoneData zone. A zone
 * counts as supporting cooling when coolComfortTemp is set. Each program lookup adds the zone's
 * offset to a base entry (ChZn1 or CoolZn1) and matches the result against enum ordinals.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.local.models.eProgId

object BsbZoneDataHelper {

    fun BsbZoneData.isCoolingSupported(): Boolean {
        // Cooling counts as supported exactly when a cooling comfort temperature is present.
        return coolComfortTemp != null
    }

    fun BsbZoneData.activeTimeProg(): eProgId {
        // Zones are numbered from 1, so zone 1 gives offset 0 and zone 2 gives offset 1.
        val zN = zoneNumber - 1
        val newId = if (isCoolingActive) eProgId.CoolZn1.value + zN else eProgId.ChZn1.ordinal + zN
        // first throws NoSuchElementException when no entry has the computed ordinal.
        return eProgId.values().first { id -> id.ordinal == newId }
    }

    fun BsbZoneData.allowedTimeProgList(): List<eProgId>{
        val zN = zoneNumber - 1
        val existing = mutableListOf<eProgId>()
        // The active program comes first. With cooling active, the cooling program is listed, then
        // heating. Otherwise heating is listed, followed by cooling only if it is supported.
        if(isCoolingActive){
            val newId = eProgId.CoolZn1.value + zN
            existing.add( eProgId.values().first { id -> id.ordinal == newId })
            val newId2 = eProgId.ChZn1.value + zN
            existing.add( eProgId.values().first { id -> id.ordinal == newId2 })
        }else{
            val newId = eProgId.ChZn1.value + zN
            existing.add( eProgId.values().first { id -> id.ordinal == newId })
            if(isCoolingSupported()) {
                val newId2 = eProgId.CoolZn1.value + zN
                existing.add(eProgId.values().first { id -> id.ordinal == newId2 })
            }
        }
        return existing
    }

    // Plain form, as callers write it: BsbZoneDataHelper.isCoolingSupported(zoneData).
    @JvmName("isCoolingSupportedOf")
    fun isCoolingSupported(zoneData: BsbZoneData): Boolean = zoneData.isCoolingSupported()
}
