/*
 * Shows the self-consumption information screen on top of the drawer base activity. onCreate
 * inflates the layout through data binding, makes its toolbar the action bar, sets the page title
 * and logs the screen class to analytics. startMe opens the screen from any Activity.
 */
package com.mimerio.aristonnet.android.ui.activities.self_consumption

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SelfConsumptionInfoActivityBinding
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import kotlinx.coroutines.launch

class SelfConsumptionInfoActivity : ActivityWithDrawerBase() {
    private lateinit var binding: SelfConsumptionInfoActivityBinding

    override val screenName: String
        get() = screenClassName.selfConsumptionDefaultActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is created before super.onCreate, so the toolbar it holds already exists
        // when setToolbarAsActionBar runs.
        binding =
            DataBindingUtil.setContentView(
                this,
                R.layout.self_consumption_info_activity,
            )
        super.onCreate(savedInstanceState)
        setToolbarAsActionBar(
            binding.toolbar.toolbar,
        )

        setActionBarTitle(getString(R.string.selfcPageTitle))

        // Logging runs in a coroutine tied to the activity's lifecycle, and the safe call skips it
        // when no AnalyticsService is current.
        lifecycleScope.launch {
            AnalyticsService.current?.logScreenClass("SelfConsumptionDefaultActivity", emptyMap())
        }
    }

    companion object {
        fun startMe(context: Activity) {
            // The intent carries no extras, so the screen takes no input from its caller.
            val intent = Intent(context, SelfConsumptionInfoActivity::class.java)
            context.startActivity(intent)
        }
    }
}
