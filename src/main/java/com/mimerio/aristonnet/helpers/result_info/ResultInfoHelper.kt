/*
 * Adds two extensions over IResultInfoWithT: one flags failures whose reason starts with a fixed
 * prefix, and the other copies an outcome into a Unit-typed ResultInfoWithT, turning a null reason
 * into an empty string.
 */
package com.mimerio.aristonnet.helpers.result_info

import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

@Suppress("UNCHECKED_CAST")
object ResultInfoHelper {
    private const val kBusAccessError = ":-( 599"
    private const val kSad = ":-( "

    val <T> IResultInfoWithT<out T>.isBusAccessError: Boolean
        get() {
            if (success) return false
            return failureReason?.startsWith(kBusAccessError.toString()) ?: false
        }

    fun <TResult> IResultInfoWithT<out TResult>.toNullResult(): IResultInfoWithT<Unit> {
        val result: IResultInfoWithT<Unit> = ResultInfoWithT(this.success, Unit, this.failureReason ?: "")
            
        if (this.failureId.trim().isNotBlank())
            // ResultInfo.run supplies the receiver that the member extension withId needs.
            ResultInfo.run {
                result.withId(this@toNullResult.failureId)
            }

        return result
    }
}
