/*
 * Binds a DataItemService and forwards plant features and zones unchanged to its homeItems method,
 * the same call HomeItemsFunction makes with the same arguments.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.domain.models.DataItemIdentifier

private class FirstZoneHomeItemsFunction(private val receiver: DataItemService) : (PlantFeatures, Iterable<Zone>) -> Iterable<DataItemIdentifier> {
    override fun invoke(plantFeatures: PlantFeatures, zones: Iterable<Zone>) =
        receiver.homeItems(plantFeatures, zones)
}
