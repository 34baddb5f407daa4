/*
 * Shows the plans of one location and distribution in a list and opens the plan editor for the row
 * the user taps. startMe puts three strings into the intent, and onCreate reads them back: the
 * utility becomes the title, and locationId and distributionId go into the view model before
 * reload runs. The adapter is refilled from the view model's plans flow. The loading screen
 * follows isLoading. A tap looks up the row in the adapter's current list and starts
 * NewPlanTimeOfUseActivity with a new PlanTimeViewModel.
 */
package com.mimerio.aristonnet.android.ui.time_of_use

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.adapter.PlanTouItemAdapter
import com.mimerio.aristonnet.android.databinding.ListPlansTouActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.ui.activities.LoadingActivity
import com.mimerio.aristonnet.presentation.ListPlansTouViewModel
import com.mimerio.aristonnet.presentation.PlanTimeViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Lists the rate plans of the chosen country and utility; picking one opens it in the plan editor.
 */
class ListPlansTouActivity : FragmentActivityBase() {

    companion object {
        fun startMe(context: Activity, locationId: String, distributionId: String, utility: String) {
            val intent = Intent(context, ListPlansTouActivity::class.java)
            intent.putExtra(IntentKeys.locationId, locationId)
            intent.putExtra(IntentKeys.distributionId, distributionId)
            intent.putExtra(IntentKeys.utility, utility)
            context.startActivity(intent)
        }
    }

    /**
     * startMe and onCreate share these keys. If a key is renamed on only one side, onCreate reads
     * null and falls back to its default: the generic title or an empty id.
     */
    private object IntentKeys {
        const val locationId = "locationId"
        const val distributionId = "distributionId"
        const val utility = "utility"
    }

    private lateinit var binding: ListPlansTouActivityBinding
    private val viewModel = ListPlansTouViewModel()
    private val adapter = PlanTouItemAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.list_plans_tou_activity)
        super.onCreate(savedInstanceState)
        // A missing utility extra falls back to the generic title string.
        title = intent.getStringExtra(IntentKeys.utility) ?: getString(R.string.touActivityTitle)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        adapter.itemClick = { position -> planClick(position) }

        lifecycleScope.launch {
            // collectLatest cancels the block that is still running when a newer plans list
            // arrives, so the adapter ends on the newest list. Collection ends with the activity's
            // lifecycle scope.
            viewModel.plans.mutableFlow.collectLatest { adapter.update(it) }
        }
        // The callback reads isLoading.value itself each time it fires and receives no value.
        viewModel.isLoading.setOnChangedCallback {
            LoadingActivity.showOrHide(this, viewModel.isLoading.value)
        }

        // Both ids are set before reload.execute below. A missing extra becomes an empty string,
        // not null.
        viewModel.locationId = intent.getStringExtra(IntentKeys.locationId) ?: ""
        viewModel.distributionId = intent.getStringExtra(IntentKeys.distributionId) ?: ""
        viewModel.reload.execute()
    }

    /**
     * If the position is outside the adapter's current list, getOrNull returns null and the method
     * returns without opening anything. For example, a click at position 3 on a list that now has
     * 2 rows opens nothing.
     */
    private fun planClick(position: Int) {
        // The chosen plan's seasons are handed to the editor, which copies them.
        val plan = adapter.getList().getOrNull(position) ?: return
        val planTimeViewModel = PlanTimeViewModel()
        // The editor gets the plan itself and, separately, that plan's seasons list.
        planTimeViewModel.plan.value = plan
        planTimeViewModel.seasons.value = plan.seasons
        NewPlanTimeOfUseActivity.startMe(this, planTimeViewModel)
    }
}
