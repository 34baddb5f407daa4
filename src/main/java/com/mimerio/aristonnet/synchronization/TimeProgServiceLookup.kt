/*
 * Looks up ITimeProgService through Koin on every invocation, forwarding the held qualifier and
 * parameters lambda to whichever scope is chosen.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.remote.services.interfaces.ITimeProgService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class TimeProgServiceLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ITimeProgService {
    /**
     * The component's own scope is used when it implements KoinScopeComponent; otherwise the root
     * scope of its Koin instance answers the request.
     */
    override operator fun invoke(): ITimeProgService =
        (component as? KoinScopeComponent)?.scope?.get(
            clazz = ITimeProgService::class,
            qualifier = qualifier,
            parameters = parameters
        ) ?:
        component.getKoin().scopeRegistry.rootScope.get(
            clazz = ITimeProgService::class,
            qualifier = qualifier,
            parameters = parameters
        )
}
