/*
 * Gives Koin a definition function that returns an OptFrProxy as IOptFrProxy, with no
 * token-renewal wrapper around it.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.OptFrProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IOptFrProxy


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
The definition of the OptFrProxy to be used
 */
internal object OptFrProxyDefinition: Function2<Scope, ParametersHolder, IOptFrProxy> {
    /**
     * Scope and parameters are ignored, and each call builds a new proxy.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): IOptFrProxy = OptFrProxy()
}
