/*
 * Shows a time-of-use setup screen with one button that sends the user on to the next screen. The
 * layout, with or without a drawer, depends on whether the most recent stored login is a
 * time-of-use account. For such an account the button first obtains fine-location permission and
 * then checks geolocation. If geolocation is off and Play services are available, it asks the
 * location settings API whether the settings can be met, and can show the system dialog before
 * opening the rate plan screen. At most one Google API client is held, and it is disconnected when
 * the result arrives or the activity is destroyed.
 */
package com.mimerio.aristonnet.android.ui.time_of_use

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandler
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandlerRegistry
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.android.infrastracture.RuntimePermissionsService
import com.mimerio.aristonnet.android.ui.activities.reports.WheConsumptionActivity
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.RuntimePermissionsHelper
import com.mimerio.aristonnet.infrastructures.GeolocationManager
import com.mimerio.aristonnet.infrastructures.GooglePlayServicesHelper
import com.mimerio.aristonnet.infrastructures.enumerate
import org.koin.core.component.inject

class SetupTimeOfUseActivity: ActivityWithDrawerBase(), ResultCallback<Result> {

	// region companion
	companion object
	{
		// With mustClearBackStack, FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
		// existing instance of this screen instead of stacking a new one over them.
		fun startMe(context: Activity, mustClearBackStack:Boolean = false)
		{
			val intent = Intent(context, SetupTimeOfUseActivity::class.java)
			if (mustClearBackStack)
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			context.startActivity(intent)
		}

		// Starts the consumption screen first and this screen second, so this screen ends up on
		// top with the consumption screen beneath it. SINGLE_TOP reuses the consumption screen if
		// it is already on top.
		fun startMeFromNotTouUser(context: Activity) {
			val intent = Intent(context, SetupTimeOfUseActivity::class.java)
			val wheConsumptionActivityIntent = Intent(context, WheConsumptionActivity::class.java).apply {
				flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
			}

			context.startActivity(wheConsumptionActivityIntent)
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			context.startActivity(intent)
		}
	}
	// endregion

	// FIELDS
    private val geolocationManager : GeolocationManager by inject()
    private val googlePlayServicesHelper : GooglePlayServicesHelper by inject()

	/**
	 * Set once in onCreate and read on every button click.
	 */
	private var isTou = false
	/**
	 * Non-null only while a location settings check is pending, so onResult and onDestroy know
	 * what to disconnect.
	 */
	private var locationApiClient: GoogleApiClient? = null
	override val screenName: String get() {
		return screenClassName.touOnlineInfoPageActivity
	}

	// ==========================================================================================
	// region UI refs


    private val btnConfigurePlan: AppCompatButton by lazy { findViewById(R.id.btnConfigurePlan) }

	private fun init() {
        btnConfigurePlan.setOnClickListener { btnConfigurePlanClick() }
	}
    // endregion

	// ==========================================================================================
	// region life cycle

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// With no stored login, or a null result, the user is treated as not time-of-use and gets
		// the layout without a drawer.
		this.isTou = database.loginRealm.tryGetMostRecent()?.isTou() ?: false
		if (this.isTou) {
			setContentView(R.layout.setup_time_of_use_activity_with_drawer)
			setToolbarWithDrawer()
			setAndShowToolbarTitle(getString(R.string.touActivityTitle))
		} else {
			setContentView(R.layout.setup_time_of_use_activity)
			val toolbar : Toolbar = findViewById(R.id.toolbar)
			setToolbarAsActionBar(toolbar)
			setActionBarTitle(getString(R.string.touActivityTitle))
		}

