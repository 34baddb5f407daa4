/*
 * Market identifiers with Undefined first; entries carry no numeric code and no Serializable
 * annotation.
 */
package com.mimerio.aristonnet.data.local.models

enum class eWheMarketDto {
    Undefined,
    MktEu,
    MktUk,
    MktRu,
    MktSp,
    MktFr,
    MktOc,
    MktIn,
    MktVn,
    MktSr,
    MktCn
}
