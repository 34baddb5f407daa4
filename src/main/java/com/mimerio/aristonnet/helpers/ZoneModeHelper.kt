/*
 * Classifies zone modes, counting Manual and ManualNight as manual and every other mode as not
 * manual.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.eZoneMode

internal object ZoneModeHelper {

    // Public Helpers {{{{{{{{{{{{{{
    fun com.mimerio.aristonnet.data.local.models.eZoneMode.isManual() =
        when(this){
            // Both modes share one branch, so any new manual mode must be added here.
            eZoneMode.Manual,
            eZoneMode.ManualNight -> true
            else -> false
        }

    // Plain form, as callers write it: ZoneModeHelper.isManual(zoneMode).
    @JvmName("isManualOf")
    fun isManual(zoneMode: eZoneMode): Boolean = zoneMode.isManual()
    // }}}}}}}}}}}}}}
}
