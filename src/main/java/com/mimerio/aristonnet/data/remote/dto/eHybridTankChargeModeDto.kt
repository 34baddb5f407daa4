/*
 * Three-entry enum without codes, where Standard comes first and takes ordinal 0.
 */
package com.mimerio.aristonnet.data.remote.dto

@Suppress("EnumEntryName")
enum class eHybridTankChargeModeDto {
    Standard,

    OnlyHp,

    Fast
}
