package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IRemoteControlProxy

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class RemoteControlProxyInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<IRemoteControlProxy> {
    override fun invoke(): IRemoteControlProxy {
        // KoinScopeComponent instances resolve within their own scope, and plain KoinComponents
        // fall back to the root scope of their Koin instance.
        return (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get(
            IRemoteControlProxy::class,
            qualifier,
            parameters
        )
    }
}
