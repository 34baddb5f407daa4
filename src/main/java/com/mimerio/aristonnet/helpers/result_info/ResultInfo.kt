/*
 * Gathers factory functions that build immutable ResultInfoWithT values for success and failure,
 * with the failure reason fixed to String. It also has an extension that stamps a failure id onto
 * any IResultInfo.
 */
package com.mimerio.aristonnet.helpers.result_info

import com.mimerio.aristonnet.helpers.interfaces.IResultInfo

object ResultInfo {

    fun success(): ResultInfoWithT<Unit> {
        // The result stays null here, not Unit.
        return ResultInfoWithT(succes = true, result = null)
    }

    fun <TResult> success(result: TResult): ResultInfoWithT<TResult> {
        return ResultInfoWithT(succes = true, result = result)
    }

    fun failure(): ResultInfoWithT<Unit> {
        return ResultInfoWithT(succes = false, result = null)
    }

    fun failureWithFailureReason(failureReason: String): ResultInfoWithT<Unit> {
        return ResultInfoWithT(
            succes = false,
            result = null,
            failureReason = failureReason
        )
    }

    fun <TResult>  failureWithResult(): ResultInfoWithT<TResult>  {
        return ResultInfoWithT(succes = false, result = null)
    }

    fun <TResult> failureWithFailureReasonAndNull(failureReason: String): ResultInfoWithT<TResult> {
        return ResultInfoWithT(
            succes = false,
            result = null,
            failureReason = failureReason
        )
    }

    fun <TResult> failureWithFailureAndResult(failureReason: String, result: TResult): ResultInfoWithT<TResult> {
        return ResultInfoWithT(
            succes = false,
            result = result,
            failureReason = failureReason
        )
    }

    /**
     * Declared inside the object, so callers need ResultInfo in scope as a receiver, for example
     * through ResultInfo.run, before calling it. It changes the instance it is called on and
     * returns that same instance.
     */
    fun <T : IResultInfo> T.withId(failureId: String): T {
        this.failureId = failureId
        return this
    }
}
