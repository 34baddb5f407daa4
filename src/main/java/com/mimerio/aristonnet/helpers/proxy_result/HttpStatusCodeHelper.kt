package com.mimerio.aristonnet.helpers.proxy_result

import io.ktor.http.HttpStatusCode

////////////////////////////////////////////////////////////////////////////////////////////
/////////////         Extension Functions for Http Status Codes         ////////////////////
////////////////////////////////////////////////////////////////////////////////////////////
object HttpStatusCodeHelper {
    private const val kSad = ":-( "
    /**
     * Example: HttpStatusCode.NotFound gives ":-( 404"; the trailing space in kSad separates face
     * and code.
     */
    fun HttpStatusCode.toFailureReason(): String = "$kSad$value"

    // Plain form, as callers write it: HttpStatusCodeHelper.toFailureReason(statusCode).
    @JvmName("toFailureReasonOf")
    fun toFailureReason(statusCode: HttpStatusCode): String = statusCode.toFailureReason()
}
