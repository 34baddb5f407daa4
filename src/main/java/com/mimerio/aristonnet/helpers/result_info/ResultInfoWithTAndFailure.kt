package com.mimerio.aristonnet.helpers.result_info

import com.mimerio.aristonnet.helpers.interfaces.IResult
import com.mimerio.aristonnet.helpers.interfaces.IResultInfo
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithTAndFailure

/**
 * success, result and reason are fixed at construction. Only failureId stays writable afterwards.
 */
open class ResultInfoWithTAndFailure<TResult, TFailure> : IResultInfoWithTAndFailure<TResult, TFailure>, IResultInfo, IResult {

    override val success: Boolean
    override val result: TResult?
    override val failureReason: TFailure?
    override var failureId = ""

    constructor(success: Boolean, result: TResult?, failureReason: TFailure?) {
        this.success = success
        this.result = result
        this.failureReason = failureReason
    }

    /**
     * Leaves the reason null.
     */
    constructor(success: Boolean, result: TResult?) {
        this.success = success
        this.result = result
        this.failureReason = null
    }
}
