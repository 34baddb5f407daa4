/*
 * Describes an XML option element: value as an attribute, nullable data as its text content.
 */
package com.mimerio.aristonnet.wificonfig_portable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlValue

@Serializable
@SerialName("option")
data class WiFiOption(
    val value: String,
    @XmlValue(true)
    val data: String?
)
