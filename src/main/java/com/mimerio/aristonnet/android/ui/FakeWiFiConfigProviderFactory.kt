/*
 * Creates a FakeWiFiConfigProvider for Koin from two sources.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.android.infrastracture.FakeWiFiConfigProvider
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigParser

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class FakeWiFiConfigProviderFactory(private val app: AristonApp) : Function2<Scope, ParametersHolder, FakeWiFiConfigProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FakeWiFiConfigProvider {
        // The app comes from the constructor while the parser is resolved from the scope, so an
        // IWiFiConfigParser definition, such as WiFiConfigParserFactory, must be resolvable here.
        return FakeWiFiConfigProvider(app, scope.get<IWiFiConfigParser>())
    }
}
