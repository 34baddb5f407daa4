package com.mimerio.aristonnet.infrastructures

import android.content.Context
import android.location.LocationManager

class GeolocationManager(
    private val context: Context
): DiagnosableObject(), IGeolocationManager {

    //region Methods
    override fun isGeolocationActive(): Boolean {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var gpsEnabled = false
        // Each provider is checked on its own so a failure on one cannot hide the other; a failure
        // counts as disabled.
        try {
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }
        catch (ex: Exception) {
            exceptionManager.manage(ex)
        }
        var networkEnabled = false
        try {
            networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }
        catch (ex: Exception) {
            exceptionManager.manage(ex)
        }
        // True if either provider is on.
        return gpsEnabled || networkEnabled
    }
    //endregion
}
