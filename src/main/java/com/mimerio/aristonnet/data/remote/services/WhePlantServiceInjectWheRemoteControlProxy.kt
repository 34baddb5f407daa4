/*
 * Resolves IWheRemoteControlProxy from Koin on demand, choosing the scope from the component's
 * type at call time rather than at construction.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheRemoteControlProxy
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class WhePlantServiceInjectWheRemoteControlProxy(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) : () -> IWheRemoteControlProxy {
    /**
     * The scope check runs on every invocation; a KoinScopeComponent whose scope is already closed
     * would make this lookup fail.
     */
    override fun invoke(): IWheRemoteControlProxy = (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get(IWheRemoteControlProxy::class, qualifier, parameters)
}
