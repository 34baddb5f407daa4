/*
 * Declares URL encoding that accepts a nullable value yet always yields a non-null String.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

interface IHttpUtils {
    fun urlEncode(value: String?): String
}
