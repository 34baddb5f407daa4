/*
 * Read-only metadata for one menu item: identity, display text and unit, numeric range and step,
 * option labels, and access flags.
 */
package com.mimerio.aristonnet.domain.interfaces

import com.mimerio.aristonnet.data.remote.dto.eMenuItemDto

interface IMenuItemMeta {
    val id: eMenuItemDto
    val nodeId: String
    val text: String
    val unitLabel: String
    val decimals: Int
    val options: Map<Int, String>
    val maxValue: Double
    val minValue: Double
    val step: Double
    val readOnly: Boolean
    val continuousRead: Boolean
    val error: Boolean
    val isEnum: Boolean
}
