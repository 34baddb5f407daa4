/*
 * Produces IWheSlpPlantDataProxy from Koin whenever invoked, resolving in the component's scope
 * or, for plain components, the root scope.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSlpPlantDataProxy
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class WhePlantServiceInjectWheSlpPlantDataProxy(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) : () -> IWheSlpPlantDataProxy {
    /**
     * Nothing is cached here; a missing definition surfaces as a Koin exception at invocation
     * time, not at construction.
     */
    override fun invoke(): IWheSlpPlantDataProxy = (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get(IWheSlpPlantDataProxy::class, qualifier, parameters)
}
