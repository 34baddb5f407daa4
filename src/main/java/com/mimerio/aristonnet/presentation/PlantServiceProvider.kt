/*
 * Defers the IPlantService lookup to call time: invoking this object asks Koin for the service in
 * the component's scope.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlantServiceProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?) : () -> IPlantService {
    override fun invoke(): IPlantService {
        // get the current scope from component, or if not available, then use root scope
        val scope = if (component is KoinScopeComponent) component.scope
            else component.getKoin().scopeRegistry.rootScope
        // No instance is cached here, so whether calls share one service depends on how
        // IPlantService is registered in Koin.
        return scope.get(clazz = IPlantService::class, qualifier = qualifier, parameters = function)
    }
}
