/*
 * Koin definition binding IWiFiConfigManager to a fresh WiFiConfigManager on each call; as a
 * stateless object it needs no constructor arguments and ignores Scope and parameters.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.android.bridge.wi_fi_configuration.WiFiConfigManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigManager

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AristonAppModuleDefinition26 : (Scope, ParametersHolder) -> IWiFiConfigManager {
    override fun invoke(p1: Scope, p2: ParametersHolder): IWiFiConfigManager = 
        WiFiConfigManager()
}
