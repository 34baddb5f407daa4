/*
 * Makes sure device location is on before geofences for one zone are registered. activate returns
 * true at once if geolocation is already active. Otherwise, if Google Play services are available,
 * it asks the settings API whether a low-power location request can be met and returns false
 * without waiting. The answer arrives later in onResult. There, success requests geofences,
 * unchangeable settings stop the attempt, and any other status shows the system prompt, requesting
 * geofences only if the user accepts. Registration itself is done by the GeofenceActivator built
 * in the constructor.
 */
package com.mimerio.aristonnet.android.geofencing

import android.app.Activity
import android.content.Intent

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandler
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandlerRegistry
import com.mimerio.aristonnet.infrastructures.GeolocationManager
import com.mimerio.aristonnet.infrastructures.GooglePlayServicesHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GeoLocationActivator(activity: Activity, zoneNumber: Int)
    : ResultCallback<LocationSettingsResult>, KoinComponent
{
    private var mActivity: Activity = activity
    private var mZoneNumber: Int = zoneNumber
    private val mGeolocationManager: GeolocationManager by inject()
    private val mGooglePlayServicesHelper: GooglePlayServicesHelper by inject()
    private var mGeofenceActivator: GeofenceActivator = GeofenceActivator(activity, mZoneNumber)

    fun activate() : Boolean
    {
        if (mGeolocationManager.isGeolocationActive()) {
            return true
        } else if (mGooglePlayServicesHelper.isGooglePlayServicesAvailable()) {
                tryActivateGeolocationUsingGoogleApi()
        }

        // False also covers a settings check that has just started, so it does not mean geofences
        // will never be requested.
        return false
    }

    private fun tryActivateGeolocationUsingGoogleApi()
    {
        // A fresh client is built for each attempt and is disconnected inside the result callback.
        val googleApiClient = GoogleApiClient.Builder(mActivity).addApi(LocationServices.API).build()
        googleApiClient.connect()

        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(LocationRequest.create().setPriority(LocationRequest.PRIORITY_LOW_POWER))

        LocationServices.SettingsApi
            .checkLocationSettings(googleApiClient, builder.build())
            .setResultCallback(ResultCallback<LocationSettingsResult> { result ->
                googleApiClient.disconnect()
                onResult(result)
            })
    }

    override fun onResult(result: LocationSettingsResult)
    {
        val status = result.status
        val statusCode = status.statusCode
        when (statusCode) {
            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                // setting change not allowed, not possible geolocation
                return
            }
            LocationSettingsStatusCodes.SUCCESS -> {
                // settings already satisfied, our code can be executed
                mGeofenceActivator.requestGeofences()
            }
            else -> {
                // need to prompt user to setup new options
                // within callback, if new options get setup, the code gets executed
                val callback = { resultCode: Int?, _: Intent?, _: Activity ->
                    if (resultCode == Activity.RESULT_OK) {
                        mGeofenceActivator.requestGeofences()
                    }
                }
                // The value returned by register is passed as the request code, which links the
                // prompt's activity result to the callback above.
                ActivityResultHandlerRegistry.register(ActivityResultHandler(callback, null)).also{
                    status.startResolutionForResult(mActivity, it)
                }
            }
        }
    }
}
