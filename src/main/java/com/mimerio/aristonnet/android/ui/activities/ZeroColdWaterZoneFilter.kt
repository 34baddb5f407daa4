/*
 * Builds a function keeping only zones whose number is in zoneSet, so an empty set keeps none.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.local.models.Zone

private fun zeroColdWaterZoneFilter(zoneSet: HashSet<Int>): Function1<Iterable<Zone>, Iterable<Zone>> {
    return { zones ->
        zones.filter { zone ->
            zoneSet.contains(zone.zoneNumber)
        }
    }
}
