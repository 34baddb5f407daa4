/*
 * Shows a time-of-use plan as a pager of season tabs, with a switch that turns the plan on or off
 * and buttons to edit it or choose another plan. onCreate binds the layout and starts collecting
 * viewModel.seasons, renaming the seasons and rebuilding the pager adapter on each emission. After
 * viewModel.reload() it branches on appState.isTouUser(): other users get the toggle card driven
 * by planEnabled, while TOU users get it hidden and the screen dimmed when hemTouEnabled is false.
 * Season fragments use the ISeasonsHandler methods to read the season list and selected season
 * held in the view model, and to write replacements back.
 */
package com.mimerio.aristonnet.android.ui.time_of_use

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.TimeOfUseOnlineActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBaseWithState
import com.mimerio.aristonnet.android.infrastracture.ISeasonPagerAdapter
import com.mimerio.aristonnet.android.infrastracture.ISeasonsHandler
import com.mimerio.aristonnet.android.infrastracture.SeasonPagerAdapter
import com.mimerio.aristonnet.android.ui.activities.ITabContent
import com.mimerio.aristonnet.android.ui.activities.LoadingActivity
import com.mimerio.aristonnet.android.ui.activities.reports.WheConsumptionActivity
import com.mimerio.aristonnet.android.ui.time_of_use.fragment.SeasonFragment
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.remote.dto.HemTouEnabledRequestDto
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.infrastructures.SeasonTou
import com.mimerio.aristonnet.presentation.PlanTimeViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class TimeOfUseOnlineActivity : FragmentActivityBaseWithState<TimeOfUseOnlineActivity.MyState>(MyState::class), ISeasonsHandler {
    class MyState {

        /**
         * Written by handleSeasonPagerPageSelected with the position of the page the user last
         * selected.
         */
        var activeTabIndex: Int = 0

    }

    //region Fields
    override val stateUi = ObservableProperty(false)
    /**
     * Null until the first seasons emission; after that, each emission replaces it with a new
     * adapter.
     */
    private var mAdapter: ISeasonPagerAdapter? = null
    /**
     * Kept so updateSeasonsList can remove the previous listener before adding a new one;
     * otherwise listeners would pile up across rebuilds and one page selection would run the
     * handler several times.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    var viewModel = PlanTimeViewModel()
    private lateinit var binding : TimeOfUseOnlineActivityBinding
    //endregion

    //region Views
    private val tabSeason: TabLayout get() = binding.tabSeason
    private val seasonPager: ViewPager get() = binding.seasonPager
    private val btnEditThisPlan: AppCompatButton get() = binding.btnEditThisPlan
    private val switchPlan: SwitchCompat get() = binding.switchPlan
    private val tvHemStatus: AppCompatTextView get() = binding.tvHemStatus
    private val lytSeasonPager: ConstraintLayout get() = binding.lytSeasonPager
    private val btnSelectAnotherPlan: AppCompatButton get() = binding.btnSelectAnotherPlan
    private val touToggleCard: CardView get() = binding.touToggleCard
    private val rootLyt: ConstraintLayout get() = binding.rootLyt
    private val txtDescription: AppCompatTextView get() = binding.touOnlineDescription

    //endregion

    //region Methods
    override fun onCreate(savedInstanceState: Bundle?) {

        binding = DataBindingUtil.setContentView(this, R.layout.time_of_use_online_activity)
        super.onCreate(savedInstanceState)

        setToolbarAsActionBar(binding.toolbar.toolbar)
        setActionBarTitle(getString(R.string.touActivityTitle))

        // The !! means isLoading must hold a value whenever this callback fires.
        viewModel.isLoading.setOnChangedCallback { isLoading(viewModel.isLoading.value!!) }

        // init seasons list
        lifecycleScope.launch {
            // collectLatest cancels work on an older list when a newer one arrives; names are
            // assigned to the season objects in place before they reach the adapter.
            viewModel.seasons.mutableFlow.collectLatest {
                setSeasonsName(it)
                updateSeasonsList(it)
            }
        }

        lifecycleScope.launch {
            viewModel.reload()
            // Runs only after reload() returns, so isTouUser and hemTouEnabled are read with the
            // reloaded data.
            if (!appState.isTouUser()) {
                txtDescription.text = getString(R.string.touOnlineInfoOnTimeProgramming)
                // Launched separately because collecting can suspend for as long as the flow runs,
                // which would otherwise keep the click listeners below from ever being set.
                lifecycleScope.launch {
                    viewModel.planEnabled.mutableFlow.collectLatest {
                        setSwitchPlanStatus(it)
                        changeTvStatusValue(it)
                        enableDisableLytSeasonPager(it)
                    }
                }
            }
            else {
                txtDescription.text = getString(R.string.touPageUsNewDescription)
                touToggleCard.visibleOrGone(false)
                // disableLayout(false) dims the whole screen and, through
                // enableDisableLytSeasonPager, the season pager, and disables both buttons.
                if (viewModel.hemTouEnabled!! == false) {
                    disableLayout(viewModel.hemTouEnabled)

                }
            }
            // The buttons do nothing until the reload finishes, because their listeners are
            // attached only here.
            btnEditThisPlan.setOnClickListener { btnEditThisPlanClick() }
            btnSelectAnotherPlan.setOnClickListener { btnSelectAnotherPlanClick() }

        }
    }

    /**
     * Routes by user type: TOU users go to RatePlanTimeOfUseActivity; other users go to
     * ConfigureRatePlanActivity for the Ariston brand and to NewPlanTimeOfUseActivity for any
     * other brand.
     */
    private fun btnSelectAnotherPlanClick() {
        if (appState.isTouUser())
            RatePlanTimeOfUseActivity.startMe(this)
        else {
            if (appSettings.brand == eBrand.Ariston)
                ConfigureRatePlanActivity.startMe(this)
            else
                NewPlanTimeOfUseActivity.startMe(this)
        }
    }

    private fun btnEditThisPlanClick() {
        // Logging runs in its own coroutine, so navigation below does not wait for it.
        lifecycleScope.launch {
            AnalyticsService.current?.logEvent("tou_online_modify_existent_plan_button", emptyMap())
        }
        NewPlanTimeOfUseActivity.startMe(this, viewModel)
    }

    /**
     * Order matters: the label updates and the request is posted before the pager is dimmed and
     * stateUi is set. switchPlan.isChecked equals buttonView.isChecked here, because the listener
     * is attached only to switchPlan.
     */
    private fun switchPlanCheckedChangeAsync(buttonView: CompoundButton) {
        lifecycleScope.launch {
            AnalyticsService.current?.logEvent(if (buttonView.isChecked) "tou_online_enable_button_on" else "tou_online_enable_button_off", emptyMap())
        }
        val enabledDto = HemTouEnabledRequestDto()
        enabledDto.enabled = buttonView.isChecked
        changeTvStatusValue(buttonView.isChecked)
        viewModel.postEnabled.execute(enabledDto)
        enableDisableLytSeasonPager(switchPlan.isChecked)
        stateUi.value = buttonView.isChecked
    }

    fun setSwitchPlanStatus(isEnable: Boolean) {
        // Detaching the listener first stops this programmatic change from posting the value back
        // and logging an analytics event; the listener is re-attached afterwards.
        switchPlan.setOnCheckedChangeListener(null)
        switchPlan.isChecked = isEnable

        switchPlan.setOnCheckedChangeListener { buttonView, _ ->
            switchPlanCheckedChangeAsync(buttonView)

        }
    }

    private fun isLoading(isLoading: Boolean) {
        LoadingActivity.showOrHide(this, isLoading)
    }

    private fun disableLayout(hemTouEnabled: Boolean) {
        rootLyt.alpha = 0.4f
        btnSelectAnotherPlan.isEnabled = false
        btnEditThisPlan.isEnabled = false
        enableDisableLytSeasonPager(hemTouEnabled)
    }

    /**
     * Numbering starts at 1, so three seasons become "<season label> 1", "… 2" and "… 3",
     * overwriting any existing names.
     */
    fun setSeasonsName(seasons: List<SeasonTou>) {
        var i = 0
        for (season in seasons) {
            i++
            season.name = getString(R.string.touPlanAutomaticPreviewActivitySeason) + " " + i
        }
    }

    fun updateSeasonsList(seasons: List<SeasonTou>) {
        // True for the Ariston brand with the plan enabled, or for a TOU user with hemTouEnabled;
        // for example, a non-Ariston user who is not a TOU user gets false. planEnabled must hold
        // a value when the brand is Ariston.
        val isPlanEnabled: Boolean = ((appSettings.brand == eBrand.Ariston) && viewModel.planEnabled.value!!) ||
                (appState.isTouUser() && viewModel.hemTouEnabled)
        mAdapter = SeasonPagerAdapter(supportFragmentManager, false, isPlanEnabled, seasons, SeasonFragment.Companion::newInstance)
        pageChangeListener?.let { seasonPager.removeOnPageChangeListener(it) }
        val listener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                handleSeasonPagerPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }
        pageChangeListener = listener
        seasonPager.addOnPageChangeListener(listener)
        // The cast is needed because mAdapter is typed as ISeasonPagerAdapter, while ViewPager
        // takes a PagerAdapter.
        seasonPager.adapter = (mAdapter as PagerAdapter)
        // One-shot handler: adapterOnItemCreated clears it after the first fragment is created, so
        // only that fragment is activated here; fragments shown later are activated through
        // onPageSelected.
        mAdapter?.onItemCreated = { adapterOnItemCreated(it) }
        // A single season uses MODE_SCROLLABLE; two or more use MODE_FIXED.
        tabSeason.tabMode = if (seasons.size == 1) TabLayout.MODE_SCROLLABLE else TabLayout.MODE_FIXED
    }

    // Activates the fragment of the selected page and deactivates all others
    private fun handleSeasonPagerPageSelected(position: Int) {
        // Each entry pairs a page position with its fragment; fragments that are not ITabContent
        // are skipped in both branches.
        mAdapter?.getAllFragments()?.forEach {
            if (it.first == position) {
                state.activeTabIndex = position
                (it.second as? ITabContent)?.activate()
            } else
                (it.second as? ITabContent)?.deactivate()
        }
    }

    fun changeTvStatusValue(checked: Boolean) {
        tvHemStatus.text = getString(if (checked) R.string.hemStatusOn else R.string.hemStatusOff)
    }

    private fun adapterOnItemCreated(args: SeasonPagerAdapter.OnItemCreatedEventArgs?) {
        (args?.fragment as? ITabContent)?.activate()
        mAdapter?.onItemCreated = null
    }

    fun enableDisableLytSeasonPager(isEnable: Boolean) {
        // A disabled pager is drawn at half opacity, and the edit button is enabled or disabled
        // along with it.
        lytSeasonPager.alpha = if (isEnable) 1f else 0.5f
        btnEditThisPlan.isEnabled = isEnable
    }

    companion object {
        /**
         * With clearBackStack, the consumption report is started first as single-top, then this
         * screen with FLAG_ACTIVITY_CLEAR_TOP, so the report sits beneath it in the stack.
         */
        fun startMe(context: Activity, clearBackStack: Boolean = false) {
            val intent = Intent(context, TimeOfUseOnlineActivity::class.java)
            if(clearBackStack) {
                val intentReport = Intent(context, WheConsumptionActivity::class.java)
                intentReport.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                context.startActivity(intentReport)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            context.startActivity(intent)
        }
    }

    override fun setListSeasons(season: SeasonTou, seasons: List<SeasonTou>) {
        // Matches on seasonId; when no season matches (index -1), the copied list is written back
        // unchanged, but the selected season is still updated.
        var index = seasons.indexOfFirst { seasonTou -> season.seasonId == seasonTou.seasonId }
        val listReplaced = seasons.toMutableList()
        if(index != -1)
            listReplaced[index] = season

        // The selected season is assigned before the list, so anything that reacts to the list
        // change already sees the new selection.
        viewModel.selectedSeason.value = season
        viewModel.seasons.value = listReplaced
    }

    override fun getListSeasons(): List<SeasonTou> {
        return viewModel.seasons.value
    }

    override fun getSelectedSeason(): SeasonTou {
        // Throws if no season has been selected yet.
        return viewModel.selectedSeason.value!!
    }

    override fun removeSeason(seasonId: Int) {
    }

    //endregion

}
