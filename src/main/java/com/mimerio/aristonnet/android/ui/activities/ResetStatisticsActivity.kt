/*
 * Shows a screen whose OK button resets the usage statistics of the current gateway on the server.
 * A click does nothing in demo mode. Otherwise it checks internet reachability, then asks the user
 * to confirm. On confirmation it pauses data synchronization and calls the report service that
 * matches the product type. It closes the screen on success and shows an error otherwise. startMe
 * opens the screen from another activity.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ResetStatisticsBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.bridge.services.ConnectivityChecker
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.remote.services.interfaces.IReportService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheReportService
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.core.component.inject

class ResetStatisticsActivity: FragmentActivityBase() {

    lateinit var binding: ResetStatisticsBinding

    override val screenName: String
        get() = screenClassName.resetStatistics


    internal val reportService: IReportService by inject()

    internal val wheReportService: IWheReportService by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is set before super.onCreate, so the layout is already in place when the
        // base class runs its setup.
        binding = DataBindingUtil.setContentView(this, R.layout.reset_statistics)
        super.onCreate(savedInstanceState)
        binding.btnOk.setOnClickListener {
            resetStatistics()
        }
        setToolbarAsActionBar(binding.toolbarEmpty.toolbar)
        setActionBarTitle(getString(R.string.resetStatisticsPageTitle))

    }

    private fun resetStatistics() {
        if(appState.demoMode){ return; }
        // runBlocking holds the click handler's thread until the reachability check returns. If
        // the internet is unreachable, the message is shown and the method stops before any
        // confirmation is asked.
        val isReachable = runBlocking {
            val checker = ConnectivityChecker()
            val isInternetAvailable = checker.isInternetReachable();
            if(!isInternetAvailable)
            {
                messageBox.showInfo(this@ResetStatisticsActivity, getString(R.string.msgInternetUnreachable)) {}
            }
            isInternetAvailable
        }
        if(!isReachable){ return }



        // The coroutine runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // while the reset is in flight.
        val onConfirm: () -> Job = {
            lifecycleScope.launch {
                // Only InternetUnreachableException is caught here and turned into a message. Any
                // other failure escapes the coroutine.
                try {
                    // use closes whatever pause returns when the block ends, whether it completes
                    // or throws.
                    dataSynchronizationEngine.pause().use {
                        // Only Hea goes to reportService; every other product type uses
                        // wheReportService.
                        val result = when (appState.productType) {
                            eProductType.Hea -> reportService.reset(appState.authToken, appState.currentGatewayId)
                            else -> wheReportService.reset(appState.authToken, appState.currentGatewayId)
                        }
                        if (!result.success) {
                            messageBox.showError(
                                this@ResetStatisticsActivity,
                                getString(R.string.msgResetStatisticsFailed)
                            )
                        } else {
                            // The screen closes only on success, so after a failure the user stays
                            // here and can press OK again.
                            finish()
                        }
                    }
                }catch(e: InternetUnreachableException){
                    messageBox.showInfo(this@ResetStatisticsActivity, getString(R.string.msgInternetUnreachable))
                }
            }
        }
        // The reset runs only from the confirm callback; cancelling does nothing.
        messageBox.showConfirm(
            this,
            getString(R.string.msgConfirmResetStatistics),
            onConfirm = { onConfirm() },
            onCancel = {},
            title = getString(R.string.confirmResetStatisticsMsgBoxTitle),
            okText = getString(R.string.yes),
            cancelText = getString(R.string.no))

    }

    companion object {
        fun startMe(context: Activity) {
            context.startActivity(Intent(context, ResetStatisticsActivity::class.java))
        }
    }

}
