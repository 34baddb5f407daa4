/*
 * Shows whether geofencing is on for the current plant (gateway) and how many mobile devices it
 * tracks, and lets the user switch it on or off or reconfigure the plant location. onCreate binds
 * the views and picks the zone number, then posts message 1 to a PauseHandlerDelegate. Message 1
 * fetches the tracked devices from the geofencing service in lifecycleScope and then posts message
 * 2, which recounts them. onResume syncs the switch with the stored preference, resumes the
 * handler and registers for database changes, and onPause undoes both. A changed or added
 * Preference also posts message 2, so the count follows the stored setting.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.os.Bundle
import android.os.Message
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.GeofencingMonitoredDevicesBinding
import com.mimerio.aristonnet.android.geofencing.GeofenceActivator
import com.mimerio.aristonnet.android.helper.PauseHandlerDelegate
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.Preference
import com.mimerio.aristonnet.data.remote.dto.MobileDeviceInfoDto
import com.mimerio.aristonnet.data.remote.services.interfaces.IGeofenceSyncronizationExecutorSettings
import com.mimerio.aristonnet.data.remote.services.interfaces.IGeofencingService
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.operations.CancellationTokenSource
import java.util.HashMap
import java.util.TreeSet
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GeofencingMonitoredDevicesActivity : FragmentActivityBase(), KoinComponent {
    private lateinit var btnSwitch: SwitchCompat
    private lateinit var btnChangePlantLocation: Button
    private lateinit var txtSwitch: TextView
    lateinit var binding: GeofencingMonitoredDevicesBinding
    lateinit var mGeofenceActivator: GeofenceActivator
    val geofencingService: IGeofencingService by inject()
    private val settings: IGeofenceSyncronizationExecutorSettings by inject()
    /**
     * Starts empty and is replaced only by a successful fetch; its keys are counted together with
     * settings.uniqueDeviceId, so they are treated as device ids.
     */
    private var trackedMobileDevices: HashMap<String, MobileDeviceInfoDto> = hashMapOf()

    override val screenName: String get() = screenClassName.geofencingMonitoredDevices

    /**
     * Lowest zone number of the current gateway, or 0 when the gateway has no zones.
     */
    var zoneNumber = 0
    private lateinit var txtNumbOfDevices: TextView

    private lateinit var mPauseHandler: PauseHandlerDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.geofencing_monitored_devices)
        super.onCreate(savedInstanceState)
        // With zones 3, 1 and 2 this gives 1; an empty list gives null from minOfOrNull and falls
        // back to 0.
        zoneNumber = database.zoneRealm.where(appState.currentGatewayId)?.minOfOrNull { it.zoneNumber } ?: 0

        val toolbar: Toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar)
        setActionBarTitle(resources.getString(R.string.monitoringDevices))
        txtSwitch = binding.txtSwitch
        btnSwitch = binding.btnSwitch
        txtNumbOfDevices = binding.txtNumbOfDevices
        btnChangePlantLocation = binding.btnChangePlantLocation

        btnSwitch.contentDescription = "switch-monitored-devices-geofencing"

        btnChangePlantLocation.setOnClickListener {
            if (appState.demoMode) {
                messageBox.showInfo(
                    this,
                    getString(R.string.msgFuntionalityNotSupportedInDemoMode),
                    getString(R.string.warning),
                    getString(R.string.ok)
                )
            } else {
                // A new activator is built on each click, using the zone number chosen in
                // onCreate.
                mGeofenceActivator= GeofenceActivator(this, zoneNumber)
                mGeofenceActivator.configureGeofences()
            }
        }

        binding.btnSwitch.setOnClickListener {
            switchChanged()
        }
        mPauseHandler =
            PauseHandlerDelegate({ msg -> pauseHandleMessage(msg) })
        // 1: load the tracked devices
        val m = mPauseHandler!!.obtainMessage(1)
        mPauseHandler!!.sendMessage(m)
    }

    override fun onResume() {
        super.onResume()
        // The switch always follows the stored preference for the current gateway, not its own
        // last state.
        if (database.preferenceRealm.getDefault().plantsWithGeofencing.contains(appState.currentGatewayId)) {
            binding.txtSwitch.text = getString(R.string.monitoredDeviceOn)
            binding.btnSwitch.isChecked = true
        }
        else {
            binding.txtSwitch.text = getString(R.string.monitoredDeviceOff)
            binding.btnSwitch.isChecked = false
        }

        // The entity listener is removed in onPause, so preference changes made while paused are
        // not delivered; this recount picks them up.
        updateNumOfTrackedDevices()

        mPauseHandler!!.resume()
        database.addEntityChangeListener(this@GeofencingMonitoredDevicesActivity)
    }


    override fun onPause() {
        super.onPause()
        mPauseHandler!!.pause()
        database.removeEntityListener(this@GeofencingMonitoredDevicesActivity)
    }


    private fun handleDatabaseEntityAddedOrChanged(e: IEntity?) {
        // Only Preference entities trigger a recount; every other entity type is ignored.
        if (e is Preference) {
            // 2: refresh the number of tracked devices
            val m = mPauseHandler.obtainMessage(2)
            mPauseHandler.sendMessage(m)
        }
    }

    private fun pauseHandleMessage(msg: Message) {
        try {
            when (msg.what) {
                1 -> {
                    // The snapshot is taken before the coroutine starts, so the request uses the
                    // token and gateway of that moment.
                    val snapshot = appState.takeSnapshot(zoneNumber)
                    lifecycleScope.launch {
                        try {
                            var trackedMobileDevicesRet = geofencingService.trackedMobileDevices(
                                snapshot.authToken, snapshot.currentGatewayId
                            )
                            // On failure the previous map is kept, which is empty before the first
                            // success, but message 2 is still posted.
                            if (trackedMobileDevicesRet.success) {
                                trackedMobileDevices = trackedMobileDevicesRet.result!!
                            }
                            val m = mPauseHandler.obtainMessage(2)
                            mPauseHandler.sendMessage(m)
                        }
                        catch (iue: InternetUnreachableException) {
                            // An unreachable network is shown to the user; any other error is only
                            // logged.
                            messageBox.showInfo(
                                this@GeofencingMonitoredDevicesActivity,
                                resources.getString(R.string.msgInternetUnreachable)
                            )

                        }
                        catch (e: Exception) {
                            LoggerUtils.error("GeofencingMonitoredDevicesActivity", "Exception in pauseHandleMessage: ${e.stackTraceToString()}")
                        }
                    }
                }
                2 -> {
                    updateNumOfTrackedDevices()
                }
            }
        } catch (e: Exception) {
            // This outer catch covers failures raised while the message is being dispatched, such
            // as in takeSnapshot; errors inside the launched coroutine are caught within it.
            LoggerUtils.error("GeofencingMonitoredDevicesActivity", "Exception in pauseHandleMessage: ${e.stackTraceToString()}")
        }
    }

    /**
     * Counts the union of the tracked device ids and this device's id, ignoring case. With keys
     * "AbC" and "def", a uniqueDeviceId of "abc" and geofencing on, adding "abc" matches "AbC", so
     * the count is 2. With geofencing off, removing "abc" also removes "AbC", so the count is 1.
     */
    private fun updateNumOfTrackedDevices() {
        val currentPreference = database.preferenceRealm.getDefault()
        val  allDevices = TreeSet<String>(String.CASE_INSENSITIVE_ORDER)
        allDevices.addAll(trackedMobileDevices.keys)
        if (currentPreference.plantsWithGeofencing.contains(appState.currentGatewayId)) {
            allDevices.add(settings.uniqueDeviceId)
        }
        else {
            allDevices.remove(settings.uniqueDeviceId)
        }
        txtNumbOfDevices.text = allDevices.size.toString()
    }

    /**
     * Runs from the click listener, after the switch has already toggled, so isChecked holds the
     * new state.
     */
    private fun switchChanged()
    {
        if (appState.demoMode) {
            // In demo mode the label follows the toggled switch, but nothing is activated or sent.
            binding.txtSwitch.text =
                resources.getText(if (binding.btnSwitch.isChecked) R.string.monitoredDeviceOn else R.string.monitoredDeviceOff)
            messageBox.showInfo(
                this,
                getString(R.string.msgFuntionalityNotSupportedInDemoMode),
                getString(R.string.warning),
                getString(R.string.ok)
            )
            return
        }

        if (btnSwitch.isChecked) {
            // Turning on needs confirmation; the cancel callback flips the switch back to its
            // previous state.
            messageBox.showConfirm(
                this,
                getString(R.string.geofencingSmrtFuncActivationTitle),
                {
                    lifecycleScope.launch {
                        // The wait dialog stays up while the activation and push run; the finally
                        // block dismisses it on success and on every caught error.
                        val waiter = messageBox.showWait(this@GeofencingMonitoredDevicesActivity, CancellationTokenSource())
                        waiter.show()
                        try {

                        mGeofenceActivator = GeofenceActivator(
                            this@GeofencingMonitoredDevicesActivity,
                            zoneNumber
                        )
                        // A fresh activator is built here too, for the same zone number used to
                        // construct it.
                        mGeofenceActivator.tryActivate(zoneNumber, true)

                        binding.txtSwitch.text = resources.getText(R.string.monitoredDeviceOn)

                        // Sent after activation so the service receives the new state; it uses the
                        // current auth token, not a snapshot.
                        geofencingService.push(
                            appState.authToken
                        )

                        // Logged in a child coroutine so the analytics call does not hold the
                        // steps after it; nothing is logged when AnalyticsService.current is null.
                        launch {
                            AnalyticsService.current?.logEvent("set_geofencing_device_on")
                        }

                        }
                        catch (iue: InternetUnreachableException) {
                            messageBox.showInfo(
                                this@GeofencingMonitoredDevicesActivity,
                                resources.getString(R.string.msgInternetUnreachable)
                            )
                        }
                        catch (e: Exception) {
                            LoggerUtils.error("GeofencingMonitoredDevicesActivity", "Exception in switchChanged: ${e.stackTraceToString()}")
                        }
                        finally {
                            waiter.dismiss()
                        }
                    }
                },
                { btnSwitch.isChecked = !btnSwitch.isChecked },
                getString(R.string.geofencingSmrtFuncActivationBody),
                getString(R.string.ok),
                getString(R.string.cancel)
            )
        }
        else {
            // Turning off needs no confirmation and shows no wait dialog; a blank gateway id
            // leaves everything unchanged except the switch itself.
            lifecycleScope.launch {

                val plantId = appState.currentGatewayId
                if (!plantId.isBlank()) {
                    geofencingService.unsubscribe(plantId)
                    // The label changes only after unsubscribe returns, and before the push.
                    binding.txtSwitch.text = resources.getText(R.string.monitoredDeviceOff)
                    try {
                        geofencingService.push(
                            appState.authToken
                        )
                    }
                    catch (iue: InternetUnreachableException) {
                        messageBox.showInfo(
                            this@GeofencingMonitoredDevicesActivity,
                            resources.getString(R.string.msgInternetUnreachable)
                        )
                    }

                }
            }
        }
    }

    override fun onEntityChanged(entity: IEntity) {
        super.onEntityChanged(entity)
        // Handled only after the base class has processed the change.
        handleDatabaseEntityAddedOrChanged(entity)
    }

    override fun onEntityAdded(entity: IEntity) {
        super.onEntityAdded(entity)
        // Added entities go through the same handler as changed ones.
        handleDatabaseEntityAddedOrChanged(entity)
    }

}
