/*
 * A full-screen confirmation screen shows a title and body taken from intent extras and reports
 * RESULT_OK or RESULT_CANCELED to the activity that opened it through startMe. With the
 * reset-energy-reports flag set, confirming asks a second question. If accepted, it resets the
 * current gateway's statistics through the plant proxy and then the report service while a wait
 * dialog is shown. The screen closes only when both resets report success. Otherwise it stays open
 * and shows a message for no connectivity, cancellation or any other error.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SimpleConfirmLayoutBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.remote.dto.eGwResetTypeDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheReportService
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.operations.CancellationTokenSource
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class SimpleConfirmActivity : FragmentActivityBase() {
    private lateinit var binding: SimpleConfirmLayoutBinding
    private var resetEnergyReports: Boolean = false
    /**
     * Built on first use with the activity's token source, so every later show and dismiss acts on
     * the same dialog instance.
     */
    private val waitDialog by lazy { messageBox.showWait(this, cancellationTokenSource) }

    private val plantProxy by inject<IWhePlantProxy>()
    private val reportService by inject<IWheReportService>()

    /**
     * Handed to the wait dialog when the lazy dialog is first created.
     */
    private val cancellationTokenSource = CancellationTokenSource()

    private val tvBody get() = binding.tvBody
    private val btnConfirm get() = binding.btnConfirm
    private val btnCancel get() = binding.btnCancel

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.simple_confirm_layout)
        super.onCreate(savedInstanceState)

        val toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar)

        // Missing extras fall back to empty strings, so the screen still opens with a blank title
        // or body.
        val text = intent.getStringExtra(IntentKeys.TEXT) ?: ""
        val title = intent.getStringExtra(IntentKeys.TITLE) ?: ""
        // Defaults to false, so callers that omit the flag get the plain confirm path.
        resetEnergyReports = intent.getBooleanExtra(IntentKeys.RESET_ENERGY_REPORTS, false)

        setActionBarTitle(title)
        tvBody.text = text
        btnConfirm.contentDescription = getString(R.string.popupConfirmManagement)
        btnCancel.contentDescription = getString(R.string.popupCancelManagement)

        btnConfirm.setOnClickListener {
            btnConfirmClick()
        }

        btnCancel.setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    private fun btnConfirmClick() {
        if (resetEnergyReports) {
            val question = getString(R.string.msgConfirmResetStatistics)
            val caption = getString(R.string.confirmResetStatisticsMsgBoxTitle)
            // The decline callback is empty, so answering no to the second question leaves this
            // screen open.
            messageBox.showConfirm(this, question, {
                // The reset suspends, so it runs in the lifecycle scope and is cancelled if the
                // activity is destroyed.
                lifecycleScope.launch {
                    AnalyticsService.current?.logEvent("whe_reset_statistics")

                    // No result is set on this path, so the caller receives the Android default of
                    // RESULT_CANCELED.
                    if (onConfirmResetEnergyStatistics()) {
                        finish()
                    }
                }
            }, {}, caption)
        } else {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Every close path goes through here, so the exit slide matches the entrance animation set in
     * startMe.
     */
    override fun finish() {
        super.finish()
        this.overridePendingTransition(R.anim.activity_stay, R.anim.activity_slide_to_bottom)
    }

    private suspend fun onConfirmResetEnergyStatistics(): Boolean {
        // Demo mode skips the connectivity check and goes straight to the reset calls.
        if (!appState.demoMode && !connectivityChecker.isInternetReachable()) {
            runOnUiThread {
                messageBox.showInfo(this, getString(R.string.noInternet))
            }
            return false
        }

        try {
            runOnUiThread {
                waitDialog.show()
            }

            val authToken = appState.authToken
            val curGatewayId = appState.currentGatewayId
            // The two resets run one after the other, so an exception from the plant reset means
            // the report reset is never attempted.
            val plantResult = plantProxy.reset(authToken, curGatewayId, eGwResetTypeDto.Statistics)
            val energyResult = reportService.reset(authToken, curGatewayId)

            // Both must succeed: a plant success with a report failure yields false, and the
            // activity stays open.
            val success = energyResult.success && plantResult.success

            runOnUiThread {
                waitDialog.dismiss()
            }

            return success
        } catch (ex: InternetUnreachableException) {
            runOnUiThread {
                waitDialog.dismiss()
                messageBox.showInfo(this, getString(R.string.msgInternetUnreachable))
            }
            return false
        } catch (ex: TaskCanceledException) {
            runOnUiThread {
                waitDialog.dismiss()
                messageBox.showInfo(this, getString(R.string.msgOperationAborted))
            }
            return false
        } catch (ex: Exception) {
            LoggerUtils.error("SimpleConfirmActivity", "Exception in onConfirmResetEnergyStatistics: ${ex.message}")
            runOnUiThread {
                waitDialog.dismiss()
                messageBox.showError(this, getString(R.string.msgServerError))
            }
        }

        return false
    }

    companion object {
        /**
         * The request code comes back in the caller's onActivityResult, and confirmEnergyReports
         * selects the two-step reset path.
         */
        fun startMe(context: Activity, requestCode: Int, title: String, text: String, confirmEnergyReports: Boolean = false) {
            val intent = Intent(context, SimpleConfirmActivity::class.java)
            intent.putExtra(IntentKeys.TITLE, title)
            intent.putExtra(IntentKeys.TEXT, text)
            intent.putExtra(IntentKeys.RESET_ENERGY_REPORTS, confirmEnergyReports)
            context.startActivityForResult(intent, requestCode)
            context.overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.activity_stay)
        }
    }

    /**
     * Shared by startMe when writing extras and by onCreate when reading them, so both sides must
     * use these keys.
     */
    object IntentKeys {
        const val TEXT: String = "TEXT"
        const val TITLE: String = "TITLE"
        const val RESET_ENERGY_REPORTS: String = "RESET_ENERGY_REPORTS"
    }
}
