/*
 * Gives Koin a definition function for IPlantProxy that nests three objects, a PlantProxy inside a
 * PlantProxyDemo inside a PlantProxyWithAuthTokenRenewal.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.PlantProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.PlantProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.PlantProxyWithAuthTokenRenewal


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
The definition of the PlantProxy to be used
 */
internal object PlantProxyDefinition: Function2<Scope, ParametersHolder, IPlantProxy> {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): IPlantProxy {
        // Callers receive the token-renewal wrapper, which holds the demo wrapper, which holds the
        // plain proxy, and a new chain is built on each call.
        return PlantProxyWithAuthTokenRenewal(PlantProxyDemo(PlantProxy()))
    }
}
