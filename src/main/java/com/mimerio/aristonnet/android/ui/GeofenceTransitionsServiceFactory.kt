/*
 * Constructs the geofence transitions job service through its no-argument constructor whenever
 * Koin invokes this definition, ignoring both the scope and the parameters passed in.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.android.geofencing.GeofenceTransitionsJobIntentIntentService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GeofenceTransitionsServiceFactory : Function2<Scope, ParametersHolder, GeofenceTransitionsJobIntentIntentService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GeofenceTransitionsJobIntentIntentService {
        return GeofenceTransitionsJobIntentIntentService()
    }
}
