/*
 * Describes an XML options element with an optional encoding attribute and a nullable list of
 * child option elements.
 */
package com.mimerio.aristonnet.wificonfig_portable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement

@Serializable
@SerialName("options")
data class WiFiOptions(
    val encoding: String?,
    @XmlElement(true)
    val options: List<WiFiOption>?
)
