/*
 * Shows a placeholder peak management screen. It inflates the shared empty feature layout,
 * installs its toolbar as the action bar with the peak management title, and logs the screen class
 * to analytics from a lifecycle-bound coroutine.
 */
package com.mimerio.aristonnet.android.ui.activities.peak_management

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.FeatureEmptyLayoutBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase

import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService

import kotlinx.coroutines.launch

/**
 * Default (empty) activity
 */
class PeakManagementDefaultActivity : FragmentActivityBase() {

    /**
     * Assigned at the start of onCreate and must not be read before then.
     */
    private lateinit var binding : FeatureEmptyLayoutBinding

    companion object {
        /**
         * Starts the screen with an explicit intent that carries no extras.
         */
        fun startMe(context : Activity) =
            context.startActivity(Intent(context, PeakManagementDefaultActivity::class.java))
    }

    override val screenName: String get() {
        return screenClassName.peakManagementDefaultActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view and binding are set before super.onCreate, so the layout already exists
        // when the base class's onCreate runs.
        binding = DataBindingUtil.setContentView<FeatureEmptyLayoutBinding>(
            this,
            R.layout.feature_empty_layout
        )
        super.onCreate(savedInstanceState)

        // The toolbar becomes the action bar before the title is set.
        setToolbarAsActionBar(binding.toolbar.toolbar)
        val title = getString(R.string.peakmTitle)
        setActionBarTitle(title)

        lifecycleScope.launch {
            // If current is null, the safe call skips logging and nothing else fails.
            val analyticsService = AnalyticsService.current
            // Logs the screen class with an empty parameter map.
            analyticsService?.logScreenClass("PeakManagementDefaultActivity", mapOf())
        }
    }
}
