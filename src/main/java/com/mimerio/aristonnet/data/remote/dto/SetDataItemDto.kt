package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Element of [SetDataItemsRequest.items]: a data item that also carries its previous value
 * and previous expiry.
 */
@Serializable
class SetDataItemDto : DataItemDto() {
    /** Previous value of the item. */
    @SerialName("prevValue")
    var prevValue: Double = 0.0

    /**
     * Previous expiry, kept as a raw string rather than a parsed date; null unless set.
     */
    @SerialName("prevExpiresOn")
    var prevExpiresOn: String? = null
}
