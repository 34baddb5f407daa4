/*
 * Fetches an IZoneService from Koin on every invoke, so the executor can hold a provider function
 * and resolve the service only when needed.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Nothing is stored between calls; the qualifier and parameters, which may be null, pass straight
 * to the scope lookup, and the Koin declaration decides sharing.
 */
internal class BsbDataSynchronizationExecutorZoneServiceInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> IZoneService {
    // Resolves from the component's own scope when it has one, else from the root scope.
    override fun invoke(): IZoneService = (if (component is KoinScopeComponent) component.scope
    else component.getKoin().scopeRegistry.rootScope).get(
        IZoneService::class,
        qualifier,
        parameters
    )
}
