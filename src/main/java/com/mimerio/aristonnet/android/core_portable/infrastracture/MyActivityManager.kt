/*
 * Tracks which activities are started in order to tell when the whole app enters or leaves the
 * foreground, and reacts to each change. notifyStarted and notifyStopped update the shared
 * mActivities list under its lock, set the foreground flag from the list size, and call
 * onForeground or onBackground only when that flag flips. On foreground it re-evaluates dark mode,
 * may probe for a gateway SSID or open the Wi-Fi configuration landing page, and starts background
 * checks for the user session and planned maintenance. On background it marks a running Wi-Fi
 * wizard for rewind and saves the weekly program.
 */
package com.mimerio.aristonnet.android.core_portable.infrastracture

import android.app.Activity
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.core_portable.infrastracture.interfaces.IMessageBox
import com.mimerio.aristonnet.android.infrastracture.RemoteGwThermoSsidProbingService
import com.mimerio.aristonnet.android.infrastracture.SystemMessageBox
import com.mimerio.aristonnet.android.ui.activities.SplashScreenActivity
import com.mimerio.aristonnet.android.ui.activities.WifiCfgLandingPageActivity
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.WifiConfigWizardActivity
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.models.ePlannedMaintenance
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlannedMaintenanceService
import com.mimerio.aristonnet.domain.models.CancellationToken
import com.mimerio.aristonnet.helpers.DroidVersion
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.RuntimePermissionsHelper
import com.mimerio.aristonnet.infrastructures.GeolocationManager
import com.mimerio.aristonnet.infrastructures.IAppForegroundStateManager
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.WeeklyProgViewModel
import com.mimerio.aristonnet.wificonfig_portable.AccessPoint
import com.mimerio.aristonnet.wificonfig_portable.wizards.WiFiConfigWizard
import com.mimerio.aristonnet.wificonfig_portable.wizards.WiFiConfigWizardHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.GatewayRegistrationStep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MyActivityManager : IAppForegroundStateManager, KoinComponent {
    /**
     * True while at least one tracked activity is started; only notifyStarted and notifyStopped
     * write it.
     */
    private var mIsForegroundApp: Boolean = false
    override fun isForegroundApp(): Boolean = mIsForegroundApp

    private val appEnvironment: IAppEnvironment by inject()
    private val appState: IReadOnlyAppState by inject()
    private val geolocationManager: GeolocationManager by inject()
    private val wiFiConfigWizardHelper: WiFiConfigWizardHelper by inject()
    private val authService: IAuthService by inject()
    private val plannedMaintenance: IPlannedMaintenanceService by inject()
    private val messageBox: IMessageBox = SystemMessageBox()

    /**
     * Started activities in start order, so the last entry counts as the current one; every access
     * locks on the list itself.
     */
    val mActivities = mutableListOf<Activity>()

    protected fun onForeground(activity: Activity) {

        LoggerUtils.debug(TAG, "Foreground")

        appEnvironment.evaluateDarkMode()
        startWiFiConfigIfNeeded(activity)
        // The session notification and the maintenance check run in separate, unjoined coroutines,
        // so neither waits for the other.
        CoroutineScope(Dispatchers.IO).launch {
            authService.notifyNewMobileAppUserSessionIfNeeded()
        }

        CoroutineScope(Dispatchers.IO).launch {
            val result =
                plannedMaintenance.statusPlannedMaintenanceAsync(CacheExpirationPolicy.default)

            // On a failed status call, only a warning is logged and no modal is shown.
            if (!result.success) {
                LoggerUtils.warning(
                    "MyActivityManager",
                    "onForeground plannedMaintenance isn't Success"
                )
                return@launch
            }

            // The result arrives on an IO thread, so the modal is shown through the activity's UI
            // thread.
            activity.runOnUiThread {
                // A null result, a null status or any other status shows nothing.
                when (result.result?.currentStatus) {
                    ePlannedMaintenance.OnMaintenance -> messageBox.showModal(
                        activity,
                        activity.getString(R.string.program_maintenance_ongoing_modal_title),
                        R.drawable.ic_on_maintenance,
                        activity.getString(R.string.program_maintenance_ongoing_modal_body),
                        false
                    )

                    ePlannedMaintenance.ServiceUnavailable -> messageBox.showModal(
                        activity,
                        activity.getString(R.string.program_maintenance_unavailable_modal_title),
                        R.drawable.ic_program_maintenance,
                        activity.getString(R.string.program_maintenance_unavailable_modal_body),
                        false
                    )

                    else -> { /* Do_Nothing */
                    }
                }
            }
        }
    }

    protected fun onBackground(activity: Activity) {

        LoggerUtils.debug(TAG, "Background")

        // A running wizard is marked for rewind unless it is on the gateway registration step,
        // which is left as it is.
        WiFiConfigWizard.current?.let {
            if (it.currentOrStartStep !is GatewayRegistrationStep) {
                WiFiConfigWizard.rewindRequired = true
            }
        }

        // in any case save the current program
        (WeeklyProgViewModel.current)?.save?.execute()
        // Cleared after saving, so a later background change saves nothing until a new view model
        // is set.
        WeeklyProgViewModel.current = null
    }

    /**
     * Returns early for the wizard and splash screens, so neither of them can open the landing
     * page.
     */
    private fun startWiFiConfigIfNeeded(foregroundActivity: Activity) {
        if (foregroundActivity is WifiConfigWizardActivity) {
            return
        }
        if (foregroundActivity is SplashScreenActivity) {
            return
        }

        if (DroidVersion.isAndroidPieOrAbove) {
            val applicationContext = foregroundActivity.applicationContext
            // The SSID probe runs only on Android Pie or above, and only when fine location
            // permission is missing or geolocation is off.
            if (!with(RuntimePermissionsHelper) { applicationContext.hasAccessFineLocationRuntimePermissions() } || !geolocationManager.isGeolocationActive()) {

                // without location access, probe for the gateway SSID instead
                CoroutineScope(Dispatchers.Main).launch {
                    val gwSsidProbingService = RemoteGwThermoSsidProbingService(foregroundActivity.applicationContext)
                    gwSsidProbingService.probeAsync(CancellationToken.none)
                }
            }
        }

        // The landing page opens only when the access point check on a fresh wizard context says
        // true.
        if (!AccessPoint.isRemoteGwThermo(wiFiConfigWizardHelper.createContext(), false)) {
            return
        }

        WifiCfgLandingPageActivity.startMe(foregroundActivity)
    }

    @Synchronized
    fun getCurrentActivity(): Activity? {
        synchronized(mActivities) {
            if (mActivities.isEmpty()) {
                return null
            }
            return mActivities.last()
        }
    }

    /**
     * Example: with an empty list, the first start gives size 1, the flag goes from false to true,
     * and onForeground runs; a second start gives size 2, so nothing runs.
     */
    fun notifyStarted(activity: Activity) {
        val activityListSize = synchronized(mActivities) {
            mActivities.add(activity)
            mActivities.size
        }

        val wasForeground = mIsForegroundApp
        // The size is read after an add, so it is at least 1 and this always sets true.
        mIsForegroundApp = activityListSize > 0
        if (wasForeground != mIsForegroundApp) {
            onForeground(activity)
        }
    }

    /**
     * Example: with A and B started, stopping A leaves size 1 and nothing runs; stopping B leaves
     * size 0, the flag drops to false, and onBackground(B) runs. remove drops only the first
     * match, so an activity added twice stays counted after one stop.
     */
    fun notifyStopped(activity: Activity) {
        val activityListSize = synchronized(mActivities) {
            mActivities.remove(activity)
            mActivities.size
        }

        val wasForeground = mIsForegroundApp
        mIsForegroundApp = activityListSize > 0
        if (wasForeground != mIsForegroundApp) {
            onBackground(activity)
        }
    }

    /**
     * The callback is ignored and never invoked, here and in onSentToBackground.
     */
    override fun onBroughtToForeground(callback: () -> Unit) {
        /**
         * Not implemented
         */
    }

    override fun onSentToBackground(callback: () -> Unit) {
        /**
         * Not implemented
         */
    }

    companion object {
        /**
         * Used for the foreground and background debug logs; the maintenance warning uses its own
         * literal tag.
         */
        private const val TAG = "AppForegroundManager"
    }
}
