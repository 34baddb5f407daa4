/*
 * Resolves an IReadOnlyAppState from Koin on every invocation, so the lookup holds no instance
 * itself.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ReadOnlyAppStateLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : (() -> IReadOnlyAppState) {
    override fun invoke(): IReadOnlyAppState {
        // Scope components use their own scope; other components fall back to the root scope.
        val scope : Scope = if (component is KoinScopeComponent)  component.scope else component.getKoin().scopeRegistry.rootScope
        // Qualifier and parameters pass straight through to Koin, and either may be null.
        return scope.get(IReadOnlyAppState::class, qualifier, parameters = parameters)
    }
}
