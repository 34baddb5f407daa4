/*
 * Looks up IEm30LevelsTextProvider through Koin whenever called, letting callers defer resolution
 * until the provider is first needed.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.presentation.interfaces.IEm30LevelsTextProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class InjectEm30LevelsTextProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> IEm30LevelsTextProvider {
    /**
     * For a KoinScopeComponent the lookup uses that component's scope; every other component falls
     * back to the root scope, with the given qualifier and parameters.
     */
    override fun invoke(): IEm30LevelsTextProvider =
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(IEm30LevelsTextProvider::class, qualifier, parameters)
}
