/*
 * Pairs an HTTP status with an optional payload, and the status starts as ExpectationFailed.
 */
package com.mimerio.aristonnet.data.local.models

import io.ktor.http.HttpStatusCode

class ResultInfoTou<T> {

    private var mStatusCode = HttpStatusCode.ExpectationFailed.value

    /**
     * Reads look up mStatusCode in allStatusCodes instead of using the backing field, and first
     * throws when no code matches.
     */
    var statusCode = HttpStatusCode.ExpectationFailed
        get() = HttpStatusCode.allStatusCodes.first { it.value == mStatusCode }
        set(item){
            field = item
            mStatusCode = item.value
        }

    var customObject: T? = null

    constructor()

    constructor(statusCode: HttpStatusCode, customObject: T?){
        this.statusCode = statusCode
        this.customObject = customObject
    }
}
