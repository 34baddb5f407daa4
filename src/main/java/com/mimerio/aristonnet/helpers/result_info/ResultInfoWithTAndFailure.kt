/*
 * Immutable outcome value: success, result and failure reason are fixed by the constructor, and
 * only failureId can change later.
 */
package com.mimerio.aristonnet.helpers.result_info

import com.mimerio.aristonnet.helpers.interfaces.IResult
import com.mimerio.aristonnet.helpers.interfaces.IResultInfo
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithTAndFailure

open class ResultInfoWithTAndFailure<TResult, TFailure> : IResultInfoWithTAndFailure<TResult, TFailure>, IResultInfo, IResult {

    final override val success: Boolean
    final override val result: TResult?
    private val mFailureReason: TFailure?
    override val failureReason: TFailure?
        get() = mFailureReason
    override var failureId = ""

    constructor(success: Boolean, result: TResult?, failureReason: TFailure?) {
        this.success = success
        this.result = result
        this.mFailureReason = failureReason
    }

    constructor(success: Boolean, result: TResult?) {
        this.success = success
        this.result = result
        this.mFailureReason = null
    }
}
