/*
 * Serializable request naming which data items to fetch, along with plant features, a culture
 * string and a cache flag.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class GetDataItemsRequestV2() {
    var useCache: Boolean = false
    var items: List<DataItemIdentifierDto>? = null
    var features: RemotePlantFeaturesDto? = null
    var culture: String = ""

    /**
     * Runs the empty primary constructor for the defaults, then overwrites every property with its
     * argument.
     */
    constructor(
        features: RemotePlantFeaturesDto?,
        items: List<DataItemIdentifierDto>?,
        useCache: Boolean,
        culture: String
    ) : this() {
        this.features = features
        this.items = items
        this.useCache = useCache
        this.culture = culture
    }
}
