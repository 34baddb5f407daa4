/*
 * Gives IVirtualZonesHelper on demand, repeating the Koin lookup each time the function is called.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class InjectVirtualZonesHelper(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> IVirtualZonesHelper {
    /**
     * Uses the component's own scope for a KoinScopeComponent and the root scope otherwise,
     * resolving with the given qualifier and parameters.
     */
    override fun invoke(): IVirtualZonesHelper =
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(IVirtualZonesHelper::class, qualifier, parameters)
}
