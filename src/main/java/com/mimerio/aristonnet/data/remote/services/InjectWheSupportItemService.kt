/*
 * Resolves IWheSupportItemService from Koin each time it is invoked. It forwards the optional
 * qualifier and parameters kept from construction, leaving instance lifetime to the Koin
 * definition.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.remote.services.interfaces.IWheSupportItemService

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectWheSupportItemService(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<IWheSupportItemService> {

    override fun invoke(): IWheSupportItemService {
        // The scope comes from the component itself if it is a KoinScopeComponent, and from the
        // root scope otherwise. Only definitions visible in that scope can be returned.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get(IWheSupportItemService::class, qualifier, parameters)
    }
}
