/*
 * Supplies an IBusErrorService as a no-argument function, asking Koin anew on each invoke with the
 * stored qualifier and parameters lambda.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.remote.services.interfaces.IBusErrorService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class BusErrorServiceLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> IBusErrorService {
    /**
     * The scope of a KoinScopeComponent wins; the root scope is queried only for plain
     * KoinComponents, never as a retry after a scoped lookup fails.
     */
    override operator fun invoke(): IBusErrorService =
        (component as? KoinScopeComponent)?.scope?.get(
            clazz = IBusErrorService::class,
            qualifier = qualifier,
            parameters = parameters
        ) ?:
        component.getKoin().scopeRegistry.rootScope.get(
            clazz = IBusErrorService::class,
            qualifier = qualifier,
            parameters = parameters
        )
}
