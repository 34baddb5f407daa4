/*
 * Publishes the wiFiConfigSettings held by AristonApp to Koin.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigSettings

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class WiFiConfigSettingsFactory(private val app: AristonApp) : Function2<Scope, ParametersHolder, IWiFiConfigSettings> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IWiFiConfigSettings {
        // Returns the object the app holds at the moment of each invocation rather than
        // constructing settings here.
        return app.wiFiConfigSettings
    }
}
