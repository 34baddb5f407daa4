/*
 * Server rating state whose integer type is read and written as eAppRatingTypeDto; the getter
 * throws NoSuchElementException when no entry's value matches.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class AppRatingStateResponseDto(
    val isEnabled: Boolean = false,
    private var appRatingType: Int = 0,
    val correlationId: String? = null,
) {
    var eAppRatingType: eAppRatingTypeDto
        get() = eAppRatingTypeDto.values().first { it.value == appRatingType }
        set(value) {
            appRatingType = value.value
        }
}
