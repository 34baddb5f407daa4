/*
 * Resolves an IWheHomeTextProvider from Koin on each invocation, passing the stored qualifier and
 * optional parameter factory.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.presentation.interfaces.IWheHomeTextProvider

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class WheHomeTextProviderInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> IWheHomeTextProvider {
    override fun invoke(): IWheHomeTextProvider {
        // Scope-owning components resolve from their own scope; others use the root scope.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Lookup runs every call; instance sharing depends on the Koin definition.
        return scope.get(IWheHomeTextProvider::class, qualifier, function)
    }
}
