/*
 * Holds a success flag, a result, a failure reason of any type and a failure id, all writable
 * after construction and starting as false, null, null and an empty string. The with-methods
 * assign through the properties and return the same instance, so setting calls can be chained and
 * any subclass override of a property still runs.
 */
package com.mimerio.aristonnet.helpers.result_info

import com.mimerio.aristonnet.helpers.interfaces.IResult
import com.mimerio.aristonnet.helpers.interfaces.IResultInfo
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithTAndFailure

open class MutableResultInfoWithTAndFailure<TResult, TFailure> : IResultInfoWithTAndFailure<TResult, TFailure>, IResultInfo, IResult {

    constructor() {}

    override var success: Boolean = false
        set(value) {
            field = value
        }

    override var result: TResult? = null
        set(value) {
            field = value
        }

    override var failureReason: TFailure? = null
        set(value) {
            field = value
        }

    override var failureId: String = ""

    fun withSuccess(success: Boolean): MutableResultInfoWithTAndFailure<TResult, TFailure> {
        this.success = success
        return this
    }

    fun withFailureReason(failureReason: TFailure?): MutableResultInfoWithTAndFailure<TResult, TFailure> {
        this.failureReason = failureReason
        return this
    }

    fun withResult(result: TResult?): MutableResultInfoWithTAndFailure<TResult, TFailure> {
        this.result = result
        return this
    }
}
