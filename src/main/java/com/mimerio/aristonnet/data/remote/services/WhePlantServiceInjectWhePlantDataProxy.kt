/*
 * Holds a Koin component, qualifier and parameter source, and resolves IWhePlantDataProxy from
 * them each time the function is invoked.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantDataProxy
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class WhePlantServiceInjectWhePlantDataProxy(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) : () -> IWhePlantDataProxy {
    /**
     * Scoped components resolve within their own scope; other components fall back to the root
     * scope of the Koin instance they reach.
     */
    override fun invoke(): IWhePlantDataProxy = (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get(IWhePlantDataProxy::class, qualifier, parameters)
}
