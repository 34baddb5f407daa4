/*
 * Shows an intro screen for demand response whose single button opens the opt-in screen. Callers
 * use startMe, which launches it from the given activity. onCreate must build the binding first,
 * because the button getter and toolbar setup read it.
 */
package com.mimerio.aristonnet.android.ui.activities.demand_response

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ActiveDemandResponseLayoutBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase

class ActiveDemandResponseActivity : FragmentActivityBase() {

    companion object {
        fun startMe(context: Activity) {
            val intent = Intent(context, ActiveDemandResponseActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActiveDemandResponseLayoutBinding
    /**
     * Reads the binding on each access, so it is only valid once onCreate has assigned binding.
     */
    private val btnActive get() = binding.btnDRGoToActivation

    override val screenName: String get() = screenClassName.drIntroPageActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is inflated and binding assigned before the base onCreate runs, so nothing
        // that reads binding can run before this line.
        binding = DataBindingUtil.setContentView(this, R.layout.active_demand_response_layout)
        super.onCreate(savedInstanceState)

        val toolbar = binding.toolbar.toolbar

        setToolbarAsActionBar(toolbar, true)
        val title = getString(R.string.demandResponsePreOptinPageTitle)
        setActionBarTitle(title)

        btnActive.setOnClickListener{btnActiveClick()}
    }

    private fun btnActiveClick() {
        // navigates to OptIn Activity
        OptInActivity.startMe(this)
    }
}
