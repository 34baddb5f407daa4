package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue

/**
 * Type of action which raises the ask-for-rating flow.
 */
enum class eAppRatingTypeDto(override val value: Int) :
    EnumWithValue {
    /**
     * A server request to start the rating flow - once.
     */
    Hard(1),

    /**
     * A server request to start the rating flow - not more often than the intervals set by the client.
     */
    Soft(2),

    /**
     * None - do nothing.
     */
    None(3)
}
