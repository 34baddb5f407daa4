/*
 * Resolves IAppSettings from Koin on every call, so a holder can keep this lazy provider instead
 * of the instance itself.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class InjectAppSettings(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> IAppSettings {
    /**
     * Scope components look up in their own scope; any other component uses the root scope,
     * forwarding the stored qualifier and parameter factory.
     */
    override fun invoke(): IAppSettings =
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(IAppSettings::class, qualifier, parameters)
}
