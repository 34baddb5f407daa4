/*
 * Koin definition that resolves IGeonameProxyAdapter to a GeonameProxyAdapter constructed without
 * arguments, never consulting the Scope and ParametersHolder passed in.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.wificonfig_portable.GeonameProxyAdapter
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IGeonameProxyAdapter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AristonAppModuleDefinition30 : (Scope, ParametersHolder) -> IGeonameProxyAdapter {
    override fun invoke(p1: Scope, p2: ParametersHolder): IGeonameProxyAdapter = 
        GeonameProxyAdapter()
}
