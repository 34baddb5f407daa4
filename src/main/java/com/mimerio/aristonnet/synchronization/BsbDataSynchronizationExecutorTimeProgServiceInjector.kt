/*
 * Looks up an ITimeProgService in Koin whenever it is invoked, so the executor can hold a function
 * that yields the service on demand.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.remote.services.interfaces.ITimeProgService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * No result is kept between calls; a null qualifier or parameters is handed to Koin as given, and
 * the declaration there decides whether calls return the same instance.
 */
internal class BsbDataSynchronizationExecutorTimeProgServiceInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ITimeProgService {
    // Resolves from the component's own scope when it has one, else from the root scope.
    override fun invoke(): ITimeProgService = (if (component is KoinScopeComponent) component.scope
    else component.getKoin().scopeRegistry.rootScope).get(
        ITimeProgService::class,
        qualifier,
        parameters
    )
}
