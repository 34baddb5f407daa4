/*
 * Exposes DataItemService.gswhCommercialHomeItemsZoneFilter as a stateless singleton function from
 * zones to zones, holding no service instance.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.models.Zone

private object GswhCommercialZoneFilter : (Iterable<Zone>) -> Iterable<Zone> {
    override fun invoke(zones: Iterable<Zone>) =
        DataItemService.gswhCommercialHomeItemsZoneFilter(zones)
}
