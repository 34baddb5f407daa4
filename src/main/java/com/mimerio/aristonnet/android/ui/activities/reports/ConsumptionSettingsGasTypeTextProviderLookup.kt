/*
 * Supplies an IGasTypeTextProvider on demand for a lazy inject: each call picks a Koin scope, then
 * fetches the provider from it with the stored qualifier and parameters.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import com.mimerio.aristonnet.presentation.interfaces.IGasTypeTextProvider

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [IGasTypeTextProvider] for Koin's inject delegate, from the component's own scope
 * or else from the root scope.
 */
internal class ConsumptionSettingsGasTypeTextProviderLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> IGasTypeTextProvider {

    override fun invoke(): IGasTypeTextProvider {
        // A KoinScopeComponent resolves from its own scope, so its scoped definitions are used;
        // any other component falls back to the root scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(
            clazz = IGasTypeTextProvider::class,
            qualifier = qualifier,
            parameters = parameters,
        )
    }
}
