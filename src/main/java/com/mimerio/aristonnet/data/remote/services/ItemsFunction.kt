/*
 * Captures a fixed set of item ids and resolves them on each call against the given plant features
 * and zones through DataItemService.itemIdentifiers, without any service instance.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.domain.models.DataItemIdentifier

private class ItemsFunction(private val items: Iterable<eDataItemId>) : (PlantFeatures, Iterable<Zone>) -> Iterable<DataItemIdentifier> {
    override fun invoke(plantFeatures: PlantFeatures, zones: Iterable<Zone>) =
        DataItemService.itemIdentifiers(items, plantFeatures, zones)
}
