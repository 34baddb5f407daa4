/*
 * Produces IVirtualZonesHelper from Koin on demand rather than at construction.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VirtualZonesHelperProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?) : () -> IVirtualZonesHelper {
    override fun invoke(): IVirtualZonesHelper {
        // get the current scope from component, or if not available, then use root scope
        val scope = if (component is KoinScopeComponent) component.scope
            else component.getKoin().scopeRegistry.rootScope
        // A null qualifier selects the unqualified binding, and a null function supplies no
        // parameters. The result is not stored, so its lifetime follows the Koin registration.
        return scope.get(clazz = IVirtualZonesHelper::class, qualifier = qualifier, parameters = function)
    }
}
