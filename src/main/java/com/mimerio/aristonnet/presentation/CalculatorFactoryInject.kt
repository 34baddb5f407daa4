/*
 * Defers the Koin lookup of IWheCalculatorFactory until invoke is called, holding the component,
 * optional qualifier and optional parameter supplier until then.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculatorFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CalculatorFactoryInject : () -> Any? {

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
        // The scope chosen decides which definitions are visible: a KoinScopeComponent uses its
        // own scope, and anything else uses the root scope.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Koin throws here if no definition matches this type and qualifier.
        scope.get<IWheCalculatorFactory>(IWheCalculatorFactory::class, qualifier, parameters)
    }

}
