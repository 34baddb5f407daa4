/*
 * A function object that returns an IPlantService from Koin when invoked. A KoinScopeComponent
 * resolves from its own scope and any other component resolves from the root scope. The qualifier
 * and parameters, either of which may be null, are passed straight to the lookup.
 */
package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class StackedColumnsViewModelPlantServiceProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> IPlantService by {
    (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
        .let {
            it.get(IPlantService::class, qualifier, parameters)
        }
}
