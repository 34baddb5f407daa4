/*
 * Shows a detailed trend for one energy kind, passed as an Intent extra by startMe, by hosting a
 * trend chart fragment and a currency/energy switch fragment. onCreate fills the period spinner
 * and creates a StackedColumnsViewModel. It then collects the model's flows into the period label
 * and the arrow buttons, while view-mode changes are forwarded to the trend fragment. The switch
 * fragment reports taps through onClick, which either applies currency mode and saves it as a
 * preference, or opens ConsumptionSettingsActivity and retries once that activity returns. onStart
 * and onStop bracket the model's database listening, and the tutorial members report on-screen
 * points and wait for layout through LayoutListener.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import android.content.Context
import com.mimerio.aristonnet.data.local.models.eCurrency
import com.mimerio.aristonnet.android.helper.ActivityHelper.myStartActivityForResult
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ImageView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ConsumptionDetailsActivityBinding
import com.mimerio.aristonnet.android.helper.ActivityHelper
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBaseWithState
import com.mimerio.aristonnet.android.infrastracture.SpinnerItem
import com.mimerio.aristonnet.android.ui.fragment.ConsumptionDonutFragment
import com.mimerio.aristonnet.android.ui.fragment.SwitchFragment
import com.mimerio.aristonnet.android.ui.fragment.consumption.ConsumptionTrendFragment
import com.mimerio.aristonnet.android.ui.reports.ISwitchListener
import com.mimerio.aristonnet.android.ui.reports.ISwitchObserver
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eChartPeriod
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eViewMode
import com.mimerio.aristonnet.helpers.CurrencyHelper
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper
import com.mimerio.aristonnet.operations.TaskCompletionSource
import com.mimerio.aristonnet.presentation.consumptions.IStackedColumnsViewModelHolder
import com.mimerio.aristonnet.presentation.consumptions.StackedColumnsViewModel
import com.mimerio.aristonnet.presentation.interfaces.IGasTypeTextProvider
import com.mimerio.aristonnet.presentation.tutorials.Coords
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubject
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubjectEx
import com.mimerio.aristonnet.presentation.tutorials.ePoi

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.core.component.inject

class ConsumptionDetailsActivity :
    FragmentActivityBaseWithState<ConsumptionDetailsActivity.MyState>(MyState::class),
    ISwitchObserver,
    SwitchFragment.IEventHandler,
    ITutorialSubjectEx,
    IStackedColumnsViewModelHolder {

    companion object {
        /**
         * Stores energy.value under IntentKeys.energy; getEnergy later reads it back as a byte
         * extra and matches it against eEnergy.values().
         */
        fun startMe(context: Context, energy: eEnergy) {
            val intent: Intent = Intent(context, ConsumptionDetailsActivity::class.java)
            intent.putExtra(IntentKeys.energy, energy.value)
            context.startActivity(intent)
        }
    }

    // Completes its task once the trend switch has been laid out at a non-zero screen position
    private class LayoutListener(private val activity: ConsumptionDetailsActivity) :
        ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Only completion matters to awaitReady; the result value 0 carries no meaning.
         */
        private val mTcs = TaskCompletionSource<Int>()

        override fun onGlobalLayout() {
            if (isReady())
                mTcs.trySetResult(0)
        }

        /**
         * Fills a two-element array with the switch's screen position; both x and y must be
         * non-zero, so a view still at (0,0) before layout counts as not ready.
         */
        fun isReady() = IntArray(2).also { activity.lytTrendSwitch.getLocationOnScreen(it) }.run {
            this[0] != 0 && this[1] != 0
        }

        val task: Deferred<Int> get() = mTcs.task
    }

    object IntentKeys {
        const val energy = "energy"
    }

    /**
     * Assigned in onCreate before anything else, and every view getter at the end of the class
     * reads through it, so those getters must not run earlier.
     */
    private lateinit var binding: ConsumptionDetailsActivityBinding

    override lateinit var model: StackedColumnsViewModel
    private val mStackBarFragments = HashSet<ISwitchListener>()
    /**
     * A LinkedHashMap keeps insertion order Year, Month, Day, which becomes the spinner order;
     * setSelection then uses Year's ordinal as a spinner position, so that ordinal must match
     * Year's place in this order.
     */
    private val mChartPeriodsMap = LinkedHashMap<eChartPeriod, String>()
    private val gasTypeTextProvider: IGasTypeTextProvider by inject()

    override val screenName: String
        get() = screenClassName.consumptionDetails

    /**
     * The base class supplies this state; runOnce lets initializeConsumptionTrendFragment add the
     * two fragments only once for the life of this state object.
     */
    class MyState {
        var runOnce = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view is set before super.onCreate, so the layout already exists when the
        // base class runs.
        binding =
            DataBindingUtil.setContentView(this, R.layout.consumption_details_activity)
        super.onCreate(savedInstanceState)

        with(mChartPeriodsMap) {
            with(this) {
                // Clearing first keeps the map at exactly three entries each time onCreate runs.
                clear()
                put(eChartPeriod.Year, getString(R.string.year))
                put(eChartPeriod.Month, getString(R.string.month))
                put(eChartPeriod.Day, getString(R.string.day))
            }

            // Each entry becomes a SpinnerItem whose value is the eChartPeriod read back in
            // handleSpPeriodsItemSelected.
            val dataSource = this.map {
                SpinnerItem<eChartPeriod>(it.key, it.value)
            }

            spPeriods.adapter =
                ConsumptionDonutFragment.SimpleArrayAdapter(
                    this@ConsumptionDetailsActivity,
                    R.layout.spinner_layout2,
                    dataSource,
                    true
                ).apply {
                    // Specify the layout to use when the list of choices appears
                    setDropDownViewResource(R.layout.spinner_layout2)
                }
        }

        spPeriods.setSelection(eChartPeriod.Year.ordinal)

        setToolbarAsActionBar(binding.toolbar.toolbar)

        // The model starts on the Year period, matching the spinner's initial selection.
        model = StackedColumnsViewModel(getEnergy(), eChartPeriod.Year)

        // Each collector runs in lifecycleScope, so it ends with the activity; collectLatest drops
        // an unfinished handler when a newer value arrives.
        lifecycleScope.launch {
            model.viewMode.mutableFlow.collectLatest {
                handleSwitch(it)
            }
        }

        lifecycleScope.launch {
            model.chartLabel.mutableFlow.collectLatest {
                txtPeriod.text = it
            }
        }

        lifecycleScope.launch {
            model.nextBtnEnabled.mutableFlow.collectLatest {
                imgRight.isEnabled = it
            }
        }

        lifecycleScope.launch {
            model.previousBtnEnabled.mutableFlow.collectLatest {
                imgLeft.isEnabled = it
            }
        }

        _setActionBarTitle()

        // The fragment transaction commits asynchronously, so consumptionTrendFragment can still
        // be null just after this call, which is why callers use safe calls on it.
        initializeConsumptionTrendFragment()

        // Solar production shows the unit layout instead of the currency/energy switch; every
        // other energy kind shows the switch.
        lytSolarUnit.visibleOrGone(getEnergy() == eEnergy.ProducedSolar)
        lytTrendSwitch.visibleOrGone(getEnergy() != eEnergy.ProducedSolar)

        model.refresh()

        spPeriods.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, p: Int, l: Long) {
                handleSpPeriodsItemSelected()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        imgLeft.setOnClickListener {
            handleImgLeftClick()
        }
        imgRight.setOnClickListener {
            handleImgRightClick()
        }
    }

    override fun onStart() {
        super.onStart()

        // Labels are rebuilt on every start from the current gateway's plant features.
        // trendSwitchFragment uses a non-null cast, so the switch fragment must already be
        // attached by this point.
        updateSwitchLabel()
        model.startListeningDbEvents()

        // Brings both fragments back in line with the model's current view mode.
        handleSwitchClick(model.viewMode.value == eViewMode.Currency)
    }

    override fun onStop() {
        super.onStop()
        model.stopListeningDbEvents()
    }

    private fun getEnergy(): eEnergy {
        // Called many times rather than cached. The extra defaults to 0 when absent, and first()
        // throws if no eEnergy has the stored value.
        return eEnergy.values().first { it.value == intent.getByteExtra(IntentKeys.energy, 0) }
    }

    /**
     * The UI is updated first, then showConsumptionsAsCurrency is written to the default
     * preference record through addOrUpdate.
     */
    private fun manageSwitchAndPreference(editingEuro: Boolean) {
        handleSwitchClick(editingEuro)
        with(database.preferenceRealm) {
            val pref = getDefault()
            pref.showConsumptionsAsCurrency = editingEuro
            addOrUpdate(pref)
        }
    }

    private fun updateSwitchLabel() {
        val p: PlantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
        val eCur = with(PlantFeaturesHelper) { p.currency() }
        // A null currency falls back to eCurrency.Invalid, and a null symbol falls back to an
        // empty label.
        trendSwitchFragment.setCurrencyLabel(CurrencyHelper.getCurrencySymbol(eCur ?: eCurrency.Invalid) ?: "")
        // Solar and non-gas energies use kWh; only gas uses the plant's configured gas energy
        // unit. getEnergy and model.energy agree because the model was built from getEnergy.
        if (getEnergy() == eEnergy.ProducedSolar) {
            trendSwitchFragment.setEnergyLabel(
                gasTypeTextProvider.gasEnergyUnit(eGasEnergyUnit.kWh))
        } else {
            if (model.energy == eEnergy.ConsumedGas) {
                val gEnUnit = with(PlantFeaturesHelper) { p.gasEnergyUnit() }
                trendSwitchFragment.setEnergyLabel(
                    gasTypeTextProvider.gasEnergyUnit(gEnUnit))
            } else {
                trendSwitchFragment.setEnergyLabel(
                    gasTypeTextProvider.gasEnergyUnit(eGasEnergyUnit.kWh))
            }
        }
    }

    private fun initializeConsumptionTrendFragment() {
        if (!state.runOnce) {
            state.runOnce = true
            // The tags "ConsumptionTrendFragment" and "SwitchFragment" must match the lookups in
            // the trendSwitchFragment and consumptionTrendFragment getters.
            supportFragmentManager.beginTransaction().run {
                this.add(
                    lytStackBarContainer.id,
                    ConsumptionTrendFragment.newInstance(getEnergy(), true),
                    "ConsumptionTrendFragment"
                )
                this.add(
                    lytTrendSwitch.id,
                    SwitchFragment.newInstance(false),
                    "SwitchFragment"
                )
                commit()
            }
        }
    }

    private fun _setActionBarTitle() {
        // Whe gets an empty title, and any eEnergy value not listed throws
        // IllegalArgumentException during onCreate.
        when (getEnergy()) {
            eEnergy.ConsumedGas -> {
                val title = getString(R.string.gasComsumptionDetailedConsumptionPageTitle)
                setActionBarTitle(title)
            }
            eEnergy.ConsumedElectricity -> {
                val title = getString(R.string.electricComsumptionDetailedConsumptionPageTitle)
                setActionBarTitle(title)
            }
            eEnergy.ProducedSolar -> {
                val title = getString(R.string.producedElectricityDetailedConsumptionPageTitle)
                setActionBarTitle(title)
            }
            eEnergy.VmcElectricity -> {
                val title = getString(R.string.energy_vmcUpper)
                setActionBarTitle(title)
            }
            eEnergy.Whe -> {
                val title = ""
                setActionBarTitle(title)
            }
            else -> {
                throw IllegalArgumentException()
            }
        }
    }

    /**
     * Returns an empty list for non-hybrid plants. A hybrid plant without Em30 queries with an
     * empty id list, and a null query result becomes an empty list.
     */
    private fun getDataItemsList(): List<DataItem> {
        val gatewayId = appState.currentGatewayId

        val p: PlantFeatures = database.plantFeaturesRealm.getOrDefault(gatewayId)

        if (!p.isHybridSystem)
            return emptyList()

        val dataItemIds = if (p.hasEm30) listOf(
            eDataItemId.CostCurrencyHybrid,
            eDataItemId.GasUnitHybrid
        ) else emptyList()

        return database.dataItemRealm.where(gatewayId, dataItemIds) ?: emptyList()
    }

    /**
     * Sets the arrow states directly after moving forward: previous is enabled and next is
     * disabled. handleImgLeftClick mirrors this.
     */
    private fun handleImgRightClick() {
        model.goNext.execute()
        model.previousBtnEnabled.value = true
        model.nextBtnEnabled.value = false
    }

    private fun handleImgLeftClick() {
        model.goPrevious.execute()
        model.previousBtnEnabled.value = false
        model.nextBtnEnabled.value = true
    }

    private fun handleSpPeriodsItemSelected() {
        // The cast's generic type is unchecked at runtime; it holds because the adapter is built
        // only from SpinnerItem<eChartPeriod> entries.
        with(spPeriods.selectedItem as SpinnerItem<eChartPeriod>) {
            consumptionTrendFragment?.switchPeriod(this.value)

            // Both arrows get the same accessibility description for the chosen period; other
            // periods leave the descriptions unchanged.
            when (this.value) {
                eChartPeriod.Year -> {
                    imgLeft.contentDescription = getString(R.string.tapChangeYear)
                    imgRight.contentDescription = getString(R.string.tapChangeYear)
                }
                eChartPeriod.Month -> {
                    imgLeft.contentDescription = getString(R.string.tapChangeMonth)
                    imgRight.contentDescription = getString(R.string.tapChangeMonth)
                }
                eChartPeriod.Day -> {
                    imgLeft.contentDescription = getString(R.string.tapChangeDay)
                    imgRight.contentDescription = getString(R.string.tapChangeDay)
                }
                else -> {}
            }
        }
    }

    private fun handleSwitch(viewMode: eViewMode) {
        // Maps the mode to a boolean, where only eViewMode.Currency counts as currency, and does
        // nothing while the trend fragment is absent.
        consumptionTrendFragment?.switchMode(viewMode == eViewMode.Currency)
    }

    private fun handleSwitchClick(editingEuro: Boolean) {
        val p: PlantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)

        // Unlike handleSwitch, this also drives the switch fragment and refreshes its currency
        // label, so both fragments show the same mode.
        consumptionTrendFragment?.switchMode(editingEuro)
        // Reflects the editingEuro argument, matching the trend fragment.
        trendSwitchFragment.setEditingEuro(editingEuro)

        val eCur = with(PlantFeaturesHelper) { p.currency() }
        trendSwitchFragment.setCurrencyLabel(CurrencyHelper.getCurrencySymbol(eCur ?: eCurrency.Invalid) ?: "")
    }

    override fun register(fragment: ISwitchListener) {
        mStackBarFragments.add(fragment)
        // Each registration re-pushes the current view mode; the !! throws if the model has no
        // view mode yet.
        handleSwitch(model.viewMode.value!!)
    }

    override fun unregister(fragment: ISwitchListener) {
        mStackBarFragments.remove(fragment)
    }

    /**
     * switchTag is ignored. Turning currency off is always applied; turning it on requires
     * canSwitchToCurrencyView.
     */
    override fun onClick(isCurrency: Boolean, switchTag: String) {
        if (!isCurrency) {
            manageSwitchAndPreference(false)
        } else {
            if (model.canSwitchToCurrencyView.value!!) {
                manageSwitchAndPreference(true)
            } else {
                with(Intent(this, ConsumptionSettingsActivity::class.java)) {

                    // The result callback ignores its request code, result code and data. It
                    // refreshes the model and enables currency only if settings now allow it, so
                    // cancelling the settings screen leaves the mode unchanged.
                    this@ConsumptionDetailsActivity.myStartActivityForResult(this) { _, _, _ ->
                        model.refresh()
                        if (model.canSwitchToCurrencyView.value!!) {
                            manageSwitchAndPreference(true)
                        }
                    }
                }
            }
        }
    }

    override fun enterTutorialMode() {
        model.enterTutorialMode()

        (consumptionTrendFragment as? ITutorialSubject)?.enterTutorialMode()
    }

    override fun exitTutorialMode() {
        model.exitTutorialMode()

        (consumptionTrendFragment as? ITutorialSubject)?.exitTutorialMode()
    }

    override fun pois(): MutableMap<ePoi, Coords> {
        return mutableMapOf<ePoi, Coords>().apply {
            // One array is reused, and each getLocationOnScreen call overwrites it. For example, a
            // label at (40, 300) with height 50 gives TrendsLabel (40, 350), its bottom-left
            // corner.
            val location = IntArray(2)

            txtPeriod.getLocationOnScreen(location)
            this[ePoi.TrendsLabel] = Coords(location[0], location[1] + txtPeriod.height)

            imgLeft.getLocationOnScreen(location)
            // The left arrow's point is its bottom-right corner; the right arrow's point below is
            // its bottom-left corner.
            this[ePoi.TrendsLeftArrow] =
                Coords(location[0] + imgLeft.width, location[1] + imgLeft.height)

            imgRight.getLocationOnScreen(location)
            this[ePoi.TrendsRightArrow] =
                Coords(location[0], location[1] + imgRight.height)

            lytTrendSwitch.getLocationOnScreen(location)
            this[ePoi.TrendsSwitchStart] =
                Coords(location[0], location[1] + lytTrendSwitch.height)

            // Reuses the switch's location from the previous call to give its top-right corner.
            this[ePoi.TrendsSwitchEnd] =
                Coords(location[0] + lytTrendSwitch.width, location[1])

            spPeriods.getLocationOnScreen(location)
            this[ePoi.TrendsSpinnerStart] =
                Coords(location[0], location[1] + spPeriods.height)

            this[ePoi.TrendsSpinnerEnd] =
                Coords(location[0] + spPeriods.width, location[1])

            // The fragment's points are added last, so they replace any entries with the same key.
            val mainPois = consumptionTrendFragment?.pois() ?: emptyMap()
            this.putAll(mainPois)
        }
    }

    override suspend fun awaitReady() {
        val listener = LayoutListener(this)
        // If the switch is already positioned, no listener is needed and the method returns at
        // once.
        if (listener.isReady())
            return

        lytTrendSwitch.viewTreeObserver.addOnGlobalLayoutListener(listener)
        try {
            listener.task.await()
        } finally {
            // Removal runs in finally, so the listener is also detached when the await is
            // cancelled or fails.
            lytTrendSwitch.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }

    private val txtPeriod get() = binding.txtPeriod

    private val lytStackBarContainer
        get() = binding.lytStackBarContainer

    /**
     * Looked up with findViewById instead of through the binding.
     */
    private val lytSolarUnit
        get() = findViewById<ViewGroup>(R.id.lytSolarUnit)

    private val lytTrendSwitch
        get() = binding.lytTrendSwitch

    private val spPeriods
        get() = binding.spPeriods

    private val imgRight: ImageView
        get() = binding.imgRight

    private val imgLeft: ImageView
        get() = binding.imgLeft

    /**
     * The non-null cast throws if the fragment with this tag has not been added yet.
     */
    private val trendSwitchFragment
        get() = supportFragmentManager.findFragmentByTag("SwitchFragment") as SwitchFragment

    private val consumptionTrendFragment: ConsumptionTrendFragment?
        get() = supportFragmentManager.findFragmentByTag("ConsumptionTrendFragment") as? ConsumptionTrendFragment

    override val checkBlockingErrorsOnStart = false
    override val ignoreOperationFailed = true
}
