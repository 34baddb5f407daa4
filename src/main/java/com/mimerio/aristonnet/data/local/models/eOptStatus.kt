/*
 * Status values without explicit codes; serialization writes entry names, so renaming an entry
 * changes the encoded data.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
enum class eOptStatus {
    NotSmartPlug,
    NotValid,
    ConsentNotFound,
    InReview,
    Rejected,
    Ok,
    InvalidGatewayId,
    IntentionToOptimize,
    Optimized,
    Active,
    Pending,
    Idle;
}
