/*
 * Wraps a Koin lookup of IBusErrorProxy in a no-argument function, so resolution happens only when
 * the function is called.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBusErrorProxy
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class WhePlantServiceInjectBusErrorProxy(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) : () -> IBusErrorProxy {
    /**
     * Uses the component's own scope when it is a KoinScopeComponent, otherwise the root scope of
     * its Koin instance; Koin throws if nothing matches.
     */
    override fun invoke(): IBusErrorProxy = (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get(IBusErrorProxy::class, qualifier, parameters)
}
