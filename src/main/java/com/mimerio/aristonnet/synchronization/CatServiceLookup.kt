/*
 * Wraps a Koin lookup of ICatService in a function object, so callers can defer resolution until
 * they invoke it.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.remote.services.interfaces.ICatService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CatServiceLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ICatService {
    /**
     * A KoinScopeComponent resolves from its own scope; any other component resolves from the root
     * scope, both with the same qualifier and parameters.
     */
    override operator fun invoke(): ICatService =
        (component as? KoinScopeComponent)?.scope?.get(
            clazz = ICatService::class,
            qualifier = qualifier,
            parameters = parameters
        ) ?:
        component.getKoin().scopeRegistry.rootScope.get(
            clazz = ICatService::class,
            qualifier = qualifier,
            parameters = parameters
        )
}
