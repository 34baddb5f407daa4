/*
 * Supplies IAppSettings on demand as a no-argument function. Each call resolves it again from
 * Koin, using the component's own scope when it is a KoinScopeComponent and the root scope
 * otherwise, and passes the optional qualifier and parameter factory through.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class AppSettingsInjector(
    private val injectComponent: KoinComponent, 
    private val qualifier: Qualifier? = null, 
    private val parameters: (() -> ParametersHolder)? = null
) : (() -> IAppSettings) {
    override fun invoke(): IAppSettings {
        val scope = when (injectComponent) {
            is KoinScopeComponent -> injectComponent.scope
            else -> injectComponent.getKoin().scopeRegistry.rootScope
        }

        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
