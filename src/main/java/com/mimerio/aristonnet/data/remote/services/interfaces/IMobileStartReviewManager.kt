/*
 * Declares two ways of asking for a review: native and soft-gating.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

interface IMobileStartReviewManager {
    fun doNativeRequestReview()
    fun doSoftGatingRequestReview()
}
