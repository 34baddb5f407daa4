/*
 * Holds Boolean visibility flags under Int keys, unlike the String-keyed response type, and is
 * encoded through VirtualZonesVisibilityDtoSerializer.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.helpers.VirtualZonesVisibilityDtoSerializer
import kotlinx.serialization.Serializable

@Serializable(with = VirtualZonesVisibilityDtoSerializer::class)
data class VirtualZonesVisibilityDto(val map: Map<Int, Boolean>)
