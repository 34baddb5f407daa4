/*
 * A Function0 that fetches IBusErrorService from Koin each time it runs. The lookup uses the
 * stored qualifier and parameters, either of which may be null.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.remote.services.interfaces.IBusErrorService

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectBusErrorService(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<IBusErrorService> {

    override fun invoke(): IBusErrorService {
        // The component's own scope is preferred when it has one. Otherwise the root scope is
        // used, and resolution fails there if the service is registered only in a narrower scope.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get(IBusErrorService::class, qualifier, parameters)
    }
}
