/*
 * Resolves IAppSettings from Koin lazily. The stored component, qualifier and parameters are kept
 * until invoke is called, and each call does a fresh lookup; whether that lookup returns the same
 * instance depends on how the definition is registered.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AppSettingsInject : () -> Any? {

    private val component: KoinComponent
    private val qualifier: Qualifier?
    private val parameters: (() -> ParametersHolder)?

    constructor(
        component: KoinComponent,
        qualifier: Qualifier?,
        parameters: (() -> ParametersHolder)?
    ) {
        this.component = component
        this.qualifier = qualifier
        this.parameters = parameters
    }

    override operator fun invoke() = let {
        // A component with its own scope resolves there; any other component falls back to the
        // root scope.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        scope.get<IAppSettings>(IAppSettings::class, qualifier, parameters)
    }

}
