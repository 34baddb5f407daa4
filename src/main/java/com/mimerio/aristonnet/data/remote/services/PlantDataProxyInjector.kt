/*
 * Defers getting IPlantDataProxy from Koin until invoke, then resolves it in the component's
 * scope, or in the root scope for components without one, passing the qualifier and parameters
 * through.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantDataProxy

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlantDataProxyInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<IPlantDataProxy> {
    override fun invoke(): IPlantDataProxy {
        // Nothing is cached here, so every call asks Koin again.
        return (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get(
            IPlantDataProxy::class,
            qualifier,
            parameters
        )
    }
}
