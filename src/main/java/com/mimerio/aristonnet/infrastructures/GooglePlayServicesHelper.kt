/*
 * Decides whether Google Play Services can be used. An app option can force a negative answer.
 * Otherwise it asks GoogleApiAvailability, logs why the services are unusable, and logs success
 * when they are usable. Dependencies come lazily from Koin, so Context and IReadOnlyAppState must
 * be registered before the first call.
 */
package com.mimerio.aristonnet.infrastructures

import android.content.Context

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.helpers.LoggerUtils

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GooglePlayServicesHelper : KoinComponent {

    //region Properties
    private val context by inject<Context>()
    private val appState by inject<IReadOnlyAppState>()
    val TAG = "GooglePlayServicesHelp"
    //endregion

    //region Methods
    fun isGooglePlayServicesAvailable(): Boolean {
        // The forced option returns false before the platform is queried, and nothing is logged.
        if (appState.appOptions.forceGooglePlayServicesUnavailable)
            return false
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(context)
        if (status != ConnectionResult.SUCCESS) {
            // Resolvable statuses log the library's error text. Other failures are reported as an
            // unsupported device. Both cases return false.
            if (googleApiAvailability.isUserResolvableError(status)) {
                val errorString = googleApiAvailability.getErrorString(status)
                LoggerUtils.warning(TAG,
                    "Google Play Services is unavailable. Reason: $errorString")
                return false
            }
            LoggerUtils.warning(TAG,
                "Google Play Services is unavailable. Reason: this device is not supported")
            return false
        }
        LoggerUtils.info(TAG, "Google Play Services is available")
        return true
    }
    //endregion
}
