/*
 * Keeps only the zones whose zoneNumber matches the view model's current zoneNum.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.Zone

internal class HomeViewModelLoadDataIfExpiredAnyExpired(
    private val self: HomeViewModel,
) : (List<Zone>) -> List<Zone> {
    override fun invoke(zones: List<Zone>): List<Zone> {
        // zoneNum is read on each call; no match gives an empty list.
        return zones.filter { z -> z.zoneNumber == self.zoneNum }
    }
}
