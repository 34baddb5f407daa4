/*
 * Supplies a DrawerViewModel on each invoke. It resolves the model from the component's own Koin
 * scope when the component is a KoinScopeComponent, and from the root scope otherwise. The stored
 * qualifier and parameter factory are passed to the lookup.
 */
package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.presentation.DrawerViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class ActivityWithDrawerBaseInjectDrawerViewModel(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?) : () -> DrawerViewModel {

    override fun invoke(): DrawerViewModel {
        val scope: Scope
        if (component is KoinScopeComponent) {
            scope = component.scope

        }
        else {
            scope = component.getKoin().scopeRegistry.rootScope
        }

        // Nothing is cached here, so every invoke asks the chosen scope again.
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
