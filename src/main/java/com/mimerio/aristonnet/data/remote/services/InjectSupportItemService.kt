/*
 * Exposes the Koin lookup of ISupportItemService as a Function0, so the service is requested only
 * when the function runs. The held qualifier and parameters go to every request.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.remote.services.interfaces.ISupportItemService

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectSupportItemService(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ISupportItemService> {

    override fun invoke(): ISupportItemService {
        // When the component is a KoinScopeComponent its scope is searched. Otherwise the search
        // goes to the root scope of the Koin instance reached through getKoin.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get(ISupportItemService::class, qualifier, parameters)
    }
}
