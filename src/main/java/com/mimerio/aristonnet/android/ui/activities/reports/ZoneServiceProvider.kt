/*
 * Supplies IZoneService as a function object that callers invoke to look it up in Koin, passing
 * through an optional qualifier and parameter factory.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves the zone service from the component's own scope, or the root scope otherwise
class ZoneServiceProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null
) : () -> IZoneService {
    /**
     * Each call does a new lookup, and where it looks depends on whether the component has its own
     * scope.
     */
    override fun invoke(): IZoneService =
        if(component is KoinScopeComponent)
            component.scope.get<IZoneService>(qualifier, parameters)
        else
            component.getKoin().scopeRegistry.rootScope.get<IZoneService>(qualifier, parameters)
}
