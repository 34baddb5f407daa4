/*
 * Lets the user pick a country and a utility for a time-of-use rate plan, then either search for
 * matching plans or set one up by hand. onCreate binds the views and starts collectors on the
 * view-model flows that fill the two labels and enable the utility card and the search button. It
 * then asks the view model to reload. Tapping a card registers a result handler and opens a
 * chooser filled from view-model data. The chosen name is written back into the view model
 * according to isCountry, and another reload follows. Each button tap also logs an analytics
 * event.
 */
package com.mimerio.aristonnet.android.ui.time_of_use

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.RatePlanTimeOfUseActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandler
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandlerRegistry
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.android.ui.activities.LoadingActivity
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.presentation.RatePlanTimeOfUseViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class RatePlanTimeOfUseActivity : ActivityWithDrawerBase() {
    private val viewModel = RatePlanTimeOfUseViewModel()

    companion object {
        fun startMe(context: Activity) {
            context.startActivity(
                Intent(
                    context,
                    RatePlanTimeOfUseActivity::class.java
                )
            )
        }
    }

    private lateinit var binding: RatePlanTimeOfUseActivityBinding
    /**
     * These getters read through binding, so using any of them before onCreate assigns binding
     * throws UninitializedPropertyAccessException.
     */
    private val cardCountry: CardView get() = binding.cardCountry
    private val cardUtility: CardView get() = binding.cardUtility
    private val textViewCountry: AppCompatTextView get() = binding.tvCountry
    private val textViewUtility: AppCompatTextView get() = binding.tvUtility
    private val btnConfigurePlan: AppCompatButton get() = binding.btnConfigurePlan
    private val btnSearchForMyPlan: AppCompatButton get() = binding.btnSearchForMyPlan

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(
            this,
            R.layout.rate_plan_time_of_use_activity
        )
        setToolbarAsActionBar(binding.toolbar.toolbar)
        setActionBarTitle(getString(R.string.touActivityTitle))

        btnConfigurePlan.setOnClickListener { btnConfigurePlanClick() }
        cardCountry.setOnClickListener { cardCountryClick() }
        cardUtility.setOnClickListener { cardUtilityClick() }
        btnSearchForMyPlan.setOnClickListener { btnSearchForMyPlanClick() }

        // Each collector runs in lifecycleScope until the activity is destroyed. A null or blank
        // country hides the label instead of showing empty text.
        lifecycleScope.launch {
            viewModel.country.mutableFlow.collectLatest { c ->
                textViewCountry.text = c
                textViewCountry.visibleOrGone(!c.isNullOrBlank())
            }
        }

        lifecycleScope.launch {
            viewModel.utility.mutableFlow.collectLatest { u ->
                textViewUtility.text = u
                textViewUtility.visibleOrGone(!u.isNullOrBlank())
            }
        }

        // While distributions is empty, the utility card is dimmed to 0.2 alpha and disabled, so
        // no utility can be chosen before there is a list to choose from.
        lifecycleScope.launch {
            viewModel.distributions.mutableFlow.collectLatest { distributions ->
                cardUtility.alpha = if (distributions.isEmpty()) 0.2f else 1f
                cardUtility.isEnabled = distributions.isNotEmpty()
            }
        }

        // This is a second, separate collector on the same utility flow. It gates the search
        // button: a null or blank utility dims and disables it.
        lifecycleScope.launch {
            viewModel.utility.mutableFlow.collectLatest { u ->
                if (!u.isNullOrBlank()) {
                    btnSearchForMyPlan.alpha = 1f
                    btnSearchForMyPlan.isEnabled = true
                } else {
                    btnSearchForMyPlan.alpha = 0.2f
                    btnSearchForMyPlan.isEnabled = false
                }
            }
        }

        // The callback reads isLoading again when it fires and shows or hides the loading screen
        // to match.
        viewModel.isLoading.setOnChangedCallback {
            LoadingActivity.showOrHide(this, viewModel.isLoading.value)
        }

        // The first reload starts only after the collectors and the loading callback are set up,
        // so its changes are observed.
        viewModel.reload.execute()
    }

    private fun cardCountryClick() {
        // isCountry is set before the chooser opens because onActivityResult uses it to decide
        // which field receives the returned name.
        viewModel.isCountry = true
        // The request code returned here links the chooser's result back to onActivityResult.
        val requestCode = ActivityResultHandlerRegistry.register(
            ActivityResultHandler(::onActivityResult, null)
        )
        SelectCountryOrUtilityActivity.startMe(
            this,
            viewModel.isCountry,
            requestCode,
            getListCountries()
        )
    }

    private fun cardUtilityClick() {
        viewModel.isCountry = false
        val requestCode = ActivityResultHandlerRegistry.register(
            ActivityResultHandler(::onActivityResult, null)
        )
        SelectCountryOrUtilityActivity.startMe(
            this,
            viewModel.isCountry,
            requestCode,
            getListUtility()
        )
    }

    private fun btnSearchForMyPlanClick() {
        // The search passes the view model's location and distribution ids along with the utility
        // name exactly as the label shows it.
        ListPlansTouActivity.startMe(
            this,
            viewModel.locationId,
            viewModel.distributionId,
            textViewUtility.text.toString()
        )
        lifecycleScope.launch {
            AnalyticsService.current?.logEvent(
                "tou_online_search_plan_button",
                emptyMap(),
            )
        }
    }

    private fun getListCountries(): List<String> {
        val list = arrayListOf<String>()
        // If reading the locations fails, the error is logged and whatever names were collected up
        // to that point are returned, possibly none.
        try {
            viewModel.locations.forEach {
                list.add(it.stateName)
            }
        } catch (e: Exception) {
            LoggerUtils.error("RatePlanTouActivity", "Exception generated from list of state -> $e")
        }
        return list
    }

    private fun getListUtility(): List<String> {
        val list = arrayListOf<String>()
        // Descriptions keep the order of distributions.
        viewModel.distributions.value.forEach {
            list.add(it.description)
        }
        return list
    }

    private fun btnConfigurePlanClick() {
        ConfigureRatePlanActivity.startMe(this)
        lifecycleScope.launch {
            AnalyticsService.current?.logEvent(
                "tou_online_manual_plan_button",
                emptyMap(),
            )
        }
    }

    private fun onActivityResult(
        resultCode: Int?,
        data: Intent?,
        activity: Activity?
    ) {
        // A null or non-OK result code, such as a cancel, leaves both fields unchanged and skips
        // the reload.
        if (resultCode == RESULT_OK) {
            // Both chooser modes read the value under the "country" key. Missing extras or a
            // missing key both give an empty string.
            val lastCountryOrUtility: String =
                data?.extras?.getString("country", "") ?: ""

            if (viewModel.isCountry) {
                viewModel.country.value = lastCountryOrUtility
            } else {
                viewModel.utility.value = lastCountryOrUtility
            }
            // The reload runs after every accepted pick so the view model works from the new
            // selection.
            viewModel.reload.execute()
        }
    }
}
