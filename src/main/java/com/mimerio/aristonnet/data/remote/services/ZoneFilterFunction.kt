package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.models.Zone

/**
 * Passes zoneNum, which may be null, and zones straight to PlantService.
 */
internal class ZoneFilterFunction(val zoneNum: Int?) : Function1<Iterable<Zone>, Iterable<Zone>> {
    override fun invoke(zones: Iterable<Zone>): Iterable<Zone> {
        return PlantService.`getHomeData$zoneFilter`(zoneNum, zones)
    }
}
