/*
 * Koin definition that fulfils IWiFiManager with a WiFiManager4Android10 layered over a plain
 * WiFiManager, both built from the AristonApp captured at construction.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.android.bridge.wi_fi_configuration.WiFiManager
import com.mimerio.aristonnet.android.bridge.wi_fi_configuration.WiFiManager4Android10
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AristonAppModuleDefinition25(private val app: AristonApp) : (Scope, ParametersHolder) -> IWiFiManager {
    /**
     * Every call builds a new pair of managers, and the Scope and parameters are ignored.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IWiFiManager =
        WiFiManager4Android10(app, WiFiManager(app))
}
