/*
 * Defers resolving an IWhePlantProxy from Koin until invoked, so a caller can hold this function
 * and fetch the proxy later.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantProxy
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class IWhePlantProxyLookup(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) : () -> IWhePlantProxy {
    
    override fun invoke(): IWhePlantProxy {
        // Uses the component's own scope when it is a KoinScopeComponent and otherwise Koin's root
        // scope, passing qualifier and parameters through unchanged.
        return (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get(IWhePlantProxy::class, qualifier, parameters)
    }
}
