/*
 * Holds serial numbers, versions, model type and tariffs as mutable strings, decoded by
 * kotlinx.serialization from snake_case keys; each defaults to an empty string, so absent keys
 * decode as empty.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class InfoSerialTou {
    @SerialName("product_serial_number")
    var productSerialNumber: String = ""

    @SerialName("main_serial_number")
    var mainSerialNumber: String = ""

    @SerialName("main_version")
    var mainVersion: String = ""

    @SerialName("rem_serial_number")
    var remSerialNumber: String = ""

    @SerialName("rem_version")
    var remVersion: String = ""

    @SerialName("model_type")
    var modelType: String = ""

    /**
     * A plain String, so the decoder expects a JSON string here, not an array or object.
     */
    @SerialName("tariffs")
    var tariffs: String = ""
}
