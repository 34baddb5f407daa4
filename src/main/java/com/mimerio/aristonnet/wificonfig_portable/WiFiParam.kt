/*
 * Maps an XML param element to a data class: id and type are read as attributes, while label,
 * value entries and options are child elements.
 */
package com.mimerio.aristonnet.wificonfig_portable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement

@Serializable
@SerialName("param")
data class WiFiParam(
    val id: String,
    val type: String?,
    @XmlElement(true)
    val label: String?,
    @XmlElement(true)
    @SerialName("value")
    val values: List<String>?,
    @XmlElement(true)
    val options: WiFiOptions?,
)
