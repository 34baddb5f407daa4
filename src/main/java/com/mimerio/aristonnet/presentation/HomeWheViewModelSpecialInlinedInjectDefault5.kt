/*
 * Resolves an IWheHomeTextProvider from Koin when invoked, using the component's scope when it is
 * a KoinScopeComponent and the Koin root scope in every other case.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.presentation.interfaces.IWheHomeTextProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Nothing is looked up when the object is built; the Koin lookup happens only when invoke is
 * called.
 */
class HomeWheViewModelSpecialInlinedInjectDefault5(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private  val function: ParametersDefinition?
)  : Function0<IWheHomeTextProvider>  {
    override fun invoke(): IWheHomeTextProvider  {
        // The cast repeats the is check so that the scope property can be read.
        val scope = if (component is KoinScopeComponent) {
            (component as KoinScopeComponent).scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // The qualifier and the function are passed unchanged to scope.get.
        return scope.get(IWheHomeTextProvider::class, qualifier, function)
    }
}
