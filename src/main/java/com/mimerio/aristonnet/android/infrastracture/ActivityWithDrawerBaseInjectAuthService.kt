/*
 * Supplies an IAuthService on each invoke. It looks the service up in the component's own scope
 * when the component is a KoinScopeComponent, and in the root scope otherwise. The stored
 * qualifier and parameter factory are passed to every lookup.
 */
package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ActivityWithDrawerBaseInjectAuthService(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?): () -> IAuthService {
    override fun invoke(): IAuthService {
        val scope: Scope = if (component is KoinScopeComponent) {
            component.scope
        }
        else {
            component.getKoin().scopeRegistry.rootScope
        }

        // Each call does a fresh lookup. Whether it yields the same instance depends on how the
        // service is declared in Koin.
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
