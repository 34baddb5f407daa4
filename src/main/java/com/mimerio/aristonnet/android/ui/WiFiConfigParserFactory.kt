/*
 * Gives Koin a fresh WiFiConfigParser with no dependencies, which can satisfy the
 * IWiFiConfigParser that FakeWiFiConfigProviderFactory resolves from the scope.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.wificonfig_portable.WiFiConfigParser
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigParser

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WiFiConfigParserFactory : Function2<Scope, ParametersHolder, IWiFiConfigParser> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IWiFiConfigParser {
        return WiFiConfigParser()
    }
}
