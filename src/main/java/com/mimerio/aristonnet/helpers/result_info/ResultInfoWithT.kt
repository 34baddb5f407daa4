/*
 * Fixes the failure type of the immutable result to String and changes only how failureReason
 * reads, adding a formatted failure-id suffix when failureId is not blank.
 */
package com.mimerio.aristonnet.helpers.result_info

import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.interfaces.IResult
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithTAndFailure

class ResultInfoWithT<TResult> : ResultInfoWithTAndFailure<TResult, String>, IResultInfoWithT<TResult>, IResultInfoWithTAndFailure<TResult, String>, IResult {

    constructor(succes: Boolean, result: TResult?) : super(succes, result) {
    }

    constructor(succes: Boolean, result: TResult?, failureReason: String) : super(succes, result, failureReason) {
    }

    // Appends the failure id to the reason when one is set.
    override val failureReason: String?
        get() {
            if (super.failureId.trim().isNotBlank())
                return (super.failureReason ?: "") + formatMe(" (FailureId: {0})", super.failureId)
            // Without an id, a missing reason reads as an empty string, so callers of this type
            // never get null from this property.
            return super.failureReason ?: ""
        }
}
