/*
 * Supplies IPlantSettingsTextProvider through a deferred Koin lookup, so the provider is fetched
 * from the matching scope only when invoked.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.presentation.interfaces.IPlantSettingsTextProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlantSettingsTextProviderInject : () -> Any? {

    private val component: KoinComponent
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
        // The scope is picked on each call: the component's own scope if it is a
        // KoinScopeComponent, otherwise the root scope from the registry.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Koin throws here if the type or qualifier is not registered.
        scope.get<IPlantSettingsTextProvider>(IPlantSettingsTextProvider::class, qualifier, parameters)
    }

}
