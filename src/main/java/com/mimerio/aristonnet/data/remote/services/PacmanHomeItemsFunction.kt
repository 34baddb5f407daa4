/*
 * Binds a DataItemService so its pacmanHomeItems method can be passed as a function value,
 * forwarding plant features and zones unchanged.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.domain.models.DataItemIdentifier

private class PacmanHomeItemsFunction(private val receiver: DataItemService) : (PlantFeatures, Iterable<Zone>) -> Iterable<DataItemIdentifier> {
    override fun invoke(plantFeatures: PlantFeatures, zones: Iterable<Zone>) =
        receiver.pacmanHomeItems(plantFeatures, zones)
}
