/*
 * Resolves IReadOnlyAppState through Koin each time it is invoked, forwarding the optional
 * qualifier and parameter factory unchanged.
 */
package com.mimerio.aristonnet.android.ui.fragment.consumption

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [IReadOnlyAppState] from the component's own scope, or from the root scope.
 */
class WheConsumptionTrendFragmentAppStateInject(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        // A scope component resolves from its own scope, so scope-bound definitions apply; any
        // other component uses the root scope.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }

        // Returns Any, so callers must cast.
        return scope.get(clazz = IReadOnlyAppState::class, qualifier, parameters)
    }
}
