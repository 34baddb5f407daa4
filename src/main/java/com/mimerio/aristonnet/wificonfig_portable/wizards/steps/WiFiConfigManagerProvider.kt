/*
 * Gets IWiFiConfigManager from Koin lazily, each time it is invoked, and can be used as a () ->
 * IWiFiConfigManager supplier.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class WiFiConfigManagerProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> IWiFiConfigManager {
    override fun invoke(): IWiFiConfigManager {
        // KoinScopeComponent callers resolve in their own scope. All others use the root scope,
        // where definitions bound to a narrower scope are not found.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        return scope.get<IWiFiConfigManager>(qualifier = qualifier, parameters = parameters)
    }
}
