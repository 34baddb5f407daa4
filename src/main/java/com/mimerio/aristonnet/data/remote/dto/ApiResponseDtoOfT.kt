/*
 * Adds an optional TData payload to the base reply fields, serialized by ApiResponseDtoSerializer.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.ApiResponseDtoSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ApiResponseDtoSerializer::class)
class ApiResponseDtoOfT<TData>(
    var data: TData? = null
) : ApiResponseDto()
