package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.helpers.ResponseVirtualZonesVisibilityDtoSerializer
import kotlinx.serialization.Serializable

/**
 * Keys are Strings, matching JSON object keys. Encoding goes through
 * ResponseVirtualZonesVisibilityDtoSerializer, which the generated serializer() returns.
 */
@Serializable(with = ResponseVirtualZonesVisibilityDtoSerializer::class)
data class ResponseVirtualZonesVisibilityDto(val map: Map<String, Boolean>)
