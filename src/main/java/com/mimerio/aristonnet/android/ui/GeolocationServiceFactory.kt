/*
 * Binds IGeolocationService to a new GeolocationService built from the AristonApp captured in the
 * constructor, ignoring the Koin scope and any parameters given at resolution.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.android.infrastracture.GeolocationService
import com.mimerio.aristonnet.data.local.models.IGeolocationService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GeolocationServiceFactory(private val app: AristonApp): Function2<Scope, ParametersHolder, IGeolocationService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IGeolocationService {
        return GeolocationService(app)
    }
}
