/*
 * Serializable holder of one mutable integer measurement system code.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class measurementSystemDto(
    var measurementSystem: Int
)