		// Must follow setContentView, because the lazy button lookup needs the inflated layout.
		this.init()
	}

	override fun onDestroy() {
		locationApiClient?.disconnect()
		locationApiClient = null
		super.onDestroy()
	}

	// endregion

	// ==========================================================================================
	// region actions

	private fun btnConfigurePlanClick() {
        // Time-of-use accounts go through the location checks. Other users skip them and are
        // routed by app state and brand.
        if (isTou) {
            tryGoNext()
        } else if (appState.isTouUser()){
            RatePlanTimeOfUseActivity.startMe(this)
        } else {
			// Identity comparison (===) on an enum constant behaves the same as equality here.
			if (appSettings.brand === eBrand.Ariston) {
				ConfigureRatePlanActivity.startMe(this)
			} else {
				NewPlanTimeOfUseActivity.startMe(this)
			}
		}
    }

    private fun tryGoNext() {
		val isGeolocationEnabled : Boolean
		if (!RuntimePermissionsHelper.run { this@SetupTimeOfUseActivity.hasAccessFineLocationRuntimePermissions() }) {
			// The callback runs tryGoNext again only when no permission was denied. A grant
			// repeats the whole check, and a denial ends the flow with no feedback.
			RuntimePermissionsService.requestPermissions(Manifest.permission.ACCESS_FINE_LOCATION.enumerate().toList(), callback = { deniedPermissions ->
				// If no permission was denied - continue flow.
				if (deniedPermissions.toList().isEmpty())
					tryGoNext()
			})
			return
		} else {
			isGeolocationEnabled = geolocationManager.isGeolocationActive()
		}

		if (isGeolocationEnabled) {
			RatePlanTimeOfUseActivity.startMe(this)
            return
		}

		// Without Play services the click does nothing, because location cannot be switched on
		// from here.
		if (!googlePlayServicesHelper.isGooglePlayServicesAvailable()) {
			return
		}
		tryActivateGeolocationUsingGoogleApi()
    }

	private fun tryActivateGeolocationUsingGoogleApi() {
		val googleApiClient: GoogleApiClient
		googleApiClient = GoogleApiClient.Builder(this).addApi(LocationServices.API).build()
		// Disconnects any earlier client so that repeated clicks never leave more than one
		// connection open.
		locationApiClient?.disconnect()
		locationApiClient = googleApiClient
		googleApiClient.connect()
		val builder = LocationSettingsRequest.Builder()
		// A low-power request only asks for some form of location to be on, not for GPS accuracy.
		builder.addLocationRequest(LocationRequest().setPriority(LocationRequest.PRIORITY_LOW_POWER))
		var result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())
		// The outcome arrives in onResult on this activity.
		result.setResultCallback(this)
	}

    override fun onResult(result: Result) {
		// The cast holds because the settings check is the only place this activity registers
		// itself as a callback.
		val lsr = result as LocationSettingsResult
		locationApiClient?.disconnect()
		locationApiClient = null
        val status = lsr.status
        when (status.statusCode) {
            LocationSettingsStatusCodes.SUCCESS -> {
                // All required location settings are satisfied. The client can
                // initialize location requests here.
				RatePlanTimeOfUseActivity.startMe(this)
            }
            // Location settings are not satisfied. However, we have no way to
            // fix the settings so we won't show the dialog.
            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
            }
            else -> {
                // Location settings are not satisfied. But could be fixed by showing the user
                // a dialog.
                try {
					// Register reaction to activity result.
					val activityResultReturned : (resultCode: Int?, data: Intent?, activity: Activity?) -> Unit = fun (resultCode, data, activity) {
						if (resultCode == Activity.RESULT_OK) {
							RatePlanTimeOfUseActivity.startMe(this)
						}
					}
					val onActivityResultHandler = ActivityResultHandler(activityResultReturned, null)
					// The id from the registry is passed as the request code, which lets the
					// dialog's result be routed back to this lambda. Only RESULT_OK moves on to
					// the rate plan screen.
					val activityResultHandlerId = ActivityResultHandlerRegistry.register(onActivityResultHandler)
					// Show system dialog to change settings.
					status.startResolutionForResult(
                        this,
						activityResultHandlerId
                    )
                } catch (e: Exception) {
					// If the dialog cannot be shown, the error is logged and the rate plan screen
					// opens anyway, even though location is still off.
					LoggerUtils.error("SetupTimeOfUseActivity", "Exception in onResult: " + e.message)
					RatePlanTimeOfUseActivity.startMe(this)
				}
            }
        }
    }

	// endregion
}
