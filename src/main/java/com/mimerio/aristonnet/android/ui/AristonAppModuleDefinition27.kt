/*
 * Koin definition that maps IGwRegistrationProxyAdapter to GwRegistrationProxyAdapter from the
 * wificonfig_portable package, built with no arguments.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.wificonfig_portable.GwRegistrationProxyAdapter
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IGwRegistrationProxyAdapter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AristonAppModuleDefinition27 : (Scope, ParametersHolder) -> IGwRegistrationProxyAdapter {
    /**
     * Scope and parameters are unused, so the adapter cannot receive injected dependencies through
     * this definition.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IGwRegistrationProxyAdapter = 
        GwRegistrationProxyAdapter()
}
