/*
 * Wraps resolution of IWheSePlantDataProxy from Koin in a function, using the component's scope if
 * it has one, else the root scope.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSePlantDataProxy
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class WhePlantServiceInjectWheSePlantDataProxy(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) : () -> IWheSePlantDataProxy {
    /**
     * Qualifier and parameters are forwarded unchanged, so the same definition is chosen on every
     * call.
     */
    override fun invoke(): IWheSePlantDataProxy = (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get(IWheSePlantDataProxy::class, qualifier, parameters)
}
