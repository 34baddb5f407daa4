/*
 * Binds a DataItemService so its homeItems method can be passed as a function value, forwarding
 * plant features and zones and returning the result.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.domain.models.DataItemIdentifier

private class HomeItemsFunction(private val receiver: DataItemService) : (PlantFeatures, Iterable<Zone>) -> Iterable<DataItemIdentifier> {
    override fun invoke(plantFeatures: PlantFeatures, zones: Iterable<Zone>) =
        receiver.homeItems(plantFeatures, zones)
}
