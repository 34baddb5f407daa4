/*
 * Serializable list of geonames whose kind is stored as a plain string.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class GeonameListDto {
    private var kind: String = "None"
    /**
     * Reads go through valueOf, which throws if kind names no enum constant.
     */
    var mKind get() = eGeonameKindDto.valueOf(kind)
        set(value) {kind = value.name}

    var items: List<GeonameDto> = listOf()
}
