/*
 * Carries one named variable from the remote data with its type and a boolean, text or numeric
 * value.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.data.local.models.eVariantType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class VariantVariableDto {
    @SerialName("varName")
    val variableName = ""
    @SerialName("varType")
    private var variableTypeAsText = ""
    /**
     * Looked up from the stored text on every read rather than cached.
     */
    val variableType get() = eVariantType.valueOf(variableTypeAsText)
    var booleanValue: Boolean? = null
    var stringValue = ""
    var numericValue: Double? = null
}
