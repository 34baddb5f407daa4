/*
 * Gives Koin a definition function for IPredictiveMaintenanceProxy that returns a
 * PredictiveMaintenanceProxy wrapped in PredictiveMaintenanceProxyWithAuthTokenRenewal, so callers
 * get the wrapper and not the bare proxy.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.PredictiveMaintenanceProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPredictiveMaintenanceProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.PredictiveMaintenanceProxyWithAuthTokenRenewal


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
The definition of the PredictiveMaintenanceProxy to be used
 */
internal object PredictiveMaintenanceProxyDefinition: Function2<Scope, ParametersHolder, IPredictiveMaintenanceProxy> {
    /**
     * The inner proxy is built here and passed only to the wrapper, and the scope and parameters
     * are not consulted.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): IPredictiveMaintenanceProxy = PredictiveMaintenanceProxyWithAuthTokenRenewal(
        PredictiveMaintenanceProxy()
    )
}
