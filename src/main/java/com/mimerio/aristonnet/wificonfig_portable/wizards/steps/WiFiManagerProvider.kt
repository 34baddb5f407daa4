/*
 * Supplier that resolves IWiFiManager through Koin on every invocation, using the qualifier and
 * parameters given at construction.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class WiFiManagerProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> IWiFiManager {
    override fun invoke(): IWiFiManager {
        // The scope is chosen again on every call: the component's own scope if it is a
        // KoinScopeComponent, else the root scope of its Koin instance.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        return scope.get<IWiFiManager>(qualifier = qualifier, parameters = parameters)
    }
}
