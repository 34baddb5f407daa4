/*
 * Looks up the device's current position and wraps it as IGpsCoords, or yields null.
 * currentPositionAsync checks location permission, then asks LocationManager for the GPS and
 * network last-known fixes merged by DroidLocationHelper.bestLocation. Only when that gives
 * nothing does it fall back to the fused provider, built from the current activity.
 * currentPosition is a blocking wrapper over it, and both helpers are resolved from Koin on first
 * use.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager

import androidx.core.app.ActivityCompat

import com.google.android.gms.location.LocationServices
import com.mimerio.aristonnet.android.core_portable.infrastracture.MyActivityManager
import com.mimerio.aristonnet.data.local.models.IGeolocationService
import com.mimerio.aristonnet.data.local.models.IGpsCoords
import com.mimerio.aristonnet.helpers.RuntimePermissionsHelper
import com.mimerio.aristonnet.infrastructures.GooglePlayServicesHelper

import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GeolocationService(private val context: Context) :
    IGeolocationService, KoinComponent {

    /**
     * Supplies the activity the fused location client is built from; Koin resolves it lazily on
     * first access.
     */
    val activityManager : MyActivityManager by inject()
    val googlePlayServicesHelper: GooglePlayServicesHelper by inject()

    override suspend fun currentPositionAsync(): IGpsCoords? {
        if (!with(RuntimePermissionsHelper) { context.hasAccessFineLocationRuntimePermissions() }) {
            return null
        }

        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        var location: Location? = null
        // getLastKnownLocation throws SecurityException without a location grant, so the providers
        // are queried only after fine or coarse access is confirmed.
        if (checkPermission()) {
            val lastKnownLocation = DroidLocationHelper.bestLocation(
                locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER),
                locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            )

            // The fused provider is consulted only when neither GPS nor network yielded a fix.
            if (lastKnownLocation != null) {
                location = lastKnownLocation;
            } else {
                var activity = activityManager.getCurrentActivity();
                // Without Play Services or a current activity, location stays null and the method
                // returns null.
                if (googlePlayServicesHelper.isGooglePlayServicesAvailable() && activity != null) {
                    val fusedLocationClient =
                        LocationServices.getFusedLocationProviderClient(activity)
                    // Suspends until the Task completes; a null last location also ends in a null
                    // result.
                    location = fusedLocationClient.lastLocation.await()
                }
            }

            return if (location == null) null else DroidGpsCoords(location)
        }

        return null
    }

    /**
     * Blocks the calling thread until currentPositionAsync finishes, then returns its result
     * unchanged.
     */
    override fun currentPosition(): IGpsCoords? {
        return runBlocking {
            return@runBlocking async {
                return@async currentPositionAsync()
            }.await()
        }
    }

    /**
     * True when either fine or coarse location is granted; one of the two is enough.
     */
    fun checkPermission(): Boolean {
        return ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
    }

}
