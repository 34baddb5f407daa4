/*
 * Defines a factory lambda that builds the geofence synchronization executor settings from the
 * Android context held by the Koin scope.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.geofencing.GeofenceSynchronizationExecutorSettings
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Injection parameters are ignored. The scope must come from a Koin application started with an
 * Android context.
 */
internal val GeofenceSynchronizationExecutorSettingsFactory = { scope: Scope, _: ParametersHolder ->
    GeofenceSynchronizationExecutorSettings(scope.androidContext())
}
