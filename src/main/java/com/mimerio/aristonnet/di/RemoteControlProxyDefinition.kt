/*
 * Gives Koin a definition function for IRemoteControlProxy that returns a RemoteControlProxy
 * wrapped in RemoteControlProxyWithAuthTokenRenewal, so callers receive the wrapper.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.RemoteControlProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IRemoteControlProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.RemoteControlProxyWithAuthTokenRenewal


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
The definition of the RemoteControlProxy to be used
 */
internal object RemoteControlProxyDefinition: Function2<Scope, ParametersHolder, IRemoteControlProxy> {
    /**
     * The plain proxy is created here and handed only to the wrapper, and nothing is resolved from
     * the scope.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): IRemoteControlProxy = RemoteControlProxyWithAuthTokenRenewal(
        RemoteControlProxy()
    )
}
