/*
 * Registers the geofence settings factory as a Koin singleton, bound to its settings interface.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.interfaces.IGeofenceSyncronizationExecutorSettings
import org.koin.core.module.Module
import org.koin.dsl.module

fun getIGeofenceSynchronizationExecutorSettings(): Module = module {
    single<IGeofenceSyncronizationExecutorSettings> {
        // Passes the definition's scope and parameters straight to the shared factory lambda.
        GeofenceSynchronizationExecutorSettingsFactory.invoke(this, it)
    }
}
