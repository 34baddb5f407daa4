/*
 * Each call fetches the app's read-only state from Koin. A component that is a KoinScopeComponent
 * supplies its own scope, and any other component uses the Koin root scope.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@PublishedApi
internal class AppStateProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> IReadOnlyAppState {
    override fun invoke(): IReadOnlyAppState {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Resolution runs on every invoke, so the instance's lifetime follows its Koin definition.
        return scope.get(IReadOnlyAppState::class, qualifier, parameters)
    }
}
