/*
 * Returns an IDemoBootstrapper from Koin whenever the function is invoked. The qualifier and
 * parameters given to the constructor are passed through unchanged on every lookup.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.demo_portable.interfaces.IDemoBootstrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectDemoBootstrapper(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<IDemoBootstrapper> {

    override fun invoke(): IDemoBootstrapper {
        // Falls back from the component's own scope to the Koin root scope when the component is
        // not a KoinScopeComponent. This keeps lookups working for non-scoped callers.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get(IDemoBootstrapper::class, qualifier, parameters)
    }
}
