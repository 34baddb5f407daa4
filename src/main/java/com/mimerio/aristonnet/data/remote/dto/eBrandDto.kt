/*
 * Lists the brands, each carrying a fixed integer code, 1 through 8, exposed as EnumWithValue's
 * value.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue

/**
 * Brand.
 */
enum class eBrandDto(
    override val value: Int
) : EnumWithValue {
    Ariston(1),
    Chaffoteaux(2),
    Elco(3),
    Atag(4),
    Nti(5),
    Htp(6),
    Racold(7),
    Calorex(8),
}
