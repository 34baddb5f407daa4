package com.mimerio.aristonnet.data.remote.proxies.interfaces

interface IProxySettings {
    /**
     * Base URL of the cloud API; secure asks for HTTPS where the configured URL uses the default
     * port.
     */
    fun baseUrl(secure: Boolean): String
}
