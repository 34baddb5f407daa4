/*
 * Gives an IWheCalculatorFactory on demand by asking Koin, using the component's own scope if it
 * is a KoinScopeComponent and the root scope otherwise.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculatorFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Implements Function0, so any holder of it can call it with no arguments to obtain the factory.
 */
class HomeWheViewModelSpecialInlinedInjectDefault4(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private  val function: ParametersDefinition?
)  : Function0<IWheCalculatorFactory>  {
    override fun invoke(): IWheCalculatorFactory  {
        // Sending scoped components to their own scope keeps scoped definitions tied to that
        // component's lifetime.
        val scope = if (component is KoinScopeComponent) {
            (component as KoinScopeComponent).scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // The parameter definition, if any, supplies the values passed to the definition that
        // creates the object.
        return scope.get(IWheCalculatorFactory::class, qualifier, function)
    }
}
