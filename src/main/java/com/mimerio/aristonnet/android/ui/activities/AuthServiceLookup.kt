/*
 * Defers resolving IAuthService through Koin until invoke is called. The object can be created
 * before the dependency graph is usable, because the lookup happens only when the function is run.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthService

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolve from the component's scope if it is a [KoinScopeComponent], else the root scope. */
internal class AuthServiceLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<IAuthService> {
    override fun invoke(): IAuthService {
        // A scope component resolves from its own scope. This lets scoped definitions there win
        // over root ones.
        val scope = if (this.component is KoinScopeComponent)
            this.component.scope
        else
            this.component.getKoin().scopeRegistry.rootScope
        // The qualifier and parameter factory are forwarded unchanged. Each call repeats the
        // lookup, so whether it returns the same instance depends on how IAuthService is declared.
        return scope.get(IAuthService::class, this.qualifier, this.parameters)
    }
}
