/*
 * Derives the service base URL from a supplied getter, switching port-80 URLs to HTTPS on 443 when
 * a secure URL is requested.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IProxySettings

import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol

class ProxySettings(private val mBaseUrlGetter: () -> String) : IProxySettings
{
    override fun baseUrl(secure: Boolean): String
    {
        // TODO: And if is not default port?
        val builder = URLBuilder(mBaseUrlGetter.invoke())
        // Only port-80 URLs are rewritten; any other port passes through unchanged.
        if (builder.port == 80)
        {
            if (secure)
            {
                builder.protocol = URLProtocol.HTTPS
                builder.port = 443
            }
            else
            {
                builder.protocol = URLProtocol.HTTP
                builder.port = 80
            }
        }

        return builder.buildString()
    }
}
