/*
 * Runs a caller's action only once location can be used: first the fine-location runtime
 * permission, then whether geolocation is already active, then a low-power Google Play Services
 * location-settings check. The settings check reports its result to the caller's ResultCallback.
 * onResult acts on such a result using the granted and refused lambdas stored by the latest
 * askLocalizationAndExecute call, so it must run after that call. On success it invokes granted
 * directly; otherwise it starts the system resolution dialog, and the dialog's activity result
 * decides between the two.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.infrastructures.GeolocationManager
import com.mimerio.aristonnet.infrastructures.GooglePlayServicesHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PermissionsService(private val activity: Activity) : KoinComponent {
    private val geolocationManager: GeolocationManager by inject()
    private val googlePlayServicesHelper: GooglePlayServicesHelper by inject()

    private var lastGranted: (() -> Unit)? = null
    private var lastRefused: (() -> Unit)? = null

    fun askLocalizationAndExecute(
        granted: () -> Unit, refused: () -> Unit, resultCallback: ResultCallback<Result>
    ) {
        if (!hasAccessFineLocationRuntimePermissions(activity)) {
            // The request is asynchronous. When no permission is denied, the method calls itself
            // again so the later checks run with the permission now held. Any denial calls refused
            // instead.
            RuntimePermissionsService.requestPermissions(
                listOf(Manifest.permission.ACCESS_FINE_LOCATION)
            ) { deniedPerms ->
                if (deniedPerms.isEmpty()) {
                    askLocalizationAndExecute(granted, refused, resultCallback)
                } else {
                    refused()
                }
            }
            // Nothing below may run until the permission callback fires.
            return
        }

        // If the geolocation is active we must simply call the method "granted" and go on.
        if (geolocationManager.isGeolocationActive()) {
            granted()
            return
        }
        // Check others things ONLY if Google Play Services is available
        if (!googlePlayServicesHelper.isGooglePlayServicesAvailable()) return

        // Kept for onResult. A newer call replaces these, so an earlier caller's lambdas are
        // dropped.
        lastGranted = granted
        lastRefused = refused

        val googleApiClient = GoogleApiClient.Builder(activity).addApi(LocationServices.API).build()
        googleApiClient.connect()
        val result = LocationServices.SettingsApi.checkLocationSettings(
            googleApiClient,
            LocationSettingsRequest.Builder()
                .addLocationRequest(LocationRequest.create().setPriority(LocationRequest.PRIORITY_LOW_POWER))
                .build()
        )
        result.setResultCallback(ResultCallback<Result> { r ->
            resultCallback.onResult(r)
            // The client is disconnected only after the caller's callback has returned.
            googleApiClient.disconnect()
        })
    }

    fun onResult(result: Result) {
        when (result.getStatus().getStatusCode()) {
            LocationSettingsStatusCodes.SUCCESS -> lastGranted?.invoke()
            // Neither callback runs for this status.
            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {}
            else -> try {
                // The handler maps the resolution dialog's result: RESULT_OK runs lastGranted, any
                // other code runs lastRefused.
                val activityResultHandler = ActivityResultHandlerRegistry
                    .register(ActivityResultHandler({ resultCode, _, _ ->
                        if (resultCode != Activity.RESULT_OK)
                            lastRefused?.invoke()
                        else
                            lastGranted?.invoke()
                    }, null))
                result.status.startResolutionForResult(activity, activityResultHandler)
            } catch (e: Exception) {
                // After a failure nothing is invoked; only a log line is written.
                LoggerUtils.error("PermissionService", "Exception in onResult: ${e.message}")
            }
        }
    }

    private fun hasAccessFineLocationRuntimePermissions(activity: Activity): Boolean {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }
}
