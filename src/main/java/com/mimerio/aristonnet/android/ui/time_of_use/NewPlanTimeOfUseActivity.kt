/*
 * Hosts the editor for a time-of-use plan, showing each season as a tab in a ViewPager and
 * uploading the finished plan. onCreate builds NewPlanTimeOfUseViewModel from the plan left in
 * IntentKeys (possibly null) and a local PlanTimeViewModel, runs createListSeasons, then collects
 * flows that drive the two buttons' enabled state and rebuild the pager whenever the seasons list
 * emits. Season fragments call back through the ISeasonsHandler methods, which replace the seasons
 * list in PlanTimeViewModel and flip planIsDirty. Upload checks for empty intervals, asks for
 * confirmation, fills missing intervals for non-TOU users, encodes the seasons as Base64 and opens
 * WiFiConfigTouActivity.
 */
package com.mimerio.aristonnet.android.ui.time_of_use

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.NewPlanTimeOfUseActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.ISeasonPagerAdapter
import com.mimerio.aristonnet.android.infrastracture.ISeasonsHandler
import com.mimerio.aristonnet.android.infrastracture.SeasonPagerAdapter
import com.mimerio.aristonnet.android.ui.activities.ITabContent
import com.mimerio.aristonnet.android.ui.time_of_use.fragment.SeasonFragment
import com.mimerio.aristonnet.android.ui.time_of_use.wi_fi_config_tou.WiFiConfigTouActivity
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.infrastructures.SeasonTou
import com.mimerio.aristonnet.presentation.NewPlanTimeOfUseViewModel
import com.mimerio.aristonnet.presentation.PlanTimeViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class NewPlanTimeOfUseActivity : FragmentActivityBase(), ISeasonsHandler {
    companion object {
        /**
         * Passes the plan through the static IntentKeys slot rather than as an Intent extra; when
         * viewModel is null the slot is left untouched, so a value from an earlier call that has
         * not yet been cleared by onDestroy would still be picked up.
         */
        fun startMe(context: Activity, viewModel: PlanTimeViewModel? = null) {
            context.startActivity(Intent(
                context,
                NewPlanTimeOfUseActivity::class.java
            ).apply {
                if (viewModel != null) {
                    IntentKeys.staticPlanTimeViewModel = viewModel
                }
            })
        }
    }

    object IntentKeys {
        // Holds the plan handed over by startMe until the activity is destroyed
        var staticPlanTimeViewModel: PlanTimeViewModel? = null
    }

    private lateinit var binding: NewPlanTimeOfUseActivityBinding
    /**
     * Typed as the interface and replaced with a new instance by every updateSeasonViewPager call;
     * it stays null until that method first runs.
     */
    internal var mAdapter: ISeasonPagerAdapter? = null

    internal val tabSeason: TabLayout
        get() = binding.tabSeason

    private val seasonPager: ViewPager
        get() = binding.seasonPager

    internal val btnAddNewSeason: AppCompatButton
        get() = binding.btnAddNewSeason

    internal val btnUpload: AppCompatButton
        get() = binding.btnUpload

    private val txtWarningLowTariff: AppCompatTextView
        get() = binding.txtWarningLowTariff

    override val stateUi = ObservableProperty(false)

    private var popupUploadAlreadyShown = false

    /**
     * Tracks the listeners this activity added to the pager so each rebuild can remove them first;
     * otherwise every rebuild would stack another onPageSelected handler and selection would be
     * handled several times.
     */
    private val pageChangeListeners = mutableListOf<ViewPager.OnPageChangeListener>()

    /**
     * Owns the seasons and selected season; the same instance is handed to
     * NewPlanTimeOfUseViewModel, so both work on shared state.
     */
    private var planTimeViewModel = PlanTimeViewModel()
    private lateinit var viewModel: NewPlanTimeOfUseViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.new_plan_time_of_use_activity)
        super.onCreate(savedInstanceState)
        setToolbarAsActionBar(binding.toolbar.toolbar)
        setActionBarTitle(getString(R.string.touPlanModeActivityCustomButton))

        viewModel = NewPlanTimeOfUseViewModel(IntentKeys.staticPlanTimeViewModel, planTimeViewModel)
        viewModel.createListSeasons.execute()

        btnAddNewSeason.setOnClickListener { btnAddNewSeasonClick() }
        btnUpload.setOnClickListener { btnUploadClick() }

        lifecycleScope.launch {
            viewModel.btnUploadState.mutableFlow.collectLatest { btnUpload.isEnabled = it == NewPlanTimeOfUseViewModel.eState.enabled }
        }

        lifecycleScope.launch {
            viewModel.btnAddNewSeasonState.mutableFlow.collectLatest {
                btnAddNewSeason.isEnabled = it == NewPlanTimeOfUseViewModel.eState.enabled
            }
        }

        // Each emission of the seasons flow recreates the adapter, so any assignment to
        // seasons.value, here or inside the view model, refreshes the tabs.
        lifecycleScope.launch { planTimeViewModel.seasons.mutableFlow.collectLatest { updateSeasonViewPager() } }

        // TOU users are told to set a plan first; everyone else sees the low-tariff warning.
        if (appState.isTouUser()) {
            txtWarningLowTariff.text = getString(R.string.touSetPlanFirstText)
        } else {
            txtWarningLowTariff.text = getString(R.string.touWarningForLowTariff)
        }
    }

    /**
     * Only the confirm callback calls super.onBackPressed, so choosing to continue editing keeps
     * the activity and its unsaved plan open.
     */
    override fun onBackPressed() {
        messageBox.showConfirm(
            this,
            getString(R.string.touPopupCloseConfigurePopupBody),
            { super.onBackPressed() },
            { },
            getString(R.string.touPopupCloseConfigurePopupTitle),
            getString(R.string.touPopupCloseConfigureConfirm),
            getString(R.string.touPopupCloseContinueToEdit),
            true
        )
    }

    private fun btnAddNewSeasonClick() {
        viewModel.addSeason.execute()
    }

    /**
     * If any season or tariff still has empty intervals, the info popup is shown first; its button
     * then leads on to the confirm popup, so upload is delayed by one extra dialog, not blocked.
     */
    private fun btnUploadClick() {
        if (planTimeViewModel.seasonsHaveEmptyIntervals() || planTimeViewModel.tariffsHaveEmptyIntervals()) {
            showPopupInfoEmptyIntervals()
        } else {
            showPopupConfirmUpload()
        }
    }

    /**
     * Runs once per season, passing its list position; the boolean selects weekend (true) or
     * weekday (false) handling.
     */
    private fun addMissingTimeIntervals() {
        planTimeViewModel.seasons.value.forEachIndexed { index, season ->
            viewModel.addMissingWeekDaysOrWeekEnds(season.weekDays, false, index)
            viewModel.addMissingWeekDaysOrWeekEnds(season.weekEnds, true, index)
        }
    }

    internal fun showPopupConfirmUpload() {
        // Guards against stacking confirm dialogs. The flag is reset when the dialog is
        // confirmed or cancelled.
        if (!popupUploadAlreadyShown) {
            popupUploadAlreadyShown = true
            messageBox.showConfirm(this, getString(R.string.touPopupConfirmUploadBody),
                {
                    lifecycleScope.launch { }
                    popupUploadAlreadyShown = false

                    // Missing intervals are filled before encoding, so the Base64 string already
                    // contains them; TOU users upload the seasons exactly as edited.
                    if (!appState.isTouUser()) {
                        addMissingTimeIntervals()
                    }

                    val base64FromSeasons = planTimeViewModel.getBase64FromSeasons()
                    LoggerUtils.debug("NewPlanTouActivity", "This is base64 string -> $base64FromSeasons")
                    WiFiConfigTouActivity.startMe(this, base64FromSeasons)
                },
                { popupUploadAlreadyShown = false },
                getString(R.string.touPopupConfirmUploadTitle),
                getString(R.string.touPopupConfirmUploadButtonConfirm),
                getString(R.string.cancel),
                true
            )
        }
    }

    private fun showPopupInfoEmptyIntervals() {
        messageBox.showInfo(this, getString(R.string.touPopupConfigureTariffsMissingInfoBody), getString(R.string.touPopupConfigureTariffsMissingInfoTitle), getString(R.string.touPopupCloseConfigurePopupTitleConfirm)) { showPopupConfirmUpload() }
    }

    /**
     * Activates only the fragment at the selected position and deactivates all others. For
     * example, with three seasons and position 1, fragment 1 is activated, fragments 0 and 2 are
     * deactivated, and selectedSeason becomes seasons[1].
     */
    private fun handleSeasonPagerPageSelected(position: Int) {
        mAdapter?.getAllFragments()?.forEach { (index, fragment) ->
            if (index == position) {
                planTimeViewModel.selectedSeason.value = planTimeViewModel.seasons.value[position]
                (fragment as? ITabContent)?.activate()
            } else {
                (fragment as? ITabContent)?.deactivate()
            }
        }
    }

    /**
     * Activates the created fragment and then swaps the callback for a no-op, so only the first
     * fragment created after a rebuild is activated here; later ones wait for page selection.
     */
    private fun adapterOnItemCreated(e: SeasonPagerAdapter.OnItemCreatedEventArgs) {
        (e.fragment as? ITabContent)?.activate()

        mAdapter?.onItemCreated = { }
    }

    /**
     * Replaces the entry whose seasonId matches in a copy of the list; when no entry matches, the
     * list is reassigned unchanged but selectedSeason is still set. planIsDirty is toggled rather
     * than set to true, so every call produces a new value for its observers.
     */
    override fun setListSeasons(season: SeasonTou, seasons: List<SeasonTou>) {
        val newList = seasons.toMutableList()
        val index = seasons.indexOfFirst { it.seasonId == season.seasonId }
        if (index != -1) {
            newList[index] = season
        }

        planTimeViewModel.selectedSeason.value = season
        planTimeViewModel.seasons.value = newList
        viewModel.planIsDirty.value = !viewModel.planIsDirty.value
    }

    /**
     * Builds a fresh adapter over the current seasons list, detaches the previous listeners,
     * attaches new ones, and only then sets the adapter on the pager.
     */
    internal fun updateSeasonViewPager() {
        mAdapter = SeasonPagerAdapter(supportFragmentManager, true, true, planTimeViewModel.seasons.value, SeasonFragment.Companion::newInstance)
        pageChangeListeners.forEach { seasonPager.removeOnPageChangeListener(it) }
        pageChangeListeners.clear()
        seasonPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) = Unit

            override fun onPageSelected(position: Int) = Unit

            override fun onPageScrollStateChanged(state: Int) = Unit
        }.also { pageChangeListeners.add(it) })
        seasonPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) = Unit

            override fun onPageSelected(position: Int) {
                handleSeasonPagerPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) = Unit
        }.also { pageChangeListeners.add(it) })
        // The cast requires the adapter instance to be a PagerAdapter; any other
        // ISeasonPagerAdapter would throw ClassCastException here.
        seasonPager.adapter = mAdapter as PagerAdapter
        mAdapter?.onItemCreated = { }
        mAdapter?.onItemCreated = { e ->
            e?.let { adapterOnItemCreated(it) }
        }
    }

    override fun getListSeasons(): List<SeasonTou> {
        return planTimeViewModel.seasons.value
    }

    override fun getSelectedSeason(): SeasonTou {
        return planTimeViewModel.selectedSeason.value
    }

    /**
     * Removes every season with the given id, then renumbers the rest from 1 and renames them. For
     * example, ids 1, 2, 3 with 2 removed leave ids 1, 2 named "Season 1" and "Season 2".
     * Renumbering mutates the SeasonTou objects in place.
     */
    override fun removeSeason(seasonId: Int) {

        planTimeViewModel.seasons.value =  planTimeViewModel.seasons.value.toMutableList().apply { removeIf { it.seasonId == seasonId } }

        if (planTimeViewModel.seasons.value.isNotEmpty()) {
            planTimeViewModel.seasons.value.forEachIndexed { index, season ->
                season.seasonId = index+1
                planTimeViewModel.seasons.value[index].name = "Season ${season.seasonId}"
            }

            updateSeasonViewPager()

            // After the rebuild, the last tab is selected; selectedSeason is set to the season
            // whose id equals the list size, which after renumbering is the last one, with an
            // empty SeasonTou as fallback.
            val tab = tabSeason.getTabAt(planTimeViewModel.seasons.value.size-1)
            tab?.select()

            planTimeViewModel.selectedSeason.value = planTimeViewModel.seasons.value.find { it.seasonId == planTimeViewModel.seasons.value.size } ?: SeasonTou()
        } else {
            updateSeasonViewPager()
        }

        viewModel.planIsDirty.value = !viewModel.planIsDirty.value
    }

    /**
     * The static plan is cleared only when the activity really finishes; on rotation the recreated
     * activity reads the same plan again in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!isChangingConfigurations) {
            IntentKeys.staticPlanTimeViewModel = null
        }
    }
}
