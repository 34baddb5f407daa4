package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.remote.services.interfaces.ITimeProgService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves ITimeProgService from Koin per call, with the given qualifier and lazily supplied
 * parameters.
 */
internal class TimeProgServiceLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null
) : () -> ITimeProgService {
    override fun invoke(): ITimeProgService {
        // A scoped component's own scope wins; otherwise the root scope is used.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(ITimeProgService::class, qualifier, parameters)
    }
}
