/*
 * Lets the user either keep demand response for the current gateway or turn it off. Keep restarts
 * the app from the splash screen. Disable first asks for confirmation. On confirm, it runs two
 * opt-out calls on the view model behind a wait dialog, refreshes the smart plug opt status
 * through the service, and restarts from the splash screen. Every step targets
 * appState.currentGatewayId.
 */
package com.mimerio.aristonnet.android.ui.activities.demand_response

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.DrOptoutLayoutBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.ui.activities.SplashScreenActivity
import com.mimerio.aristonnet.data.local.models.eDemandResponseKind
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.operations.CancellationTokenSource
import com.mimerio.aristonnet.presentation.OptInViewModel
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class DrOptOutActivity : FragmentActivityBase() {

    companion object {
        fun startMe(context: Activity) {
            val intent = Intent(context, DrOptOutActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Built directly rather than injected; onCreate refreshes it once before any button can use
     * it.
     */
    private val whePlantModel = OptInViewModel()
    private val whePlantService : IWhePlantService by inject()

    private lateinit var binding: DrOptoutLayoutBinding
    private val btnDrKeepActive get() = binding.drKeepActive
    private val btnDisable get() = binding.drDisable
    override val screenName: String get() = screenClassName.optOutActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.dr_optout_layout)
        super.onCreate(savedInstanceState)

        val toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar)

        val title = getString(R.string.demandResponseEnergyCardTitle)
        setActionBarTitle(title)

        whePlantModel.refresh()

        btnDrKeepActive.setOnClickListener { btnDrKeepActiveClick() }
        // btnDisableClick is a suspend function, so it runs in a coroutine tied to this activity's
        // lifecycle.
        btnDisable.setOnClickListener { lifecycleScope.launch {btnDisableClick() } }
    }

    private fun btnDrKeepActiveClick() {
        // Restart from the splash screen.
        SplashScreenActivity.startAsRoot(this, appState.currentGatewayId, true)
    }

    /**
     * Shows a wait dialog, runs both opt-out calls one after the other, and then either reports a
     * server error or continues to the status refresh and restart.
     */
    private fun disableExternalControl(isSmartPlug: Boolean) {
        // Get the "Please wait..." indicator.
        val loading = messageBox.showWait(this, CancellationTokenSource())
        loading.show()

        lifecycleScope.launch {
            val result = whePlantModel.disableAndDeactiveOptInAsync(appState.currentGatewayId)
            // Runs whatever the first call returned, so both opt-out requests are always
            // attempted.
            val successTvOptOut = whePlantModel.drTvOptOut(appState.currentGatewayId)

            // Dismissed before the result check so the dialog closes on both the error path and
            // the success path.
            loading.dismiss()

            // Check result.
            if (!result && !successTvOptOut) {
                messageBox.showError(this@DrOptOutActivity, getString(R.string.msgServerError))
                return@launch
            }

            // updating the smart plug OPT data
            whePlantService.getSmartPlugOptStatus(
                appState.authToken,
                appState.currentGatewayId
            )

            // Restart from the splash screen.
            SplashScreenActivity.startAsRoot(
                this@DrOptOutActivity,
                appState.currentGatewayId, true, true
            )
        }
    }

    /**
     * Declining also restarts from the splash screen instead of leaving the user here.
     */
    private suspend fun btnDisableClick() {
        // Show alert to confirm disabling.
        messageBox.showConfirm(this@DrOptOutActivity,
            getString(R.string.drOptOutPopUpBody),
            {
                // Not confirmed.
                // Restart from the splash screen.
                SplashScreenActivity.startAsRoot(this@DrOptOutActivity, appState.currentGatewayId, true, true)
            },
            {
                // Confirmed.
                val gateway = database.whePlantRealm.get(appState.currentGatewayId);
                // True only when the gateway's kind is SmartPlug or DrV2. A missing gateway gives
                // null on both sides, so the result is false.
                val isSmartPlug = gateway?.demandResponseType== eDemandResponseKind.SmartPlug || gateway?.demandResponseType == eDemandResponseKind.DrV2
                disableExternalControl(isSmartPlug)
            },
            getString(R.string.drOptOutPopUpTitle),
            getString(R.string.drOptOutPopUpCancel),
            getString(R.string.drOptOutPopUpConfirm),
            true
        )
    }
}
