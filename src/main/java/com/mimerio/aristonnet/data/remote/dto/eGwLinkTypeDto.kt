/*
 * Serializable enum giving each entry a Byte code from 1 to 3 through EnumWithValue.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eGwLinkTypeDto(override val value: Byte) : EnumWithValue {
    WiFi(1),
    Gprs(2),
    Ethernet(3),
}
