package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves IPlantService from Koin anew on every invocation, forwarding the qualifier and
 * parameters.
 */
internal class PlantServiceLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null
) : () -> IPlantService {
    override fun invoke(): IPlantService {
        // A KoinScopeComponent uses its own scope; anything else uses the root scope.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(IPlantService::class, qualifier, parameters)
    }
}
