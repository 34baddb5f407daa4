/*
 * Exposes the settings object held by AristonApp to Koin.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AppSettingsFactory(private val app: AristonApp) : Function2<Scope, ParametersHolder, IAppSettings> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IAppSettings {
        // Hands out whatever mAppSettings currently holds rather than constructing new settings,
        // so resolutions see the app's own object.
        return app.mAppSettings
    }
}
