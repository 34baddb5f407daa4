/*
 * Shows three notification switches (push, email, energy tips) and keeps each in step with a value
 * in the view model in both directions. Clicks write a switch's checked state into its value, and
 * three coroutines collect each value's mutableFlow back onto the switch. Each onStart shows a
 * wait dialog while preferences and energy tips are refreshed. Confirm saves both before closing,
 * showing a server error first when the save reports false. Cancel closes without saving.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ErrorNotificationSettingsActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.operations.CancellationTokenSource
import com.mimerio.aristonnet.presentation.ErrorNotificationSettingsViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

open class ErrorNotificationSettingsActivity : FragmentActivityBase() {

    /**
     * Created with the activity rather than kept across recreation, so its values are reloaded by
     * onStart each time the screen starts.
     */
    private val mViewModel =
        ErrorNotificationSettingsViewModel()

    private lateinit var binding:
            ErrorNotificationSettingsActivityBinding

    /**
     * These accessors read the lateinit binding, so they may only be used after onCreate has
     * assigned it; earlier access throws.
     */
    protected val pushButtonSwitch: SwitchCompat
        get() = binding.pushButtonSwitch
    protected val emailButtonSwitch: SwitchCompat
        get() = binding.emailButtonSwitch
    protected val energyOptimizationButtonSwitch: SwitchCompat
        get() = binding.energyOptimizationButtonSwitch
    protected val buttonConfirm: Button
        get() = binding.btnConfirmButton
    protected val buttonCancel: Button
        get() = binding.btnCancel

    override fun onCreate(savedInstanceState: Bundle?) {

        // Assigned first because every switch and button accessor below reads this binding.
        binding =
            DataBindingUtil.setContentView(
                this,
                R.layout.error_notification_settings_activity
            )

        super.onCreate(savedInstanceState)

        val toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar)
        setActionBarTitle(
            getString(R.string.errorNotificationSettingsTitle))

        // Click listeners fire only on user taps, not when the collectors below set isChecked, so
        // updates from the view model do not loop back into it.
        pushButtonSwitch.setOnClickListener {
            mViewModel.pushButtonSwitch
                .value = pushButtonSwitch.isChecked
        }

        emailButtonSwitch.setOnClickListener {
            mViewModel.emailButtonSwitch
                .value = emailButtonSwitch.isChecked
        }

        energyOptimizationButtonSwitch.setOnClickListener {
            // Produces the event name, for example "switch_energy_notification_on" when the switch
            // is now checked.
            val checkedAction =
                if (energyOptimizationButtonSwitch.isChecked)
                    "on"
                else
                    "off"

            lifecycleScope.launch {
                // When no analytics service is current, the safe call skips logging and the switch
                // value is still stored below.
                AnalyticsService.current?.logEvent(
                    "switch_energy_notification_" +
                            checkedAction,
                    emptyMap(),
                    false
                )
            }

            mViewModel.energyTipsButtonSwitch
                .value = energyOptimizationButtonSwitch.isChecked
        }

        lifecycleScope.launch {
            mViewModel.pushButtonSwitch
                .mutableFlow
                .collectLatest {
                    pushButtonSwitch.isChecked = it
                }
        }

        lifecycleScope.launch {
            mViewModel.emailButtonSwitch
                .mutableFlow
                .collectLatest {
                    emailButtonSwitch.isChecked = it
                }
        }

        lifecycleScope.launch {
            mViewModel.energyTipsButtonSwitch
                .mutableFlow
                .collectLatest {
                    energyOptimizationButtonSwitch.isChecked = it
                }
        }

        buttonConfirm.setOnClickListener {
            buttonConfirmClick()
        }

        buttonCancel.setOnClickListener {
            buttonCancelClick()
        }
    }

    private fun buttonCancelClick() {
        finish()
    }

    private fun buttonConfirmClick() {
        lifecycleScope.launch {
            val dlg =
                messageBox.showWait(
                    this@ErrorNotificationSettingsActivity,
                    CancellationTokenSource()
                )
            dlg.show()

            // Only the preferences result decides success; the result of setEnergyTips is not
            // checked.
            val res =
                mViewModel.setPreferences()
            mViewModel.setEnergyTips()

            dlg.dismiss()

            // Only an explicit false shows the error; any other result closes the screen at once.
            if (res == false) {
                messageBox.showError(
                    this@ErrorNotificationSettingsActivity,
                    getString(R.string.msgServerError)) {
                    // Runs when the error box is dismissed, so the screen closes only after the
                    // user has seen the message.
                    super.finish()
                }
            } else
                finish()
        }
    }

    override fun onStart() {
        lifecycleScope.launch {
            super.onStart()

            val dlg =
                messageBox.showWait(
                    this@ErrorNotificationSettingsActivity,
                    CancellationTokenSource()
                )
            dlg.show()

            try {
                mViewModel.refreshPreferences()
                mViewModel.refreshEnergyTips()

                // Keeps the wait dialog visible at least 500 ms after both refreshes finish.
                delay(500)
            } finally {
                // The finally block dismisses the dialog even if a refresh throws or the coroutine
                // is cancelled.
                dlg.dismiss()
            }
        }
    }

    companion object {
        /**
         * Opens this screen from the given activity with an explicit intent that carries no
         * extras.
         */
        fun
                startMe(
            context: Activity
        ) {
            val intent =
                Intent(
                    context,
                    ErrorNotificationSettingsActivity::class.java
                )
            context.startActivity(intent)
        }
    }
}
