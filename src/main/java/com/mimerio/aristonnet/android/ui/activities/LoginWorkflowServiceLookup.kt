/*
 * Provides ILoginWorkflowService on demand by running a Koin lookup whenever the function is
 * invoked. Until then, the component, optional qualifier and optional parameter factory are simply
 * held, so construction never touches the container.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.remote.services.interfaces.ILoginWorkflowService

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolve from the component's scope if it is a [KoinScopeComponent], else the root scope. */
internal class LoginWorkflowServiceLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<ILoginWorkflowService> {
    override fun invoke(): ILoginWorkflowService {
        // A KoinScopeComponent resolves from its own scope. Any other KoinComponent goes to the
        // root scope in its registry.
        val scope = if (this.component is KoinScopeComponent)
            this.component.scope
        else
            this.component.getKoin().scopeRegistry.rootScope
        // The parameter factory may be null when the definition needs no injected parameters. An
        // unregistered type or qualifier makes Koin throw.
        return scope.get(ILoginWorkflowService::class, this.qualifier, this.parameters)
    }
}
