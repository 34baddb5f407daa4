/*
 * URL-encodes a string as UTF-8 for the IHttpUtils interface, treating a null value as an empty
 * string.
 */
package com.mimerio.aristonnet.android.bridge.communications

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IHttpUtils
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

internal class HttpUtils : IHttpUtils {
    override fun urlEncode(value: String?): String {
        return URLEncoder.encode(value ?: "", StandardCharsets.UTF_8.toString())
    }
}
