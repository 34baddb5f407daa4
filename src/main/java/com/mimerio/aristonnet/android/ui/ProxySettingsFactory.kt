/*
 * Creates ProxySettings whose API base address is the configured server URL with "/api" appended.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.data.remote.proxies.ProxySettings
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IProxySettings

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ProxySettingsFactory(private val app: AristonApp) : Function2<Scope, ParametersHolder, IProxySettings> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IProxySettings {
        // The address is built inside a lambda, so serverUrl is evaluated with the current
        // appOptions whenever the lambda is called, not when this factory runs.
        return ProxySettings { "${app.mAppSettings.serverUrl(app.mAppState.appOptions)}/api" }
    }
}
