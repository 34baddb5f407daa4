/*
 * Holds the unique device id used by the geofence synchronization executor.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

interface IGeofenceSyncronizationExecutorSettings
{
    val uniqueDeviceId : String
}
