/*
 * Looks up a canned proxy result for a request in debug builds only.
 */
package com.mimerio.aristonnet.data.remote

import com.mimerio.aristonnet.di.isDebug
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpMethod

fun <T> getMockedData(url: String, httpMethod: HttpMethod) : ProxyResultWithT<T>?{
    return if(isDebug()){
        // The url match holds only an else branch, so every call returns null.
        when (url) {
            else ->
                null
        }
    }else{
        null
    }
}
