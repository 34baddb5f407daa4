/*
 * Settings screen for the push notification about smart scheduling predictions, built on the views
 * and view model of SmartFunctionBaseSettingActivity. onCreate fills the shared layout, hides both
 * tab buttons and sets the switch from the "isActive" intent extra. After that, the view model's
 * notifyOnPrediction flow drives the switch state and attaches the click handler. Outside demo
 * mode, a tap sends the new state through the view model and logs an analytics event.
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

class SmartSchedulingNotificationActivity : SmartFunctionBaseSettingActivity() {
    override val screenName: String get() = screenClassName.smartSchedulingNotification

    /**
     * False both when the extra is missing and when there is no intent.
     */
    val isActive: Boolean get()  = intent?.getBooleanExtra("isActive", false) ?: false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setActionBarTitle(getString(R.string.push_notification))

        txtTitle.text = getString(R.string.push_notification)
        txtBody.text = getString(R.string.push_notification_smart_scheduling);
        imgBody.visibility = View.INVISIBLE;
        txtSwitch.text = getString(R.string.off)
        btnSwitch.contentDescription = getString(R.string.genericSwitchManagement)
        lytTab1Btn.visibility = View.GONE
        lytTab2Btn.visibility = View.GONE

        mViewModel.refresh()
        binding.btnSwitch.isChecked = isActive
        txtSwitch.text = getString(if (binding.btnSwitch.isChecked) R.string.on else R.string.off)

        // Each emission overwrites the switch state. The click listener is first attached by the
        // first emission, so taps before it do not reach switchSmartSchedulingPushNotification.
        lifecycleScope.launch {
            mViewModel.notifyOnPrediction.mutableFlow.collectLatest {
                updateSmartSchedulingPushNotificationState(it)
            }
        }
    }

    /**
     * Preferences are reloaded each time the screen comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            mViewModel.refreshSmartComfortPreferences()
        }
    }

    private fun switchSmartSchedulingPushNotification() {
        // The wait dialog is created here but shown only after the demo-mode check, so demo mode
        // never displays it.
        val msg = messageBox.showWait(this, CancellationTokenSource(10000))
        lifecycleScope.launch {
            binding.txtSwitch.text = getString(if(binding.btnSwitch.isChecked) R.string.on else R.string.off)

            // In demo mode the switch and its label keep the toggled state, but nothing is sent to
            // the view model.
            if (appState.demoMode) {
                messageBox.showInfo(
                    this@SmartSchedulingNotificationActivity,
                    resources.getText(R.string.msgFuntionalityNotSupportedInDemoMode).toString(),
                    resources.getText(R.string.warning).toString(),
                    resources.getString(R.string.ok)) { }
                return@launch
            }

            msg.show()

            mViewModel.setNotifyOnPrediction(binding.btnSwitch.isChecked)

            AnalyticsService.current?.logEvent(if (binding.btnSwitch.isChecked)
                "set_smart_scheduling_notification_on"
            else
                "set_smart_scheduling_notification_off"
            )

            msg.dismiss()
        }
    }

    private fun updateSmartSchedulingPushNotificationState(value: Boolean) {
        btnSwitch.isChecked = value
        txtSwitch.text = getString(if (value) R.string.on else R.string.off)
        btnSwitch.setOnClickListener { switchSmartSchedulingPushNotification() }
    }
}
