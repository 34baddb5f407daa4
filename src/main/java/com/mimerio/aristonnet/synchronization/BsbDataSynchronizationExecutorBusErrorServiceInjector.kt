/*
 * Resolves an IBusErrorService from Koin on each call, so the executor can hold a provider
 * function instead of an instance; the stored qualifier and parameters choose and build the
 * definition.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.remote.services.interfaces.IBusErrorService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Nothing is cached here: each invoke repeats the lookup, so whether calls share one instance
 * depends on the Koin definition.
 */
internal class BsbDataSynchronizationExecutorBusErrorServiceInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> IBusErrorService {
    // Resolves from the component's own scope when it has one, else from the root scope.
    override fun invoke(): IBusErrorService = (if (component is KoinScopeComponent) component.scope
    else component.getKoin().scopeRegistry.rootScope).get(
        IBusErrorService::class,
        qualifier,
        parameters
    )
}
