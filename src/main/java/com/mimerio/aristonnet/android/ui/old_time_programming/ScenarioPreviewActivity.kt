/*
 * Shows a scenario applied to one weekly program as a preview, then saves it and returns to
 * TimeProgActivity. The intent gives a program ordinal and a scenario id, and the scenario is
 * looked up in the realm and applied to a preview view model. Coroutines collect the seven day
 * flows and the temperature flag while the activity is started. Each value goes through refreshBar
 * into the day fragment whose tag matches. The state flag runOnce keeps the day fragments from
 * being added more than once.
 */
package com.mimerio.aristonnet.android.ui.old_time_programming

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R.color
import com.mimerio.aristonnet.android.R.id
import com.mimerio.aristonnet.android.R.layout
import com.mimerio.aristonnet.android.R.string
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBaseWithState
import com.mimerio.aristonnet.android.infrastracture.ScenarioHelper
import com.mimerio.aristonnet.android.ui.activities.LoadingActivity
import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.Timebar
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.WeeklyProgViewModel
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.WeeklyProgViewModelFactory
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ScenarioPreviewActivity : FragmentActivityBaseWithState<ScenarioPreviewActivity.MyState>(MyState::class) {
    private lateinit var mViewModel: WeeklyProgViewModel
    private lateinit var mProgId: eProgId
    private var mMenu: Menu? = null
    private lateinit var mActionBarMenuManager: IActionBarMenuManager
    private lateinit var mScenarioId: String
    private var isUserDefinedValue: Boolean = false
    override val screenName: String
        get() {
            return screenClassName.scenarioPreview
        }

    private val mLinearList: ViewGroup
        get() {
            return findViewById<ViewGroup>(id.linearList)
        }

    /**
     * Starts false, so until the flow emits, refreshBar hides both comfort and reduced
     * temperatures on every bar.
     */
    internal var mCanChangeTemperatures = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extra is used as an index into the enum's declaration order. A missing extra gives
        // 0, the first entry, and an index past the end throws.
        mProgId = EntriesMappings.entries[intent.getIntExtra(IntentKeys.ProgId, 0)]
        // A missing extra becomes the empty string, and the realm lookup below may then return
        // null.
        mScenarioId = intent.getStringExtra(IntentKeys.ScenarioId) ?: ""

        setContentView(layout.scenario_preview)
        setToolbarAsActionBar(findViewById<Toolbar>(id.toolbar))

        val realm = database.scenarioRealm
        val scenario = realm[mScenarioId]
        // If no scenario is found, null is passed as the format argument instead of a label.
        val title = getString(string.scenarioTitle).format(scenario?.let { ScenarioHelper.nameAsLabel(it, this) })

        setActionBarTitle(title)

        mActionBarMenuManager = ActionBarMenuManager(this)
        // True only when a scenario was found and it is marked user-defined.
        isUserDefined = scenario != null && scenario.userDefined

        mViewModel = WeeklyProgViewModelFactory.createScenarioPreview(mProgId)
        // The model is refreshed before the scenario is applied, so the applied values come after
        // the refreshed ones. The scenario passed in may be null.
        mViewModel.refresh()

        mViewModel.applyScenario.execute(scenario)

        // Each collector runs only while started. collectLatest drops an unfinished refresh when a
        // newer timebar for that day arrives.
        lifecycleScope.launchWhenStarted {
            mViewModel.monday.mutableFlow.collectLatest {
                refreshBar(DayOfWeek.Monday, it)
            }
        }
        lifecycleScope.launchWhenStarted {
            mViewModel.tuesday.mutableFlow.collectLatest {
                refreshBar(DayOfWeek.Tuesday, it)
            }
        }
        lifecycleScope.launchWhenStarted {
            mViewModel.wednesday.mutableFlow.collectLatest {
                refreshBar(DayOfWeek.Wednesday, it)
            }
        }
        lifecycleScope.launchWhenStarted {
            mViewModel.thursday.mutableFlow.collectLatest {
                refreshBar(DayOfWeek.Thursday, it)
            }
        }
        lifecycleScope.launchWhenStarted {
            mViewModel.friday.mutableFlow.collectLatest {
                refreshBar(DayOfWeek.Friday, it)
            }
        }
        lifecycleScope.launchWhenStarted {
            mViewModel.saturday.mutableFlow.collectLatest {
                refreshBar(DayOfWeek.Saturday, it)
            }
        }
        lifecycleScope.launchWhenStarted {
            mViewModel.sunday.mutableFlow.collectLatest {
                refreshBar(DayOfWeek.Sunday, it)
            }
        }
        // Every bar's hidden temperatures depend on this flag, so a change must redraw all seven
        // days, not just one.
        lifecycleScope.launchWhenStarted {
            mViewModel.canChangeTemperatures.mutableFlow.collectLatest {
                mCanChangeTemperatures = it
                refreshAllBars()
            }
        }



        // Unlike the day collectors, this one runs from creation until destruction, including
        // while the activity is stopped.
        lifecycleScope.launch{
            mViewModel.isLoading.mutableFlow.collectLatest {
                isLoading(it)
            }
        }


        // runOnce is kept in the saved state. On recreation the manager restores the fragments
        // itself, and adding them again would duplicate the bars.
        if (!state.runOnce) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            for (timeBar in mViewModel.timeBars()) {
                // refreshBar looks fragments up by day.name, so these tags must produce the same
                // strings.
                var fragment : TimeProgItemFragment? = supportFragmentManager.findFragmentByTag(timeBar.first.toString()) as? TimeProgItemFragment
                if (fragment == null)
                    fragment = TimeProgItemFragment.newInstance(timeBar.first, false)

                fragmentTransaction.add(mLinearList.id, fragment, timeBar.first.toString())
            }
            fragmentTransaction.commit()
            state.runOnce = true
        }

        findViewById<Button>(id.btnApply).setOnClickListener { handleBtnApplyClick() }
    }

    internal fun isLoading(value : Boolean){
        LoadingActivity.showOrHide(this, value)
    }

    /**
     * Reads each day's current value instead of waiting for a new emission, because only the
     * temperature flag changed.
     */
    private fun refreshAllBars() {
        refreshBar(DayOfWeek.Monday, mViewModel.monday.mutableFlow.value)
        refreshBar(DayOfWeek.Tuesday, mViewModel.tuesday.mutableFlow.value)
        refreshBar(DayOfWeek.Wednesday, mViewModel.wednesday.mutableFlow.value)
        refreshBar(DayOfWeek.Thursday, mViewModel.thursday.mutableFlow.value)
        refreshBar(DayOfWeek.Friday, mViewModel.friday.mutableFlow.value)
        refreshBar(DayOfWeek.Saturday, mViewModel.saturday.mutableFlow.value)
        refreshBar(DayOfWeek.Sunday, mViewModel.sunday.mutableFlow.value)
    }

    /**
     * Saving runs before navigation. CLEAR_TOP with SINGLE_TOP reuses an existing TimeProgActivity
     * and finishes the activities above it in the task, this one included, instead of stacking a
     * new instance.
     */
    private fun handleBtnApplyClick() {
        mViewModel.save.execute()
        val intent = Intent(this, TimeProgActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    internal fun refreshBar(day: DayOfWeek, timebar: Timebar) {
        // The bar is skipped if no fragment with this day's tag is in the manager yet.
        val fragment = supportFragmentManager.findFragmentByTag(day.name) as? TimeProgItemFragment ?: return
        // The flag is read when a bar refreshes, and a change to it refreshes every bar.
        fragment.hideComfortTemp = !mCanChangeTemperatures
        // Reduced temperatures also stay hidden for cooling programs, even when temperatures may
        // be changed.
        fragment.hideReducedTemp = !mCanChangeTemperatures || ProgIdHelper.isCoolingProg(mViewModel.progId)

        // The hot-water program always uses the water colours. Other programs choose cooling or
        // heating colours from isCooling, which is read again on each refresh.
        if (mViewModel.progId == eProgId.Dhw) {
            fragment.comfortColor = DroidResourcesHelper.getColor(color.hotwater, theme, this)
            fragment.reducedColor = DroidResourcesHelper.getColor(color.water, theme, this)
        } else {
            fragment.comfortColor = DroidResourcesHelper.getColor(if (mViewModel.isCooling.value) color.cooling else color.heating_comfort, theme, this)
            fragment.reducedColor = DroidResourcesHelper.getColor(if (mViewModel.isCooling.value) color.cooling_idle else color.heating_reduced, theme, this)
        }
        fragment.update(timebar)
    }

    class MyState {
        var value = WeeklyProgViewModel();
        /**
         * Set to true after the first fragment transaction is committed, and survives recreation
         * as part of the saved state.
         */
        var runOnce = false
    }

    object IntentKeys {
        const val ProgId: String = "ProgId"
        const val ScenarioId: String = "ScenarioId"
        const val IsRemoveable: String = "IsRemoveable"
    }

    object EntriesMappings {
        /**
         * The list index is the int sent in the ProgId extra, so senders must use the same
         * ordinal.
         */
        val entries = eProgId.entries}

    /**
     * Set in onCreate from the scenario that was looked up, and false when none is found.
     */
    var isUserDefined: Boolean
        get() {
            return isUserDefinedValue
        }
        set(value) {
            isUserDefinedValue = value
        }
}
