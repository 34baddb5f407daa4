package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.models.Zone

/**
 * Keeps only zone zoneNum, as PlantService.getHomeData does; -1 keeps none.
 */
internal class ZoneFilterFunction(val zoneNum: Int?) : Function1<Iterable<Zone>, Iterable<Zone>> {
    override fun invoke(zones: Iterable<Zone>): Iterable<Zone> {
        return if (zoneNum != -1) zones.filter { z -> z.zoneNumber == zoneNum } else emptyList()
    }
}
