/*
 * Suspending HTTP calls with ktor status codes: a query-string post with no result, a TOU post
 * with a body, a download giving nullable text plus status, and an info call giving TOU serial
 * data.
 */
package com.mimerio.aristonnet.wificonfig_portable.interfaces

import com.mimerio.aristonnet.data.local.models.InfoSerialTou
import com.mimerio.aristonnet.data.local.models.ResultInfoTou
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

import io.ktor.http.HttpStatusCode

import kotlin.Pair

interface IWebClient {

    suspend fun postDataByQueryString(url: String, timeout: Int)

    suspend fun postDataByQueryStringTou(url: String, body: String, timeout: Int): IResultInfoWithT<HttpStatusCode>

    /**
     * The only non-suspending member.
     */
    fun isInternetReachable(): Boolean

    suspend fun downloadData(url: String, timeout: Int): IResultInfoWithT<Pair<String?, HttpStatusCode>>

    suspend fun getInfo(url: String, timeout: Int): IResultInfoWithT<ResultInfoTou<InfoSerialTou>>
}
