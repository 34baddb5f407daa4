/*
 * Gives Koin a definition function for IVirtualZonesVisibilityProxy that returns a
 * VirtualZonesVisibilityProxy wrapped in VirtualZonesVisibilityProxyWithAuthTokenRenewal, so
 * callers get the wrapper rather than the bare proxy.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.VirtualZonesVisibilityProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IVirtualZonesVisibilityProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.VirtualZonesVisibilityProxyWithAuthTokenRenewal


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
The definition of the VirtualZonesVisibilityProxy to be used
 */
internal object VirtualZonesVisibilityProxyDefinition: Function2<Scope, ParametersHolder, IVirtualZonesVisibilityProxy> {
    /**
     * The inner proxy is created here and owned by nothing but the wrapper, and neither scope nor
     * parameters are used.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): IVirtualZonesVisibilityProxy = VirtualZonesVisibilityProxyWithAuthTokenRenewal(
        VirtualZonesVisibilityProxy()
    )
}
