/*
 * Fetches IPlantProxy from Koin when called rather than at construction. Every invocation repeats
 * the lookup with the same qualifier and parameters.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantProxy

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectPlantProxy(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<IPlantProxy> {

    override fun invoke(): IPlantProxy {
        // Prefers the component's own scope and otherwise uses the root scope of its Koin
        // instance. Whether a fresh proxy or a shared one comes back is decided by the Koin
        // definition.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get(IPlantProxy::class, qualifier, parameters)
    }
}
