/*
 * Shows and edits domestic hot water settings held in a BsbDhwSettingsViewModel. onCreate binds
 * the layout, then starts one coroutine per model flow; each copies temperatures, mode text, the
 * option count or storage visibility into views. A click opens either a temperature chooser or a
 * radio-button list of settable modes, and the chosen mode is written back to the model and saved.
 * The model listens to database events only between onStart and onStop. A swipe triggers the
 * model's reload, whose running state drives the refresh spinner.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.BsbDhwActivityBinding
import com.mimerio.aristonnet.android.helper.ActivityHelper
import com.mimerio.aristonnet.android.helper.ActivityHelper.myStartActivityForResult
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.android.ui.fragment.DhwModalityItemFragment
import com.mimerio.aristonnet.data.local.models.eBsbDhwMode
import com.mimerio.aristonnet.infrastructures.TemperatureFormatter
import com.mimerio.aristonnet.presentation.BsbDhwSettingsViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class BsbDhwActivity : ActivityWithDrawerBase(), DhwModalityItemFragment.IEventHandler {
    private lateinit var binding: BsbDhwActivityBinding
    private val mModel: BsbDhwSettingsViewModel = BsbDhwSettingsViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is assigned first because every view getter at the end of the class reads
        // it, and the collectors and listeners below use those getters.
        this.binding = DataBindingUtil.setContentView(
            this,
            R.layout.bsb_dhw_activity
        )
        super.onCreate(savedInstanceState)

        this.setToolbarWithDrawer()

        val title = getString(R.string.dhwSettingsTitle)
        this.setAndShowToolbarTitle(title)

        lifecycleScope.launch {
            mModel.accordionTemp.mutableFlow.collectLatest {
                TemperatureFormatter.formatTemperature(it, unit = null).also { tempText -> txtAccordionTemp.text = tempText }
            }
        }

        lifecycleScope.launch {
            mModel.accordionMode.mutableFlow.collectLatest {
                txtAccordionModality.text = it
            }
        }

        lifecycleScope.launch {
            mModel.dhwModeSettableOptions.mutableFlow.collectLatest {
                // The arrow shows only with two or more options, which matches the early return in
                // handleModalityAccordionClick. With one option the arrow is gone and a click does
                // nothing.
                imgModalityAccordionArrow.visibleOrGone(it.size > 1)
            }
        }

        lifecycleScope.launch {
            mModel.storageTemp.isVisible.mutableFlow.collectLatest {
                lytStorageTemp.visibleOrGone(it)
            }
        }

        lifecycleScope.launch {
            mModel.storageTemp.mutableFlow.collectLatest {
                TemperatureFormatter.formatTemperature(it, unit = null).also { tempText -> txtStorageTemp.text = tempText }
            }
        }

        lifecycleScope.launch {
            // The spinner follows reload.running, so it stops only when the reload reports it is
            // no longer running, not when the gesture ends.
            mModel.reload.running.collectLatest { running -> swipeGesture.isRefreshing = running }
        }

        // The callback reads isLoading.value itself instead of taking the new value as a
        // parameter.
        this.mModel.isLoading.setOnChangedCallback {
            this@BsbDhwActivity.isLoading(mModel.isLoading.value)
        }

        lytAccordionTempTitle.setOnClickListener {
            this@BsbDhwActivity.handleTempAccordionClick()
        }

        lytAccordionModalityTitle.setOnClickListener {
            this@BsbDhwActivity.handleModalityAccordionClick()
        }

        swipeGesture.setOnRefreshListener {
            this.mModel.reload.execute()
        }
    }

    override val screenName: String
        get() = screenClassName.bsbDhw

    override fun onStart() {
        super.onStart()
        // Paired with stopListeningDbEvents in onStop, so the model listens only while the
        // activity is started.
        this.mModel.startListeningDbEvents()
    }

    override fun onStop() {
        super.onStop()
        this.mModel.stopListeningDbEvents()
    }

    private fun isLoading(value: Boolean) {
        LoadingActivity.showOrHide(this, value)
    }

    private fun handleModalityAccordionClick() {
        // Nothing to choose from with a single option
        if (mModel.dhwModeSettableOptions.value.size <= 1) return

        // Each radio item's id is the mode's ordinal and its label is the map value; the current
        // mode's ordinal marks the preselected item.
        val items =
            mModel.dhwModeSettableOptions.value.map { RadioButtonActivity.Item(it.key.ordinal, it.value, "", "") }

        val intent = RadioButtonActivity.buildIntent(
            this,
            getString(R.string.dhwMode),
            "",
            items,
            mModel.dhwMode.value.ordinal,
            accessibilityPrefix = "dhw-mode-"
        )

        this.myStartActivityForResult(intent) { resultCode, data, _ ->
            if (resultCode == RESULT_OK) {
                // A missing data intent or extra falls back to -1.
                val result = data?.getIntExtra(RadioButtonActivity.ResultIntentKey.result, -1) ?: -1
                // The result is matched against each mode's value property, and first throws
                // NoSuchElementException when no mode matches.
                val newMode = eBsbDhwMode.values().first { v -> v.value == result }

                // The mode is assigned before saveMode runs, so the save happens once the model
                // already holds the chosen mode.
                this.mModel.dhwMode.value = newMode
                this.mModel.saveMode.execute()
            }
        }
    }

    private fun handleTempAccordionClick() {
        BsbChooseTemperatureActivity.startMe(this)
    }

    override fun onClick(index: Int) {
        for (mode in mModel.dhwModeSettableOptions.value.keys) {
            // Fragments are found by the mode's name as their tag, and the cast fails if no
            // fragment has that tag. For index 2, only the mode with ordinal 2 is checked and all
            // others are unchecked.
            val frag = this.supportFragmentManager.findFragmentByTag(mode.name) as DhwModalityItemFragment
            frag.checked = index == mode.ordinal
        }
    }

    /**
     * These getters read the binding on each access, so they are valid only after onCreate has
     * assigned it.
     */
    val txtAccordionTemp: TextView
        get() = binding.txtAccordionTemp
    val txtAccordionModality: TextView
        get() = binding.txtAccordionModality
    val lytStorageTemp: ViewGroup
        get() = binding.lytStorageTemp
    val txtStorageTemp: TextView
        get() = binding.txtStorageTemp
    private val lytAccordionTempTitle: ViewGroup
        get() = binding.lytAccordionTempTitle
    private val lytAccordionModalityTitle: ViewGroup
        get() = binding.lytAccordionModalityTitle
    val swipeGesture: SwipeRefreshLayout
        get() = binding.swipeGesture
    val imgModalityAccordionArrow: ImageButton
        get() = binding.imgModalityAccordionArrow
}
