package com.mimerio.aristonnet.geofencing

import android.content.Context
import android.provider.Settings
import com.mimerio.aristonnet.data.remote.services.interfaces.IGeofenceSyncronizationExecutorSettings

/**
 * The device is known to geofence synchronization by its ANDROID_ID, the same id the app sends as
 * mobile device id at sign-in.
 */
class GeofenceSynchronizationExecutorSettings(private val context: Context) : IGeofenceSyncronizationExecutorSettings {
    override val uniqueDeviceId: String
        get() = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
