/*
 * Shows a settings screen with one switch that turns geofencing push notifications on or off,
 * reusing the base activity's layout with the image and tab buttons hidden. The switch starts from
 * an intent extra, then follows the view model's flow, whose values
 * updateGeofencingPushNotificationState copies into the switch, its label and lastShowed. onResume
 * refreshes the preferences behind a wait dialog. A switch click runs
 * switchGeofencingPushNotification, which in demo mode only shows a disclaimer, and otherwise
 * sends the new value to the view model and logs an analytics event.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.operations.CancellationTokenSource
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class GeofencingNotificationActivity : SmartFunctionBaseSettingActivity() {
    override val screenName: String
        get() = screenClassName.geofencingNotification
    /**
     * Set to the switch state in onCreate and whenever the view model sets the switch, so in
     * demo mode the first change of the switch shows the disclaimer.
     */
    private var lastShowed = false
    /**
     * False when the activity has no intent or the IsActive extra is missing.
     */
    private val isActive: Boolean
        get() {
            intent?.let {
                return it.getBooleanExtra(IsActive, false)
            }
            return false
        }

    companion object {
        /**
         * Key of the boolean extra read by isActive.
         */
        const val IsActive = "isActive"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val title = getString(R.string.push_notification)
        setActionBarTitle(title)
        txtTitle.text = getString(R.string.push_notification)
        txtBody.text = getString(R.string.push_notification_geofencing)
        imgBody.visibility = View.INVISIBLE

        btnSwitch.contentDescription = getString(R.string.genericSwitchManagement)
        btnSwitch.isChecked = isActive
        // Matching lastShowed to the initial state means the demo-mode check sees no change until
        // the user actually toggles.
        lastShowed = btnSwitch.isChecked
        btnSwitch.setOnClickListener {
            lifecycleScope.launch {
                switchGeofencingPushNotification()
            }
        }
        btnSwitch.setOnClickListener {
            lifecycleScope.launch {
                switchGeofencingPushNotification()
            }
        }

        lytTab1Btn.visibility = View.GONE
        lytTab2Btn.visibility = View.GONE

        txtSwitch.text = getString(if (btnSwitch.isChecked) R.string.on else R.string.off)

        // collectLatest cancels an unfinished handler when a newer value arrives, so the switch
        // ends on the latest emitted state.
        lifecycleScope.launch {
            mViewModel.notifyOnDerogaGeofencing.mutableFlow.collectLatest {
                updateGeofencingPushNotificationState(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The token source is built with 10000 ms; the dialog stays up only until
        // refreshSmartComfortPreferences returns.
        val waitDialog = messageBox.showWait(
            this,
            CancellationTokenSource(10000L)
        )
        lifecycleScope.launch {
            waitDialog.show()
            mViewModel.refreshSmartComfortPreferences()
            waitDialog.dismiss()
        }
    }

    fun updateGeofencingPushNotificationState(state: Boolean) {
        binding.btnSwitch.setOnClickListener {
            switchGeofencingPushNotification()
        }
        // The switch is set from the view model's current value, not from the state parameter.
        binding.btnSwitch.isChecked = mViewModel.notifyOnDerogaGeofencing.value
        lastShowed = binding.btnSwitch.isChecked
        binding.txtSwitch.text = getString(if (mViewModel.notifyOnDerogaGeofencing.value) R.string.on else R.string.off)

        binding.btnSwitch.setOnClickListener {
            switchGeofencingPushNotification()
        }
    }

    fun switchGeofencingPushNotification() {
        val waitDialog = messageBox.showWait(
            this,
            CancellationTokenSource(10000L)
        )

        lifecycleScope.launch {
            if (appState.demoMode) {
                // Example: lastShowed false and the user turns the switch on, so isChecked is
                // true, lastShowed becomes true, the label reads on and the disclaimer appears; a
                // call with no change returns here. In this branch nothing is sent to the view
                // model.
                if(lastShowed == btnSwitch.isChecked){
                    return@launch
                }

                lastShowed = btnSwitch.isChecked
                txtSwitch.text = getString(if (btnSwitch.isChecked) R.string.on else R.string.off)


                messageBox.showDisclaimer(
                    this@GeofencingNotificationActivity,
                    resources.getText(R.string.warning).toString(),
                    resources.getText(R.string.msgFuntionalityNotSupportedInDemoMode).toString(),
                    resources.getString(R.string.ok)
                )

                return@launch
            }
            this@GeofencingNotificationActivity.runOnUiThread {
                txtSwitch.text = getString(if (btnSwitch.isChecked) R.string.on else R.string.off)
            }

            if (appState.demoMode) {
                messageBox.showInfo(
                    this@GeofencingNotificationActivity,
                    resources.getText(R.string.msgFuntionalityNotSupportedInDemoMode).toString(),
                    resources.getText(R.string.warning).toString(),
                    resources.getString(R.string.ok)
                )

                return@launch
            }

            // The dialog is created at the start of the method but shown only on this non-demo
            // path.
            waitDialog.show()
            // The click has already flipped the switch, so its checked state is the new setting.
            val curVal = binding.btnSwitch.isChecked
            mViewModel.setNotifyOnDerogaGeofencing(curVal)

            // The event name follows the switch state read after the view model call.
            lifecycleScope.launch {
                if (binding.btnSwitch.isChecked) {
                    AnalyticsService.current?.logEvent("set_geofencing_notification_on")
                } else {
                    AnalyticsService.current?.logEvent("set_geofencing_notification_off")
                }
            }
            // Dismissed once setNotifyOnDerogaGeofencing returns, without waiting for the logging
            // coroutine.
            waitDialog.dismiss()
        }
    }
}
