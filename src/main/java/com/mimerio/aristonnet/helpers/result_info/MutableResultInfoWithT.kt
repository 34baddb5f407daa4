/*
 * Specialises the mutable result builder to String failure reasons, and returns itself from each
 * chained setter so that callers keep this subclass type rather than the parent type. Reading
 * failureReason adds a failure-id suffix when failureId is set. Writes still go straight through
 * to the stored value in the parent.
 */
package com.mimerio.aristonnet.helpers.result_info

import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.interfaces.IResult
import com.mimerio.aristonnet.helpers.interfaces.IResultInfo
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithTAndFailure

class MutableResultInfoWithT<TResult> : MutableResultInfoWithTAndFailure<TResult, String>, IResultInfoWithT<TResult>, IResultInfoWithTAndFailure<TResult, String>, IResultInfo, IResult {
    constructor()

    // Appends the failure id to the reason when one is set.
    override var failureReason: String?
        get() {
            // A whitespace-only id counts as absent, so an id of "  " leaves the reason unchanged,
            // and the reason can then still be null.
            if (failureId.trim().isNotBlank())
                return (super.failureReason ?: "") + formatMe(" (FailureId: {0})", failureId)
            return super.failureReason
        }
        set(value) {
            super.failureReason = value
        }

    fun tWithSuccess(success: Boolean): MutableResultInfoWithT<TResult> {
        super .withSuccess(success)
        return this
    }

    fun tWithFailureReason(failureReason: String): MutableResultInfoWithT<TResult> {
        super .withFailureReason(failureReason)
        return this
    }

    fun tWithResult(result: TResult?): MutableResultInfoWithT<TResult> {
        super .withResult(result)
        return this
    }
}
