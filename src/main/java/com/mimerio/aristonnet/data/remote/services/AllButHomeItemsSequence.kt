package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.domain.models.DataItemIdentifier
import com.mimerio.aristonnet.helpers.DataItemHelper

// Zoned items are yielded once per zone, all others once for the whole plant.
private fun <I : Iterable<Zone>> allButHomeItemsSequence(items: List<eDataItemId>, zones: I): Sequence<DataItemIdentifier> = sequence {
    items.forEach {
        if (DataItemHelper.hasZone(it)) {
            // With no zones, zoned items yield nothing; with three zones, each zoned item yields
            // three identifiers in zone order.
            zones.forEach { zone -> yield(DataItemHelper.zone(it, zone.zoneNumber)) }
        } else {
            yield(DataItemHelper.plant(it))
        }
    }
}
