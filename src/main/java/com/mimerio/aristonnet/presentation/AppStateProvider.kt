/*
 * Fetches the read-only app state from Koin whenever it is invoked, so callers get whatever
 * instance the container supplies at that moment.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AppStateProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?) : () -> IReadOnlyAppState {
    override fun invoke(): IReadOnlyAppState {
        // get the current scope from component, or if not available, then use root scope
        val scope = if (component is KoinScopeComponent) component.scope
            else component.getKoin().scopeRegistry.rootScope
        // The qualifier and parameter function are passed unchanged to the scope lookup, and
        // nothing is cached between calls.
        return scope.get(clazz = IReadOnlyAppState::class, qualifier = qualifier, parameters = function)
    }
}
