/*
 * Fetches IPlantService from Koin on each call, so the service is located only when it is actually
 * used.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class InjectPlantService(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> IPlantService {
    /**
     * A scoped component resolves inside its own scope; otherwise the root scope of its Koin is
     * used, passing along qualifier and parameters.
     */
    override fun invoke(): IPlantService =
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(IPlantService::class, qualifier, parameters)
}
