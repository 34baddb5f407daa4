/*
 * Resolves IVmcService lazily from Koin: nothing is fetched until invoke, and every invoke repeats
 * the lookup.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.remote.services.interfaces.IVmcService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VmcServiceLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> IVmcService {
    /**
     * A KoinScopeComponent supplies its scope; for any other component the root scope is used.
     * Both paths pass the same qualifier and parameters.
     */
    override operator fun invoke(): IVmcService =
        (component as? KoinScopeComponent)?.scope?.get(
            clazz = IVmcService::class,
            qualifier = qualifier,
            parameters = parameters
        ) ?:
        component.getKoin().scopeRegistry.rootScope.get(
            clazz = IVmcService::class,
            qualifier = qualifier,
            parameters = parameters
        )
}
