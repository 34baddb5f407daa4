/*
 * Extends ProxyResult with a typed result. append folds another result into this one in place,
 * combining success, status and result, and returns this so calls can chain.
 */
package com.mimerio.aristonnet.helpers.proxy_result

import io.ktor.http.HttpStatusCode

class ProxyResultWithT<TResult> : ProxyResult {
    var result: TResult? = null
        private set

    constructor(): super(true, HttpStatusCode.OK) {
    }

    constructor(success: Boolean, statusCode: Int, result: TResult?): this(success, HttpStatusCode.fromValue(statusCode), result) {

    }

    constructor(success: Boolean, statusCode: HttpStatusCode, result: TResult?): super(success, statusCode){
        this.result = result
    }

    fun withResponseContent(value: String): ProxyResultWithT<TResult> {
        this.responseContent = value
        return this
    }

    fun append(proxyResult: ProxyResultWithT<TResult>): ProxyResultWithT<TResult> {
        success = this.success && proxyResult.success;
        // A failed argument's status replaces this one, so appending OK, then 500, then 404 leaves
        // the status at 404.
        statusCode = if (proxyResult.success) this.statusCode else proxyResult.statusCode;
        if (result == null)
            result = proxyResult.result
        // Merge list results; a list just taken over above must not be added to itself
        else if (proxyResult.result != null)
            @Suppress("UNCHECKED_CAST")
            (result as? MutableList<Any?>)?.addAll(proxyResult.result as List<Any?>)

        return this
    }
}
