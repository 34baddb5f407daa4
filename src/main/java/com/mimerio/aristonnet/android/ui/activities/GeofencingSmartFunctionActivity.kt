/*
 * Runs the screen that turns geofence-driven override on or off for one zone of the current
 * gateway, and shows how many mobile devices are tracked. A switch tap goes through
 * switchGeofencing. In demo mode it only shows a disclaimer. Otherwise it either disables at once
 * or asks for confirmation before enabling. Both paths call tryChangeGeofencingState, which calls
 * the zone service on the IO dispatcher and reports failures in message boxes. Device counts come
 * through mPauseHandler: message 1 fetches tracked devices and then posts message 2, which
 * recounts them. Database Preference changes also post message 2.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.geofencing.GeofenceActivator
import com.mimerio.aristonnet.android.helper.PauseHandlerDelegate
import com.mimerio.aristonnet.android.infrastracture.WaitDialog
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.Preference
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.data.remote.dto.MobileDeviceInfoDto
import com.mimerio.aristonnet.data.remote.services.interfaces.IGeofenceSyncronizationExecutorSettings
import com.mimerio.aristonnet.data.remote.services.interfaces.IGeofencingService
import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.operations.CancellationTokenSource
import java.util.TreeSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GeofencingSmartFunctionActivity : SmartFunctionBaseSettingActivity(), KoinComponent {
    internal val geofencingService: IGeofencingService by inject()
    /**
     * Follows the server-side state, not the switch. It is read from the zone's
     * geofenceDerogaEnabled in onResume and changed only after tryChangeGeofencingState returns
     * true. switchGeofencing uses it to choose between enabling and disabling.
     */
    internal var geofencingActive: Boolean = false
    /**
     * Keyed by device id. It is set to an empty map in onCreate and replaced only when the
     * tracked-devices call succeeds.
     */
    lateinit var trackedMobileDevices: HashMap<String, MobileDeviceInfoDto>

    /**
     * Replaced by a new instance on every successful enable.
     */
    internal var mGeofenceActivator: GeofenceActivator? = null
    /**
     * Carries the what-codes 1 and 2 to pauseHandleMessage. It is paused in onPause and resumed at
     * the end of onResume's refresh coroutine.
     */
    lateinit var mPauseHandler: PauseHandlerDelegate

    override val screenName: String get() = screenClassName.geofencingSmartFunction
    /**
     * Shared by enabling, disabling and tryChangeGeofencingState, which always show and dismiss it
     * through runOnUiThread. onResume uses its own separate dialog.
     */
    lateinit var waitDialog: WaitDialog
    val zoneService: IZoneService by inject()
    /**
     * Supplies this device's uniqueDeviceId, which updateNumOfTrackedDevices adds to or removes
     * from the count.
     */
    private val settings by inject<IGeofenceSyncronizationExecutorSettings>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        waitDialog = messageBox.showWait(this, CancellationTokenSource(10000))
        trackedMobileDevices = HashMap()
        // Routes every message posted below to pauseHandleMessage.
        mPauseHandler = PauseHandlerDelegate(this::pauseHandleMessage)
        setActionBarTitle(getString(R.string.geofencing_card_title))
        txtTitle.text = getString(R.string.geofencing_card_title)
        txtBody.text = getString(R.string.geofencing_body)
        imgBody.visibility = View.VISIBLE
        imgBody.setImageResource(R.drawable.ic_geofencing_inpage)
        txtSwitch.text = getString(R.string.off)
        btnSwitch.contentDescription = getString(R.string.genericSwitchManagement)
        btnSwitch.setOnClickListener() {
            switchGeofencing()
        }
        // The monitored-devices screen opens only while the switch is checked; otherwise a
        // disclaimer explains that geofencing is off.
        binding.lytTab1Btn.setOnClickListener {
            if (binding.btnSwitch.isChecked)
                startActivity(Intent(this, GeofencingMonitoredDevicesActivity::class.java))
            else
                messageBox.showDisclaimer(
                    this,
                    getString(R.string.geofencingOffDisclaimerTitle),
                    getString(R.string.geofencingOffDisclaimerBody),
                    getString(R.string.close)
                )
        }

        binding.txtTab1Title.text = getString(R.string.monitoringDevices)


        binding.lytTab2Btn.setOnClickListener {
            SmartFunctionBaseSettingActivity.startMe(this, SmartFunctionBaseSettingActivity.eSmartFunctionType.GeofencingPushNotification, false)
        }
        binding.txtTab2Title.text = getString(R.string.push_notification)
        // collectLatest keeps the push-notification subtitle in step with the flag for as long as
        // lifecycleScope is alive.
        lifecycleScope.launch {
            mViewModel.notifyOnDerogaGeofencing
                .mutableFlow.collectLatest {
                    binding.txtTab2Subtitle.text = if (it) getString(R.string.active) else getString(R.string.not_active)
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // Lets onEntityAddedOrUpdated receive database changes; onPause removes the listener.
        database.addEntityChangeListener(this@GeofencingSmartFunctionActivity)
        val dialog = messageBox.showWait(this, CancellationTokenSource(10000))
        lifecycleScope.launch {
            dialog.show()
            // Preferences are refreshed before the zone is read, so the switch below reflects
            // current data.
            mViewModel.refreshSmartComfortPreferences()

            val zone = database.zoneRealm[appState.currentGatewayId, zoneNumber]
            // A missing zone counts as inactive.
            geofencingActive = zone != null && zone.geofenceDerogaEnabled
            if (geofencingActive) {
                binding.txtSwitch.text = getString(R.string.on)
                binding.btnSwitch.isChecked = true
            } else {
                binding.txtSwitch.text = getString(R.string.off)
                binding.btnSwitch.isChecked = false
            }
            // Message 1 starts a fresh fetch of the tracked devices.
            val msg = mPauseHandler.obtainMessage(1)
            mPauseHandler.sendMessage(msg)

            mPauseHandler.resume()
            dialog.dismiss()
        }


    }

    override fun onPause() {
        super.onPause()
        // The handler is paused before the listener is removed.
        mPauseHandler.pause()
        database.removeEntityChangeListener(this)
    }

    private fun switchGeofencing() {
        // In demo mode nothing is sent and no reload message is posted.
        if (appState.demoMode) {
            // disclaimer
            messageBox.showDisclaimer(
                this,
                getString(com.mimerio.aristonnet.android.R.string.demoGeofencingTitleInfo),
                getString(com.mimerio.aristonnet.android.R.string.demoGeofencingBodyInfo),
                resources.getString(com.mimerio.aristonnet.android.R.string.ok)
            )
            return
        }
        if (geofencingActive) {
            disableGeofencing()
        } else {
            // If the zone is not in time programming, the user is warned first, because enabling
            // later calls changeZoneModeToTimeProgAsync. Cancel unchecks the switch.
            if (mViewModel.zoneMode.value != eZoneMode.TimeProg) {
                messageBox.showConfirm(
                    this,
                    getString(R.string.pre_heating_alert_message_scheduling),
                    { enableGeofencing() },
                    { binding.btnSwitch.isChecked = false },
                    getString(R.string.pre_heating_alert_title_scheduling),
                    getString(R.string.ok),
                    getString(R.string.cancel),
                )
            } else {
                enableGeofencing()
            }
        }
        // This runs right after the disable coroutine starts or the dialog opens, not after the
        // change finishes. So the fetch may see the state from before the change.
        val msg = mPauseHandler.obtainMessage(1) // 1: reload the tracked devices
        mPauseHandler.sendMessage(msg)
    }

    private fun enableGeofencing() {
        // A second confirmation: the state change starts only if OK is pressed here; Cancel
        // unchecks the switch.
        messageBox.showConfirm(
            this,
            getString(R.string.msgConfirmGeolocalization),
            {
                lifecycleScope.launch {

                    runOnUiThread {
                        waitDialog.show()
                    }
                    // True only when the server reports success; every failure has already shown
                    // its own message.
                    val changeGeofenceOK = tryChangeGeofencingState(true)
                    if (changeGeofenceOK) {
                        geofencingActive = true
                        btnSwitch.isChecked = true
                        txtSwitch.text = getString(R.string.on)
                        mGeofenceActivator = GeofenceActivator(this@GeofencingSmartFunctionActivity, zoneNumber)
                        mGeofenceActivator?.tryActivate(zoneNumber, true)

                        // A child coroutine, so analytics logging runs alongside the mode change.
                        launch {
                            AnalyticsService.current?.logEvent("set_geofencing_device_on")

                        }

                        // change Time programming
                        mViewModel.changeZoneModeToTimeProgAsync()
                        // Runs only after the zone mode change has been requested.
                        geofencingService.push(appState.authToken)
                    } else {
                        // On failure the switch goes back to unchecked, because geofencing stays
                        // off.
                        binding.btnSwitch.isChecked = false
                    }
                    runOnUiThread {
                        waitDialog.dismiss()
                    }
                }
            },
            { binding.btnSwitch.isChecked = false },
            getString(R.string.geofencingMsgTitle),
            getString(R.string.ok),
            getString(R.string.cancel),
        )
    }

    private fun disableGeofencing() {
        // Disabling asks for no confirmation; the wait dialog is shown inside
        // tryChangeGeofencingState.
        lifecycleScope.launch {
            val changeGeofencingState = tryChangeGeofencingState(false)
            if (changeGeofencingState) {
                geofencingActive = false
                binding.btnSwitch.isChecked = false
                binding.txtSwitch.text = getString(R.string.off)
            } else
                binding.btnSwitch.isChecked = true
            runOnUiThread {
                waitDialog.dismiss()
            }
        }
    }

    /**
     * Runs on the IO dispatcher, so all UI work goes through runOnUiThread. It returns false for a
     * blank gateway id, a cancelled task, an unreachable network or a response without success.
     * Example: enable = true with a successful response logs set_geofencing_on and returns true.
     */
    suspend fun tryChangeGeofencingState(enable: Boolean): Boolean = withContext(Dispatchers.IO) {
        val snapshot = appState.takeSnapshot(zoneNumber)
        // This returns before the wait dialog is shown, and no message is displayed.
        if (snapshot.currentGatewayId.isBlank()) {
            return@withContext false
        }

        // Covers only the service call. Cancellation and connectivity errors become a user message
        // and a false result.
        val response = try {
            runOnUiThread {
                waitDialog.show()
            }
            zoneService.enableOrDisableGeofenceDeroga(snapshot.authToken, snapshot.currentGatewayId, zoneNumber, enable)
        } catch (e: TaskCanceledException) {
            runOnUiThread {
                messageBox.showInfo(this@GeofencingSmartFunctionActivity, resources.getString(R.string.msgOperationAborted))
            }
            return@withContext false
        } catch (e: InternetUnreachableException) {
            runOnUiThread {
                messageBox.showInfo(this@GeofencingSmartFunctionActivity, resources.getString(R.string.msgInternetUnreachable))
            }
            return@withContext false
        }
        try {
            val success = response.success
            runOnUiThread {
                waitDialog.dismiss()
            }

            if (success) {
                // withContext waits for this child coroutine, so the analytics event is logged
                // before the result returns.
                launch {
                    if (enable) AnalyticsService.current?.logEvent("set_geofencing_on")
                    else AnalyticsService.current?.logEvent("set_geofencing_off")

                }
                return@withContext true
            } else { // !success
                // The server error is shown, and control falls through to return false.
                runOnUiThread {
                    messageBox.showError(this@GeofencingSmartFunctionActivity, resources.getString(R.string.msgServerError))
                }
            }
            return@withContext false
        } catch (e: TaskCanceledException) {
            runOnUiThread {
                messageBox.showInfo(this@GeofencingSmartFunctionActivity, resources.getString(R.string.msgOperationAborted))
            }
            return@withContext false
        } catch (e: InternetUnreachableException) {
            runOnUiThread {
                messageBox.showInfo(this@GeofencingSmartFunctionActivity, resources.getString(R.string.msgInternetUnreachable))
            }
            return@withContext false
        }
    }

    override fun onEntityAddedOrUpdated(entity: IEntity) {
        super.onEntityAddedOrUpdated(entity)
        handleDatabaseEntityAddedOrChanged(entity)
    }

    private fun handleDatabaseEntityAddedOrChanged(entity: IEntity?) {
        // Only Preference entities trigger a recount; all other entity types are ignored.
        when (entity) {
            is Preference -> {
                val msg = mPauseHandler.obtainMessage(2)
                mPauseHandler.sendMessage(msg)
            }
        }
    }

    private fun pauseHandleMessage(msg: Message) {
        try {
            when (msg.what) {
                1 -> { // from the switch click and from onResume
                    // The snapshot is taken before launching, so the request uses the token and
                    // gateway current at message time.
                    val snapshot = appState.takeSnapshot(zoneNumber)
                    lifecycleScope.launch {
                        try {
                            val resp = geofencingService.trackedMobileDevices(snapshot.authToken, snapshot.currentGatewayId)
                            if (resp.success) {
                                // A successful response with a null result clears the map. Message
                                // 2 is posted after any response, successful or not, that throws
                                // nothing.
                                trackedMobileDevices = resp.result ?: HashMap()
                            }
                            val msg = mPauseHandler.obtainMessage(2)
                            mPauseHandler.sendMessage(msg)
                        } catch (e: InternetUnreachableException) {
                            messageBox.showInfo(this@GeofencingSmartFunctionActivity, resources.getString(R.string.msgInternetUnreachable))
                        } catch (e: Exception) {
                            LoggerUtils.error("GeofencingSmartFunctionActivity", "pauseHandleMessage in exception: ${e.stackTraceToString()}")
                        }
                    }

                }

                2 -> { // from onEntityAddedOrUpdated
                    updateNumOfTrackedDevices()
                }
            }
        } catch (e: Exception) {
            LoggerUtils.error("GeofencingSmartFunctionActivity", "pauseHandleMessage in exception: ${e.stackTraceToString()}")
        }
    }

    private fun updateNumOfTrackedDevices() {
        val pref = database.preferenceRealm.getDefault()
        // Case-insensitive ordering makes ids that differ only in letter case count once.
        val listDevices = TreeSet<String>(String.CASE_INSENSITIVE_ORDER)
        trackedMobileDevices.keys.forEach {
            listDevices.add(it)
        }
        // This device's id follows the preference for the current gateway, even if the server
        // returned it. Example: keys {"A","a","B"}, gateway listed and own id "C" give {A,B,C}, so
        // the count is "3".
        if (pref.plantsWithGeofencing.contains(appState.currentGatewayId))
            listDevices.add(settings.uniqueDeviceId)
        else
            listDevices.remove(settings.uniqueDeviceId)
        // An empty set shows a blank count rather than "0".
        val numOfTrackedDevices = if (listDevices.size == 0) "" else listDevices.size.toString()
        // The count is shown only while the switch is checked.
        binding.txtTab1Subtitle.text =
            if (binding.btnSwitch.isChecked) getString(R.string.monitoringDevices) + " " + numOfTrackedDevices
            else getString(R.string.not_active)
    }


}
