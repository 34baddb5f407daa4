/*
 * Common API reply fields: a success flag, an optional error code and an error description.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
open class ApiResponseDto {
    var success: Boolean = false
        private set
    var errorCode: Int? = null
        private set
    val errorDesc: String = ""
}
