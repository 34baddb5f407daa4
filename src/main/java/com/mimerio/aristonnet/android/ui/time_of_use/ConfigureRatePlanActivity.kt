/*
 * Shows an explanatory screen for setting up a rate plan, whose button opens
 * NewPlanTimeOfUseActivity. On creation it binds the layout and sets the toolbar title. For the
 * Ariston brand it replaces the second advice row's text, and it records whether the most recent
 * login reports isTou.
 */
package com.mimerio.aristonnet.android.ui.time_of_use

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ConfigureRatePlanActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.data.local.models.eBrand

class ConfigureRatePlanActivity : FragmentActivityBase() {

    // region fields declaration

    private lateinit var binding: ConfigureRatePlanActivityBinding

    private val btnStartSetPlan get() = binding.btnStartSetPlan
    private val secondTxtRaw get() = binding.secondTxtRaw

    private var isTou = false

    // endregion

    companion object {

        fun startMe(context: Activity) {
            val intent = Intent(context, ConfigureRatePlanActivity::class.java)
            context.startActivity(intent)
        }
    }

    // region Activity life cycle

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is assigned before anything else, because the getters below read the
        // lateinit binding and would throw if it were unset.
        binding = DataBindingUtil.setContentView(this, R.layout.configure_rate_plan_activity)

        super.onCreate(savedInstanceState)
        setToolbarAsActionBar(binding.toolbar.toolbar)
        setActionBarTitle(getString(R.string.touPlanModeActivityCustomButton))

        if(appSettings.brand == eBrand.Ariston)
            secondTxtRaw.text = getString(R.string.touEuSetPlanAdviceBodySecondRow)

        btnStartSetPlan.setOnClickListener { btnStartSetPlanClick() }

        val loginRealm = database.loginRealm.tryGetMostRecent()
        // With no stored login record, isTou stays false.
        isTou = loginRealm?.isTou() ?: false
    }

    // endregion

    private fun btnStartSetPlanClick() {
        NewPlanTimeOfUseActivity.startMe(this)
    }
}
