/*
 * Supplies an IGasTypeTextProvider on demand by resolving it from Koin each time the instance is
 * called as a function.
 */
package com.mimerio.aristonnet.android.infrastracture.excel

import com.mimerio.aristonnet.presentation.interfaces.IGasTypeTextProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class GasTypeTextProviderInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null
) : () -> IGasTypeTextProvider {
    override fun invoke(): IGasTypeTextProvider {
        // A KoinScopeComponent is resolved in its own scope, so definitions registered only there
        // are found; every other component uses its Koin instance's root scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
