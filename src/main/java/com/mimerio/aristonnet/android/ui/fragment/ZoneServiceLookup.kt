/*
 * Resolves an IZoneService from Koin on each call, using the component's own scope when it has one
 * and otherwise the root scope, then applying the optional qualifier and parameters.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ZoneServiceLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> IZoneService {
    override fun invoke(): IZoneService {
        // Use the component's own scope if it has one, otherwise the root scope
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }

        // The lookup repeats on every invoke, so the Koin definition decides whether the same
        // instance comes back.
        return scope.get<IZoneService>(
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
