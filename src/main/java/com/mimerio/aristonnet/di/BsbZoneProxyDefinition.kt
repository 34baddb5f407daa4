/*
 * Gives Koin a definition function for IBsbZoneProxy that returns a plain BsbZoneProxy wrapped in
 * BsbZoneProxyWithAuthTokenRenewal, so callers receive the wrapper and not the bare proxy.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.BsbZoneProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbZoneProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.BsbZoneProxyWithAuthTokenRenewal


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
The definition of the BsbZoneProxy to be used
 */
internal object BsbZoneProxyDefinition: Function2<Scope, ParametersHolder, IBsbZoneProxy> {
    /**
     * The inner proxy is created here and handed only to the wrapper, and nothing is pulled from
     * the scope.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): IBsbZoneProxy = BsbZoneProxyWithAuthTokenRenewal(
        BsbZoneProxy()
    )
}
