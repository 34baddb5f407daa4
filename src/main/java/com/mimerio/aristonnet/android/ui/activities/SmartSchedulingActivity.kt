/*
 * Runs the smart scheduling settings screen: a header text and image, an on/off switch, one tab
 * that opens the confidence-level screen and one that opens the push notification setting. Two
 * coroutines started in onCreate collect the view model's notifyOnPrediction and
 * smartSchedulingState flows and copy each value into the second tab's subtitle and the switch.
 * Each onResume shows a wait dialog while comfort preferences are refreshed, then reads the plant
 * mode and active time program from the local database to show the learning level. A click on the
 * switch asks the view model to change the state, puts the switch back on failure, and on success
 * logs an analytics event and refreshes the learning level after a short pause.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.models.ePilotLearningLevel
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.operations.CancellationTokenSource
import com.mimerio.aristonnet.presentation.SmartFunctionsViewModel.eSmartFunctionState

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SmartSchedulingActivity : SmartFunctionBaseSettingActivity() {
    override val screenName: String
        get() = screenClassName.smartScheduling

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setActionBarTitle(resources.getString(R.string.smart_scheduling_title))
        txtTitle.text = getString(R.string.smart_scheduling_title)
        txtBody.text = getString(R.string.smart_scheduling_body)
        imgBody.visibility = View.VISIBLE
        imgBody.setImageResource(R.drawable.ic_smart_scheduling_inpage)
        // Both collectors run in lifecycleScope, so they stop when the activity is destroyed;
        // collectLatest drops an unfinished update when a newer value arrives.
        lifecycleScope.launch {
            mViewModel.notifyOnPrediction.mutableFlow.collectLatest {
                txtTab2Subtitle.text = getString(if (it) R.string.active else R.string.not_active)
            }
        }
        lifecycleScope.launch {
            mViewModel.smartSchedulingState.mutableFlow.collectLatest {
                updateSmartSchedulingState(it)
            }
        }
        btnSwitch.setOnClickListener { switchSmartScheduling() }

        lytTab1Btn.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    SmartSchedulingConfidenceLevelActivity::class.java
                )
            )
        }

        txtTab1Title.text = getString(R.string.smart_scheduling_check_learining_level)

        // The current notifyOnPrediction value goes to startMe, so the opened screen starts from
        // the state shown here.
        lytTab2Btn.setOnClickListener {
            startMe(
                this,
                eSmartFunctionType.SmartSchedulingPushNotification,
                mViewModel.notifyOnPrediction.value
            )
        }

        txtTab2Title.text = getString(R.string.push_notification)
        txtTab2Subtitle.text = getString(R.string.not_active)
    }

    override fun onResume() {
        super.onResume()
        // This token has no timeout, unlike the ten-second one used when switching.
        val waitDialog =
            messageBox.showWait(this, CancellationTokenSource())
        lifecycleScope.launch {
            waitDialog.show()
            // The refresh is awaited before updateLearningLevel runs, so the level is read only
            // after the refresh has finished.
            mViewModel.refreshSmartComfortPreferences()
            updateLearningLevel()
            waitDialog.dismiss()
        }
    }

    /**
     * Falls back to the low-level text when there is no plant data, no plant mode or no active
     * time program for zoneNumber; getOrDefault then always yields a program, and only heating
     * programs change the shown level.
     */
    internal fun updateLearningLevel() {
        var level = getString(R.string.pilotLearningLevelLowUpper).replaceFirstChar { it.uppercase() }
        val plantData = database.plantDataRealm.get(appState.currentGatewayId)
        val timeProgId = plantData?.plantMode?.value?.let {
            PlantModeHelper.activeTimeProgForZone(
                it,
                zoneNumber
            )
        }

        if (timeProgId == null) {
            txtTab1Subtitle.text = level
            return
        }

        val progAtten = database.timeProgRealm.getOrDefault(
            appState.currentGatewayId,
            timeProgId
        )

        if (ProgIdHelper.isHeatingProg(progAtten.progId)) {
            // The Good, Medium, None and Low branches lowercase the text before capitalising it,
            // so a resource reading HIGH shows as High; the else branch and the default only
            // uppercase the first character and keep the rest as written.
            level = when (progAtten.learningLevel) {
                ePilotLearningLevel.Good -> getString(R.string.pilotLearningLevelHighUpper).lowercase()
                    .replaceFirstChar { it.uppercase() }

                ePilotLearningLevel.Medium ->
                    getString(R.string.pilotLearningLevelMediumUpper).lowercase()
                        .replaceFirstChar { it.uppercase() }

                ePilotLearningLevel.None, ePilotLearningLevel.Low -> getString(R.string.pilotLearningLevelLowUpper).lowercase()
                    .replaceFirstChar { it.uppercase() }

                else -> {
                    getString(R.string.pilotLearningLevelLowUpper).replaceFirstChar { it.uppercase() }
                }
            }
        }
        txtTab1Subtitle.text = level
    }

    /**
     * The request can take at most 10 * 1000 ms, which is ten seconds.
     */
    private fun switchSmartScheduling() {
        val waitDialog =
            messageBox.showWait(this, CancellationTokenSource(10 * 1000))
        lifecycleScope.launch {
            val state = mViewModel.smartSchedulingState.value
            // Every state other than Off counts as on, so this click turns the feature off; if the
            // change fails the switch is checked again.
            if (state != eSmartFunctionState.Off) {
                if (mViewModel.smartSchedulingState.value != eSmartFunctionState.Off) {
                    waitDialog.show()
                    if (!mViewModel.changeSmartSchedulingStateAsync(false))
                        btnSwitch.isChecked = true
                    else {
                        AnalyticsService.current?.logEvent("set_smart_scheduling_off")
                        // Waits 500 ms after a successful change before reading the learning level
                        // again.
                        delay(500)
                        updateLearningLevel()
                    }
                }
                waitDialog.dismiss()
                return@launch
            }
            // When the zone is not in time program mode, the user must confirm first; OK starts
            // its own coroutine that turns the feature on, and Cancel unchecks the switch.
            if (mViewModel.zoneMode.value != eZoneMode.TimeProg) {
                val title = getString(R.string.pre_heating_alert_title_scheduling)
                val message = getString(R.string.pre_heating_alert_message_scheduling)
                messageBox.showConfirm(
                    this@SmartSchedulingActivity, message,
                    {
                        lifecycleScope.launch {
                            waitDialog.show()
                            if (!mViewModel.changeSmartSchedulingStateAsync(true))
                                btnSwitch.isChecked = false
                            else {
                                AnalyticsService.current?.logEvent("set_smart_scheduling_on")
                                delay(500)
                                updateLearningLevel()
                            }
                            waitDialog.dismiss()
                        }
                    },
                    { btnSwitch.isChecked = false },
                    title, getString(R.string.ok), getString(R.string.cancel)
                )
                // On the confirmation path the wait dialog has not been shown here; the OK
                // callback shows and dismisses it itself.
                waitDialog.dismiss()
                return@launch
            }
            // The zone is already in time program mode, so the feature is turned on without
            // asking.
            waitDialog.show()
            if (!mViewModel.changeSmartSchedulingStateAsync(true))
                btnSwitch.isChecked = false
            else {
                AnalyticsService.current?.logEvent("set_smart_scheduling_on")
                delay(500)
                updateLearningLevel()
            }
            waitDialog.dismiss()
            waitDialog.dismiss()
        }
    }

    /**
     * Only Off shows the off text with an unchecked switch; every other state shows on with the
     * switch checked.
     */
    internal fun updateSmartSchedulingState(state: eSmartFunctionState) {
        when (state) {
            eSmartFunctionState.Off -> {
                txtSwitch.text = getString(R.string.off)
                btnSwitch.isChecked = false
            }

            else -> {
                txtSwitch.text = getString(R.string.on)
                btnSwitch.isChecked = true
            }
        }
    }

}
