/*
 * Defers fetching IPlannedMaintenanceService from Koin until invoke is called, exposing the lookup
 * as a plain function. The constructor records which component, qualifier and parameter factory to
 * use. Each invocation then decides between the component's scope and the root scope.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.remote.services.interfaces.IPlannedMaintenanceService

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolve from the component's scope if it is a [KoinScopeComponent], else the root scope. */
internal class PlannedMaintenanceServiceLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<IPlannedMaintenanceService> {
    override fun invoke(): IPlannedMaintenanceService {
        // The scope is picked per call rather than cached, so it always reflects the component as
        // it is now.
        val scope = if (this.component is KoinScopeComponent)
            this.component.scope
        else
            this.component.getKoin().scopeRegistry.rootScope
        // Koin looks up IPlannedMaintenanceService under the given qualifier, null meaning
        // unqualified, and throws if no definition exists.
        return scope.get(IPlannedMaintenanceService::class, this.qualifier, this.parameters)
    }
}
