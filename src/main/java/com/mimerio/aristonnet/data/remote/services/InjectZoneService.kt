/*
 * Provides IZoneService through a Function0 whose invoke looks the service up in Koin on every
 * call. The qualifier and parameters stored at construction go to that lookup.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectZoneService(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<IZoneService> {

    override fun invoke(): IZoneService {
        // Scoped components use their own scope and all others fall back to the root scope. This
        // keeps the resolution target tied to the kind of component passed in.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get(IZoneService::class, qualifier, parameters)
    }
}
