/*
 * Shows and toggles the pre-heating smart function on a screen built from the shared
 * setting-activity layout. onCreate fills the title, body and image views and hides both tab
 * buttons. It then collects the view model's pre-heating state flow so that each emitted state
 * sets the switch and its label. A tap on the switch calls switchOptimumStart, which sends the
 * opposite of the view model's current state through changePreHeatingStateAsync while a wait
 * dialog is shown. If the request fails, the switch is put back to its earlier position.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.WaitDialog
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.operations.CancellationTokenSource
import com.mimerio.aristonnet.presentation.SmartFunctionsViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class OptimumStartActivity : SmartFunctionBaseSettingActivity() {

    override val screenName: String get() = screenClassName.optimumStart

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // setup action bar
        setActionBarTitle(resources.getString(R.string.pre_heating_page_title))

        txtTitle.text = getString(R.string.pre_heating_page_title)
        txtBody.text = getString(R.string.pre_heating_switch_subtitle)
        imgBody.visibility = View.VISIBLE
        imgBody.setImageResource(R.drawable.ic_big_optimum_start)

        // listen to changes in optimum start state
        lifecycleScope.launch {
            // collectLatest cancels an unfinished handler when a newer state arrives. Each state
            // from the view model overwrites whatever the user last set on the switch.
            mViewModel.preHeatingState.mutableFlow.collectLatest {
                updateOptimumStartState(it)
            }
        }

        btnSwitch.setOnClickListener {
            switchOptimumStart()
        }
        btnSwitch.contentDescription = getString(R.string.genericSwitchManagement)
        lytTab1Btn.visibility = View.GONE
        lytTab2Btn.visibility = View.GONE
    }

    /**
     * The direction is chosen from the view model's state, not from the switch's checked value, so
     * any state other than Off leads to turning the feature off. By the time this runs the switch
     * has already flipped itself, so only the failure and cancel paths set isChecked.
     */
    private fun switchOptimumStart() {
        lifecycleScope.launch {
            // turn off optimum start
            if (mViewModel.preHeatingState.value != SmartFunctionsViewModel.eSmartFunctionState.Off) {
                // The wait dialog gets a 10000 ms cancellation token. It is shown just before the
                // request and dismissed after it, whatever the result.
                val msg: WaitDialog =
                    messageBox.showWait(this@OptimumStartActivity, CancellationTokenSource(10000L))

                // wait for the change
                msg.show()
                val result = mViewModel.changePreHeatingStateAsync(false)
                // if problem => show the previous state
                if (!result) {
                    // Turning off failed, so the switch returns to checked, which matches the
                    // feature still being on.
                    btnSwitch.isChecked = true
                } else {
                    AnalyticsService.current?.logEvent(
                        "set_optimum_start_off"
                    )
                }
                msg.dismiss()
            } else { // turn on ...
                // Outside TimeProg zone mode, a scheduling confirmation comes first, and turning
                // on happens only if the user accepts it.
                if (mViewModel.zoneMode.value != eZoneMode.TimeProg) {

                    val msg: WaitDialog =
                        messageBox.showWait(this@OptimumStartActivity, CancellationTokenSource(10000L))
                    // show alert about scheduling
                    messageBox.showConfirm(this@OptimumStartActivity, getString(R.string.pre_heating_alert_message_scheduling),
                        {
                            // The OK callback runs outside the outer coroutine, so it launches its
                            // own coroutine before calling the suspending request. The wait dialog
                            // created above is shown only at this point.
                            lifecycleScope.launch {
                                // confirm alert
                                msg.show()
                                val result = mViewModel.changePreHeatingStateAsync(true)
                                if (!result) {
                                    btnSwitch.isChecked = false
                                } else {
                                    AnalyticsService.current?.logEvent(
                                        "set_optimum_start_on"
                                    )

                                }
                                msg.dismiss()
                            }
                        },
                        {
                            // regret alert
                            btnSwitch.isChecked = false
                        },
                        getString(R.string.pre_heating_alert_title_scheduling),
                        getString(R.string.ok),
                        getString(R.string.cancel)
                    )
                } else {
                    // turn on the feature w/o any extra alert
                    val msg: WaitDialog = messageBox.showWait(this@OptimumStartActivity, CancellationTokenSource(10000L))
                    // In TimeProg mode the request goes out right away, without a confirmation
                    // step.
                    msg.show()
                    val result = mViewModel.changePreHeatingStateAsync(true)
                    if (!result) {
                        btnSwitch.isChecked = false
                    } else {
                        AnalyticsService.current?.logEvent(
                            "set_optimum_start_on"
                        )
                    }
                    msg.dismiss()
                }
            }
        }
    }

    /**
     * Only Off unchecks the switch and shows the off label. A null state or any other state is
     * displayed as on.
     */
    fun updateOptimumStartState(state: SmartFunctionsViewModel.eSmartFunctionState?) {
        when (state) {
            SmartFunctionsViewModel.eSmartFunctionState.Off -> {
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
