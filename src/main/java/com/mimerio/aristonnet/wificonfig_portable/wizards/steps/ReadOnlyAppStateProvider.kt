/*
 * Gets IReadOnlyAppState from Koin each time it is called, so it can be passed wherever a () ->
 * IReadOnlyAppState supplier is expected.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ReadOnlyAppStateProvider (
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> IReadOnlyAppState {
    override fun invoke(): IReadOnlyAppState {
        // A KoinScopeComponent resolves from its own scope. Any other component falls back to the
        // root scope, so scope-only definitions are seen only by scoped callers.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        return scope.get<IReadOnlyAppState>(qualifier = qualifier, parameters = parameters)
    }
}
