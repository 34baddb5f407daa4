/*
 * Resolves GeolocationManager lazily through Koin behind the Function0 interface. Building this
 * object does no lookup. Each invoke chooses the component's own scope or the root scope and then
 * fetches the concrete class from it.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.infrastructures.GeolocationManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolve from the component's scope if it is a [KoinScopeComponent], else the root scope. */
internal class GeolocationManagerLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<GeolocationManager> {
    override fun invoke(): GeolocationManager {
        // The type test also smart-casts component, which is what allows the scope property to be
        // read.
        val scope = if (this.component is KoinScopeComponent)
            this.component.scope
        else
            this.component.getKoin().scopeRegistry.rootScope
        // Here the lookup is by the concrete class and not by an interface, so the definition must
        // be registered under GeolocationManager.
        return scope.get(GeolocationManager::class, this.qualifier, this.parameters)
    }
}
