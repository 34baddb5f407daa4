/*
 * Gives lazy access to IWiFiManager by running a Koin lookup only when the function is invoked.
 * The stored component decides the scope at call time, and the optional qualifier and parameters
 * are forwarded unchanged.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolve from the component's scope if it is a [KoinScopeComponent], else the root scope. */
internal class WiFiManagerLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<IWiFiManager> {
    override fun invoke(): IWiFiManager {
        // A scoped component resolves from its own scope, so definitions bound there take effect.
        val scope = if (this.component is KoinScopeComponent)
            this.component.scope
        else
            this.component.getKoin().scopeRegistry.rootScope
        // A null qualifier selects the default definition. If IWiFiManager is not registered, Koin
        // raises an error at this point.
        return scope.get(IWiFiManager::class, this.qualifier, this.parameters)
    }
}
