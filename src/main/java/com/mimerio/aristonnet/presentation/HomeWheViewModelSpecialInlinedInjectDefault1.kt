/*
 * Looks up an IWhePlantService through Koin each time it is invoked, using the component's own
 * scope if it has one and the Koin root scope otherwise.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The qualifier and parameter definition may be null and are passed unchanged to the lookup.
 */
class HomeWheViewModelSpecialInlinedInjectDefault1(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private  val function: ParametersDefinition?
)  : Function0<IWhePlantService>  {
    override fun invoke(): IWhePlantService  {
        // A KoinScopeComponent brings its own scope, so scoped definitions can resolve there; any
        // other component falls back to the root scope.
        val scope = if (component is KoinScopeComponent) {
            (component as KoinScopeComponent).scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Whether this returns a shared or a new instance depends on how the definition is
        // registered in Koin.
        return scope.get(IWhePlantService::class, qualifier, function)
    }
}
