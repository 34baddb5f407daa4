/*
 * Resolves IWhePlantService from Koin on demand. Construction only stores the component, qualifier
 * and parameter supplier, and the lookup runs again on each invoke.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlantServiceInject : () -> Any? {

    private val component: KoinComponent
    /**
     * A null qualifier selects the unqualified definition, and null parameters pass no injection
     * arguments.
     */
    private val qualifier: Qualifier?
    private val parameters: (() -> ParametersHolder)?

    constructor(
        component: KoinComponent,
        qualifier: Qualifier?,
        parameters: (() -> ParametersHolder)?
    ) {
        this.component = component
        this.qualifier = qualifier
        this.parameters = parameters
    }

    override operator fun invoke() = let {
        // A scope component resolves within its own scope; other components use the root scope.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        scope.get<IWhePlantService>(IWhePlantService::class, qualifier, parameters)
    }

}
