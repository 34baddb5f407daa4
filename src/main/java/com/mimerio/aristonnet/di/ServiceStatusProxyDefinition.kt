/*
 * Koin definition that builds a new StatusProxy and passes it to a ServiceStatusProxyProxyDemo, so
 * code resolving IServiceStatusProxy gets the outer object rather than the StatusProxy itself.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.demo.ServiceStatusProxyProxyDemo
import com.mimerio.aristonnet.data.remote.services.StatusProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IServiceStatusProxy

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ServiceStatusProxyDefinition: Function2<Scope, ParametersHolder, IServiceStatusProxy> = {

        _, _ -> ServiceStatusProxyProxyDemo(StatusProxy())
}
