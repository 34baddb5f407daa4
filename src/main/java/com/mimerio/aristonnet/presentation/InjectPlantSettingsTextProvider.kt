/*
 * Resolves IPlantSettingsTextProvider through Koin on every invocation, wrapping the lookup as a
 * no-argument function for later use.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.presentation.interfaces.IPlantSettingsTextProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class InjectPlantSettingsTextProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> IPlantSettingsTextProvider {
    /**
     * When the component implements KoinScopeComponent its scope serves the request; any other
     * component goes to the Koin root scope, forwarding the stored qualifier and parameter
     * factory.
     */
    override fun invoke(): IPlantSettingsTextProvider =
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(IPlantSettingsTextProvider::class, qualifier, parameters)
}
