/*
 * Reports whether location can be obtained by checking the GPS and network providers, and fetches
 * the last known position. It uses a context that can be swapped at run time.
 */
package com.mimerio.aristonnet.infrastructures

import com.mimerio.aristonnet.android.infrastracture.GeolocationService
import com.mimerio.aristonnet.data.local.models.IGpsCoords
import android.content.Context
import android.location.LocationManager

class GeolocationManager(
    private var context: Context
): DiagnosableObject(), IGeolocationManager {

    //region Methods
    override fun isGeolocationActive(): Boolean {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var gpsEnabled = false
        // Each provider check has its own guard, so a failure while querying GPS still lets the
        // network provider be checked.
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
        // True if either provider is on. If both checks fail, this returns false.
        return gpsEnabled || networkEnabled
    }

    // Later queries use the given context
    fun setContext(context: Context) {
        this.context = context
    }

    // The best position the device knows, or null without a fix or location permission
    suspend fun getLastLocation(): IGpsCoords? = GeolocationService(context).currentPositionAsync()
    //endregion
}
