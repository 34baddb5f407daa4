/*
 * Lets a caller obtain IWhePlantProxy lazily from Koin: invoking the function performs the lookup
 * with the stored qualifier and parameters.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantProxy
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class WhePlantServiceInjectWhePlantProxy(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) : () -> IWhePlantProxy {
    /**
     * The parameters lambda is handed to Koin unevaluated, so it runs only if the definition being
     * built consumes parameters.
     */
    override fun invoke(): IWhePlantProxy = (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get(IWhePlantProxy::class, qualifier, parameters)
}
