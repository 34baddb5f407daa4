/*
 * Enum with no values, where None comes first and so has ordinal 0.
 */
package com.mimerio.aristonnet.data.remote.dto

enum class eGeonameKindDto {
    None,

    Adm1,
    Adm2,
    Adm3,
    Adm4,

    City,
}
