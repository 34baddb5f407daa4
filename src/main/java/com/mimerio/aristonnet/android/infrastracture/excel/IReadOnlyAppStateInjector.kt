/*
 * Supplies an IReadOnlyAppState on demand: calling the instance resolves it from Koin, from the
 * component's scope when it has one, otherwise from the root scope.
 */
package com.mimerio.aristonnet.android.infrastracture.excel

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class IReadOnlyAppStateInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null
) : () -> IReadOnlyAppState {
    override fun invoke(): IReadOnlyAppState {
        // Resolution happens at call time, so the qualifier and the lazily built parameters are
        // applied only when invoke runs.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
