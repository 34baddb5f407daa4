/*
 * Defers resolution of IPlantService to call time: each invoke queries Koin with the stored
 * qualifier and parameters.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlantServiceLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> IPlantService {
    /**
     * Scoped components resolve in their own scope; plain KoinComponents resolve in the root
     * scope. A scoped miss throws rather than trying the root.
     */
    override operator fun invoke(): IPlantService =
        (component as? KoinScopeComponent)?.scope?.get(
            clazz = IPlantService::class,
            qualifier = qualifier,
            parameters = parameters
        ) ?:
        component.getKoin().scopeRegistry.rootScope.get(
            clazz = IPlantService::class,
            qualifier = qualifier,
            parameters = parameters
        )
}
