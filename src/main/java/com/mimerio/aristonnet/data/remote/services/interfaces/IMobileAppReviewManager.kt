/*
 * Defines app-review state and control, with settable event, rating type and correlation id
 * fields.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.models.eAppRatingType
import com.mimerio.aristonnet.operations.AsyncOperationBase

interface IMobileAppReviewManager {
    var event : eAppReviewEvents
    var requestType: eAppRatingType
    var correlationId: String
    /**
     * withDelay is an Int and the call returns nothing.
     */
    fun tryStartReview(withDelay: Int)
    fun queuedOperation(operation: AsyncOperationBase)
    suspend fun ensureInitialized()
    fun signOut()
}
