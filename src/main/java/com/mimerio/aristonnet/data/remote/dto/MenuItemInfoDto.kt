/*
 * Holds one menu entry decoded from JSON by kotlinx.serialization and exposed through
 * IMenuItemMeta, with any key missing from the payload keeping the default given here.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.domain.interfaces.IMenuItemMeta
import com.mimerio.aristonnet.helpers.eMenuItemDtoSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MenuItemInfoDto : IMenuItemMeta {
    /**
     * eMenuItemDtoSerializer decodes the id instead of the default enum handling, and a missing id
     * falls back to OutsideTemp.
     */
    @Serializable(with = eMenuItemDtoSerializer::class)
    override val id: eMenuItemDto = eMenuItemDto.OutsideTemp
    override val nodeId: String = ""
    override val text: String = ""
    override var readOnly: Boolean = false
        private set
    override var continuousRead: Boolean = false
        private set
    override var isEnum: Boolean = false
        private set
    /**
     * Only value and unitLabel can be set from outside the class.
     */
    var value : Double = 0.0
    /**
     * The JSON keys min, max and unit fill the longer property names.
     */
    @SerialName("min") override var minValue: Double = 0.0
        private set
    @SerialName("max") override var maxValue: Double = 0.0
        private set
    @SerialName("unit") override var unitLabel: String = ""
    override var decimals: Int = 0
        private set
    override var error: Boolean = false
        private set
    override val options: Map<Int, String> = emptyMap()
    override var step: Double = 0.0
        private set
}
