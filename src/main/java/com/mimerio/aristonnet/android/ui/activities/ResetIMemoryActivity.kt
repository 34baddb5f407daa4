/*
 * Shows a screen that, once the user confirms, asks the plant service to run an auto-learning
 * reset on the current gateway. onCreate binds the layout and wires the OK button to resetIMemory.
 * resetIMemory builds the reset action as a closure and passes it to a confirmation dialog. If
 * confirmed, the closure runs with data synchronization paused, then closes the screen on success
 * or shows an error.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ResetIMemoryBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.data.remote.dto.eGwResetTypeDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ResetIMemoryActivity : FragmentActivityBase(), KoinComponent {

    internal val plantProxy: IPlantProxy by inject()
    private lateinit var binding: ResetIMemoryBinding

    override val screenName: String
        get() = screenClassName.resetIMemory

    override fun onCreate(savedInstanceState: Bundle?) {

        binding = DataBindingUtil.setContentView(this, R.layout.reset_i_memory)
        super.onCreate(savedInstanceState)

        binding.btnOk.setOnClickListener {
            resetIMemory()
        }

        setToolbarAsActionBar(findViewById<Toolbar>(R.id.toolbar))

        val titles = getString(R.string.slpItem_iMemoryResetPageTitle)
        setActionBarTitle(titles)
    }

    private fun resetIMemory() {
        // In demo mode the button does nothing and no dialog appears.
        if (appState.demoMode) return

        val runResetFun = fun() {
            // Launched in the lifecycle scope, so the request is cancelled if the activity is
            // destroyed.
            lifecycleScope.launch {
                try {
                    // Synchronization stays paused until the reset request completes
                    dataSynchronizationEngine.pause().use {
                        val res = plantProxy.reset(appState.authToken, appState.currentGatewayId, eGwResetTypeDto.WheAutoLearningReset)
                        // A failed response keeps the screen open so the user can retry; only
                        // success closes it.
                        if (!res.success) {
                            runOnUiThread {
                                messageBox.showError(this@ResetIMemoryActivity, getString(R.string.msgResetIMemoryFailed))
                            }
                        } else {
                            finish()
                        }
                    }
                } catch (ex: InternetUnreachableException) {
                    // Only this exception is handled here; any other failure propagates out of the
                    // coroutine.
                    messageBox.showInfo(this@ResetIMemoryActivity, getString(R.string.msgInternetUnreachable))
                }
            }
        }

        messageBox.showConfirm(this, getString(R.string.slpItem_iMemoryResetTitle),
            runResetFun,
            { },
            getString(R.string.slpItem_iMemoryResetPageTitle),
            getString(R.string.yes),
            getString(R.string.no),
            true
        )
    }

    companion object {
        /**
         * Needs no extras, because the token and gateway come from app state.
         */
        fun startMe(context: Context) {
            context.startActivity(Intent(context, ResetIMemoryActivity::class.java))
        }
    }
}
