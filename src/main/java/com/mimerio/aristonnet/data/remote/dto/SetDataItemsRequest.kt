package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Request carrying the data items to set together with the plant features. */
@Serializable
class SetDataItemsRequest {
    @SerialName("items")
    var items: List<SetDataItemDto?> = emptyList()

    @SerialName("features")
    var features: RemotePlantFeaturesDto = RemotePlantFeaturesDto()

    /**
     * Stores both arguments as given; the list is not copied and may hold null entries.
     */
    constructor(items: List<SetDataItemDto?>, features: RemotePlantFeaturesDto) {
        this.items = items
        this.features = features
    }
}
