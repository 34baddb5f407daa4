/*
 * Hands Koin a GeofencingService as the IGeofencingService implementation, constructed from the
 * AristonApp captured by this factory; each call yields a new service.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.android.geofencing.GeofencingService
import com.mimerio.aristonnet.data.remote.services.interfaces.IGeofencingService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GeofencingServiceFactory(private val app: AristonApp): Function2<Scope, ParametersHolder, IGeofencingService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IGeofencingService {
        return GeofencingService(app)
    }
}
