/*
 * Resolves IBsbHolidayService from Koin on each invoke, asking again every time with the stored
 * qualifier and parameters. A KoinScopeComponent resolves the service from its own scope, and any
 * other KoinComponent uses the Koin root scope.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.remote.services.interfaces.IBsbHolidayService

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class BsbHolidayServiceLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<IBsbHolidayService> {
    override fun invoke(): IBsbHolidayService {
        val scope: Scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(IBsbHolidayService::class, qualifier, parameters)
    }
}
