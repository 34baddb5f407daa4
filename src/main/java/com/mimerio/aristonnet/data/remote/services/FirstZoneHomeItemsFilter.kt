/*
 * Exposes DataItemService.firstZoneHomeItemsZoneFilter as a stateless singleton function value
 * that takes and returns zones.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.models.Zone

private object FirstZoneHomeItemsFilter : (Iterable<Zone>) -> Iterable<Zone> {
    override fun invoke(zones: Iterable<Zone>) = DataItemService.firstZoneHomeItemsZoneFilter(zones)
}
