/*
 * Shows a screen with a toolbar and an OK button. Pressing OK does nothing in demo mode. Otherwise
 * it checks whether the internet is reachable, blocking the calling thread while it waits, and
 * shows an info message if the check fails.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.databinding.SendErrorReportActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import kotlinx.coroutines.runBlocking

class SendErrorReportActivity : FragmentActivityBase() {

    private lateinit var binding: SendErrorReportActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, com.mimerio.aristonnet.android.R.layout.send_error_report_activity)

        super.onCreate(savedInstanceState)

        binding.btnOk.setOnClickListener { sendErrorReport() }
        setToolbarAsActionBar(binding.toolbar.toolbar)
        setActionBarTitle(getString(com.mimerio.aristonnet.android.R.string.sendErrorReport))
    }

    private fun sendErrorReport() {
        // In demo mode the button returns at once, with no connectivity check and no message.
        if (appState.demoMode) {
            return
        }

        // runBlocking holds the UI thread until the reachability check finishes, and
        // return@runBlocking leaves only this coroutine block.
        runBlocking {
            if (!connectivityChecker.isInternetReachable()) {
                messageBox.showInfo(this@SendErrorReportActivity, getString(com.mimerio.aristonnet.android.R.string.msgInternetUnreachable))
                return@runBlocking
            }
        }
    }

    companion object {
        /**
         * Starts this screen from any Context, with no extras.
         */
        fun startMe(context: Context) {
            val intent = Intent(context, SendErrorReportActivity::class.java)
            context.startActivity(intent)
        }
    }
}
