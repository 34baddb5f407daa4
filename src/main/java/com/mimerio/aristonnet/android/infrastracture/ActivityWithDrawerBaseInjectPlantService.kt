/*
 * Supplies an IPlantService on each invoke. It looks the service up in the component's own scope
 * when the component is a KoinScopeComponent, and in the root scope otherwise. The stored
 * qualifier and parameter factory go to every lookup.
 */
package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ActivityWithDrawerBaseInjectPlantService(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?) : () -> IPlantService {

    override fun invoke(): IPlantService {
        val scope: Scope = if (component is KoinScopeComponent) {
            component.scope
        }
        else {
            component.getKoin().scopeRegistry.rootScope
        }

        // Every call repeats the lookup, and its definition decides whether instances are shared.
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
