/*
 * Serializable reply holding data items and optional plant features.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class GetDataItemsReply {
    val features: RemotePlantFeaturesDto? = null
    var items: List<DataItemDto> = ArrayList()
}
