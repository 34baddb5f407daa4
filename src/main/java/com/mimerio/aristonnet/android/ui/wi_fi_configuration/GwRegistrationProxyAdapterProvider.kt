/*
 * Acts as a deferred lookup of IGwRegistrationProxyAdapter: each invoke asks Koin again, and no
 * result is cached here.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import com.mimerio.aristonnet.wificonfig_portable.interfaces.IGwRegistrationProxyAdapter
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GwRegistrationProxyAdapterProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<IGwRegistrationProxyAdapter> {

    override fun invoke(): IGwRegistrationProxyAdapter {
        val scopedComp = component as? KoinScopeComponent
        // The component's own scope is preferred; a plain KoinComponent uses the root scope.
        val scope = scopedComp?.scope ?: component.getKoin().scopeRegistry.rootScope
        // A null qualifier selects the unqualified definition.
        return scope.get<IGwRegistrationProxyAdapter>(qualifier, parameters)
    }

}
