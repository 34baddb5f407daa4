/*
 * Provides an IPlantService from Koin each time it is called, so the executor can keep a deferred
 * lookup in place of a resolved instance.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Each invoke repeats the lookup, so whether calls share one instance depends on how IPlantService
 * is declared in Koin; a null qualifier or parameters goes to Koin unchanged.
 */
internal class BsbDataSynchronizationExecutorPlantServiceInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> IPlantService {
    // Resolves from the component's own scope when it has one, else from the root scope.
    override fun invoke(): IPlantService = (if (component is KoinScopeComponent) component.scope
    else component.getKoin().scopeRegistry.rootScope).get(
        IPlantService::class,
        qualifier,
        parameters
    )
}
