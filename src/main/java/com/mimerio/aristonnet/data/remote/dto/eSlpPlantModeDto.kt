/*
 * Codes the two plant modes as integers: Program is 1 and Manual is 2.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eSlpPlantModeDto(override val value: Int) : EnumWithValue {
    Program(1),
    Manual(2),
}
