/*
 * A callable that looks up an IVirtualZonesHelper through Koin on every invocation, passing along
 * the optional qualifier and parameter definition, so a holder of the plain function type resolves
 * the helper only when it calls it.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the IVirtualZonesHelper from the component's own scope, or the root scope otherwise.
public class VirtualZonesHelperLookup public constructor(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val function: ParametersDefinition? = null
) : () -> IVirtualZonesHelper {
    override fun invoke(): IVirtualZonesHelper {
        // A KoinScopeComponent supplies its own scope; any other KoinComponent falls back to its
        // Koin instance's root scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(IVirtualZonesHelper::class, this.qualifier, this.function)
    }
}
