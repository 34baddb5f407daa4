/*
 * Holds an HTTP outcome as a success flag and a ktor status code, both settable only by
 * subclasses, plus free response text. failureReason combines them into a message only on failure.
 */
package com.mimerio.aristonnet.helpers.proxy_result

import com.mimerio.aristonnet.helpers.interfaces.IResult
import com.mimerio.aristonnet.helpers.proxy_result.HttpStatusCodeHelper.toFailureReason
import io.ktor.http.HttpStatusCode

open class ProxyResult protected constructor(success: Boolean, statusCode: HttpStatusCode) : IResult {
    override var success: Boolean = false
        protected set

    var statusCode: HttpStatusCode = HttpStatusCode.NotImplemented
        protected set

    var responseContent = ""

    fun getStatusCodeAsInt32() = statusCode.value

    init {
        this.success = success
        this.statusCode = statusCode
    }

    /**
     * Empty on success. Otherwise, status 404 with content "x" yields ":-( 404", a newline, then
     * "Response content: x".
     */
    fun failureReason() = when {
        success -> ""
        else -> with(StringBuilder(statusCode.toFailureReason())) {
            if (responseContent.isNotBlank()) {
                append('\n')
                append("Response content: ")
                append(responseContent)
            }
            return@with toString()
        }
    }
}
