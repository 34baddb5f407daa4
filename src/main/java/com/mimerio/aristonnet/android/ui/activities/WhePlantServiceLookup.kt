/*
 * Wraps a Koin lookup of IWhePlantService in a no-argument function. Creating the wrapper resolves
 * nothing. On invoke, the component's own scope is used if it is a KoinScopeComponent, otherwise
 * the root scope, and the service is fetched from it.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolve from the component's scope if it is a [KoinScopeComponent], else the root scope. */
internal class WhePlantServiceLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<IWhePlantService> {
    override fun invoke(): IWhePlantService {
        // The root scope is reached through the component's Koin instance, not a global one.
        val scope = if (this.component is KoinScopeComponent)
            this.component.scope
        else
            this.component.getKoin().scopeRegistry.rootScope
        // Resolution repeats on each invoke. Koin throws when no IWhePlantService matches the
        // qualifier in the selected scope.
        return scope.get(IWhePlantService::class, this.qualifier, this.parameters)
    }
}
