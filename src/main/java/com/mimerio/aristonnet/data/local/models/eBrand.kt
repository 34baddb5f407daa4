/*
 * Serializable brand list; each entry carries a fixed integer code through EnumWithValue, numbered
 * 1 to 8.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eBrand(override val value: Int) : EnumWithValue
{
    Ariston(1),
    Chaffoteaux(2),
    Elco(3),
    Atag(4),
    Nti(5),
    Htp(6),
    Racold(7),
    Calorex(8)
}
