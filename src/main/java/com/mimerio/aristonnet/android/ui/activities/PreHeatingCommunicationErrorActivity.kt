/*
 * Shows a screen titled with the optimus_start_not_working_title string, built from its view
 * binding and opened through startMe. On each resume it checks the planned-maintenance status in
 * the shared app state and closes itself when the plant is under maintenance or the service is
 * unavailable.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.PreHeatingCommunicationErrorActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.data.local.models.ePlannedMaintenance

class PreHeatingCommunicationErrorActivity : FragmentActivityBase() {

    /**
     * Assigned in onCreate; reading it before then throws, because it is lateinit.
     */
    lateinit var binding: PreHeatingCommunicationErrorActivityBinding
    
    override val screenName: String
        get() = screenClassName.preHeatingCommunicationError

    companion object {
        fun startMe(context: Context) {
            val intent = Intent(context, PreHeatingCommunicationErrorActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PreHeatingCommunicationErrorActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // Installs the toolbar from the included layout as the action bar, which the title on the
        // next line is set on.
        setToolbarAsActionBar(binding.toolbar.toolbar)
        setActionBarTitle(getString(R.string.optimus_start_not_working_title))
    }

    /**
     * The check runs on every resume, not only on creation, so returning to the screen after the
     * status changed also closes it. A null hasPlannedMaintenance makes both comparisons false, so
     * the screen stays open.
     */
    override fun onResume() {
        super.onResume()
        // Close once the plant is under maintenance or the service is unavailable
        if (appState.hasPlannedMaintenance?.currentStatus == ePlannedMaintenance.OnMaintenance ||
            appState.hasPlannedMaintenance?.currentStatus == ePlannedMaintenance.ServiceUnavailable) {
            finish()
        }

    }
}
