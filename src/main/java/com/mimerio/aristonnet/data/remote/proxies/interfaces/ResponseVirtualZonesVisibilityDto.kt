package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.helpers.ResponseVirtualZonesVisibilityDtoSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Keys are Strings, matching JSON object keys. Encoding goes through
 * ResponseVirtualZonesVisibilityDtoSerializer.
 */
@Serializable(with = ResponseVirtualZonesVisibilityDtoSerializer::class)
data class ResponseVirtualZonesVisibilityDto(val map: Map<String, Boolean>) {
    companion object {
        /**
         * Returns the same custom serializer named in the annotation.
         */
        fun serializer(): KSerializer<ResponseVirtualZonesVisibilityDto> = ResponseVirtualZonesVisibilityDtoSerializer
    }
}
