/*
 * Supplies WheWaterTempProbeDemo on demand: each invocation asks Koin for it, using the qualifier
 * and parameters captured at construction.
 */
package com.mimerio.aristonnet.demo_portable

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves from the component's own scope, falling back to the root scope
public class WaterTempProbeDemoInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> WheWaterTempProbeDemo {
    /**
     * The result is not cached here; Koin throws when no matching definition is registered in the
     * chosen scope.
     */
    override fun invoke(): WheWaterTempProbeDemo =
        (if (component is KoinScopeComponent) component.scope
        else component.getKoin().scopeRegistry.rootScope).get(
            WheWaterTempProbeDemo::class,
            qualifier,
            parameters
        )
}
