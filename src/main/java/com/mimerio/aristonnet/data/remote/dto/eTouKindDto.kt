/*
 * Lists Tou kinds with no integer code, and because of @Serializable they are encoded by constant
 * name.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
enum class eTouKindDto {
    None,
    UsV1,
    EuV1,
    UsV2,
}
