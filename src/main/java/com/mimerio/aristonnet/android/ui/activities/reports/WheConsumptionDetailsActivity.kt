/*
 * Shows a period-by-period consumption chart for one energy kind, which is read from the launching
 * intent. It hosts a trend chart fragment and a currency/energy switch fragment; both are added
 * once and later found by tag. A StackedColumnsViewModel built in onCreate owns the navigation and
 * view-mode state. Coroutine collectors copy its flows into the period label, the arrow buttons
 * and the chart mode, while arrow clicks and spinner picks send commands back to it. onStart and
 * onStop bracket the model's database listening. Switch clicks either flip between currency and
 * energy units, saving the choice, or first open the consumption settings screen.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import android.content.Context
import com.mimerio.aristonnet.android.helper.ActivityHelper.myStartActivityForResult
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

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
import com.mimerio.aristonnet.android.ui.fragment.consumption.WheConsumptionTrendFragment
import com.mimerio.aristonnet.android.ui.reports.ISwitchListener
import com.mimerio.aristonnet.android.ui.reports.ISwitchObserver
import com.mimerio.aristonnet.data.local.models.ConsumptionSettings
import com.mimerio.aristonnet.data.local.models.eChartPeriod
import com.mimerio.aristonnet.data.local.models.eCurrency
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eViewMode
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.helpers.CurrencyHelper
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

class WheConsumptionDetailsActivity :
        FragmentActivityBaseWithState<ConsumptionDetailsActivity.MyState>(ConsumptionDetailsActivity.MyState::class),
        ISwitchObserver,
        SwitchFragment.IEventHandler,
        ITutorialSubjectEx,
        IStackedColumnsViewModelHolder {
    override val checkBlockingErrorsOnStart get() = false

    class MyState {
        var runOnce = false
    }

    object IntentKeys {
        const val energy = "energy"
    }

    private lateinit var binding: ConsumptionDetailsActivityBinding
    override lateinit var model: StackedColumnsViewModel

    /**
     * Listeners are kept in a HashSet, so registering the same fragment twice stores it only once.
     */
    private val mStackBarFragments = HashSet<ISwitchListener>()
    /**
     * Filled from an insertion-ordered map, so the spinner lists Year, Month and Day at positions
     * 0, 1 and 2 in that order.
     */
    private val mChartPeriodsMap: MutableMap<eChartPeriod, String> = mutableMapOf()

    private val gasTypeTextProvider by inject<IGasTypeTextProvider>()

    override val screenName: String
        get() = screenClassName.wheDetailedConsumptions

    companion object {
        fun startMe(context: Context, energy: eEnergy) {
            val intent = Intent(context, WheConsumptionDetailsActivity::class.java)
            intent.putExtra(IntentKeys.energy, energy.value)
            context.startActivity(intent)
        }
    }

    override val ignoreOperationFailed get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is assigned before super.onCreate and before any view getter below is read,
        // since all of them except lytSolarUnit go through it.
        binding = DataBindingUtil.setContentView(
                this,
                R.layout.consumption_details_activity)
        super.onCreate(savedInstanceState)

        mChartPeriodsMap.clear()
        mChartPeriodsMap[eChartPeriod.Year] = getString(R.string.year)
        mChartPeriodsMap[eChartPeriod.Month] = getString(R.string.month)
        mChartPeriodsMap[eChartPeriod.Day] = getString(R.string.day)

        val spinnerItems = mChartPeriodsMap.map { SpinnerItem(it.key, it.value) }
        val adapter = ConsumptionDonutFragment.SimpleArrayAdapter(
                this,
                R.layout.spinner_layout2,
                spinnerItems)

        adapter.setDropDownViewResource(R.layout.spinner_layout2)
        spPeriods.adapter = adapter

        // The enum ordinal is used directly as a spinner position, so this selects the item whose
        // position equals Year's ordinal in the order built above.
        spPeriods.setSelection(eChartPeriod.Year.ordinal)

        val toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar)

        // The model starts on the yearly period for the energy from the intent, matching the
        // spinner's initial Year selection.
        model = StackedColumnsViewModel(energy, eChartPeriod.Year)

        // Each collector runs in lifecycleScope with collectLatest, so a new value cancels any
        // unfinished handling of the previous one, and all collectors stop when the activity is
        // destroyed.
        lifecycleScope.launch {
            model.viewMode.mutableFlow.collectLatest { handleSwitch(it) }
        }

        lifecycleScope.launch {
            model.chartLabel.mutableFlow.collectLatest { txtPeriod.text = it }
        }

        lifecycleScope.launch {
            model.nextBtnEnabled.mutableFlow.collectLatest { imgRight.isEnabled = it }
        }

        lifecycleScope.launch {
            model.previousBtnEnabled.mutableFlow.collectLatest { imgLeft.isEnabled = it }
        }

        // Action bar STD view
        _setActionBarTitle()

        // Must run before the switch-related calls that follow and before onStart, because
        // trendSwitchFragment and consumptionTrendFragment return null until this transaction has
        // committed.
        initializeConsumptionTrendFragment()

        // Hiding Euro/kWh switch btn and solar unit
        lytTrendSwitch.visibleOrGone(false)
        lytSolarUnit.visibleOrGone(false)

        // init
        model.refresh()

        // To enable spPeriods listener
        spPeriods.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // The listener is attached after the initial setSelection and model.refresh(), so that
            // first selection is made before the listener exists.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                handleSpPeriodsItemSelected()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        imgLeft.setOnClickListener { handleImgLeftClick() }
        imgRight.setOnClickListener { handleImgRightClick() }
    }

    /**
     * Labels are rebuilt on every start, so currency or gas-unit changes saved while the screen
     * was stopped show up here. The chart mode is then reapplied from the model's current
     * viewMode.
     */
    override fun onStart() {
        super.onStart()

        updateSwitchLabel()
        model.startListeningDbEvents()

        handleSwitchClick(model.viewMode.value == eViewMode.Currency)
    }

    /**
     * Pairs with startListeningDbEvents in onStart, so database events reach the model only while
     * the activity is started.
     */
    override fun onStop() {
        super.onStop()
        model.stopListeningDbEvents()
    }

    /**
     * Updates the chart and switch first, then writes the choice to the default preference record
     * so showConsumptionsAsCurrency matches what is on screen.
     */
    private fun manageSwitchAndPreference(editingEuro: Boolean) {
        handleSwitchClick(editingEuro)

        database.preferenceRealm.let {
            val preference = it.getDefault()

            preference.showConsumptionsAsCurrency = editingEuro
            it.addOrUpdate(preference)
        }
    }

    /**
     * The currency symbol falls back to an empty string when CurrencyHelper returns none. The
     * energy label is kWh for solar production and for every kind other than gas. For ConsumedGas
     * it uses the unit stored in the gateway's consumption settings; for example, a stored Smc is
     * shown as gasEnergyUnit(Smc).
     */
    private fun updateSwitchLabel() {
        val consumptionSettings = database.consumptionSettingsRealm.getOrDefault(appState.currentGatewayId)

        trendSwitchFragment?.setCurrencyLabel(CurrencyHelper.getCurrencySymbol(consumptionSettings.currency) ?: "")

        if (energy == eEnergy.ProducedSolar)
            trendSwitchFragment?.setEnergyLabel(gasTypeTextProvider.gasEnergyUnit(eGasEnergyUnit.kWh))
        else if (model.energy == eEnergy.ConsumedGas)
            trendSwitchFragment?.setEnergyLabel(gasTypeTextProvider.gasEnergyUnit(consumptionSettings.gasEnergyUnit))
        else
            trendSwitchFragment?.setEnergyLabel(gasTypeTextProvider.gasEnergyUnit(eGasEnergyUnit.kWh))
    }

    /**
     * Read anew from the intent on each access. A missing extra defaults to 1, and first() throws
     * NoSuchElementException when no eEnergy has the stored value.
     */
    private val energy: eEnergy
        get(): eEnergy {
            val extras = intent
            val energy = extras.getByteExtra(IntentKeys.energy, 1)
            return eEnergy.values().first { it.value == energy }
        }

    private val lytStackBarContainer: ViewGroup
        get() = binding.lytStackBarContainer

    /**
     * Both fragment getters look up the tag used in initializeConsumptionTrendFragment and yield
     * null if the fragment is absent or of another type.
     */
    private val trendSwitchFragment: SwitchFragment?
        get() = supportFragmentManager.findFragmentByTag("SwitchFragment") as? SwitchFragment

    private val consumptionTrendFragment: WheConsumptionTrendFragment?
        get() = supportFragmentManager.findFragmentByTag("WheConsumptionTrendFragment") as? WheConsumptionTrendFragment

    /**
     * state.runOnce makes the two fragments get added a single time. Later calls return at once,
     * and the tag lookups find the fragments already in place.
     */
    private fun initializeConsumptionTrendFragment() {
        if (state.runOnce)
            return

        state.runOnce = true

        supportFragmentManager.beginTransaction().apply {
            add(
                    lytStackBarContainer.id,
                    WheConsumptionTrendFragment.newInstance(
                            energy,
                            true),
                    "WheConsumptionTrendFragment")

            add(lytTrendSwitch.id, SwitchFragment.newInstance(false), "SwitchFragment")

            // commitNow applies the transaction synchronously, so the fragments can be found by
            // tag as soon as this returns.
            commitNow()
        }
    }

    /**
     * Picks the title from the energy kind. Any kind not listed throws IllegalArgumentException,
     * so a new eEnergy value needs a branch here.
     */
    private fun _setActionBarTitle() {
        when (energy) {
            eEnergy.ConsumedGas -> setActionBarTitle(getString(R.string.gasComsumptionDetailedConsumptionPageTitle))
            eEnergy.ConsumedElectricity -> setActionBarTitle(getString(R.string.electricComsumptionDetailedConsumptionPageTitle))
            eEnergy.ProducedSolar -> setActionBarTitle(getString(R.string.producedElectricityDetailedConsumptionPageTitle))
            eEnergy.VmcElectricity -> setActionBarTitle(getString(R.string.energy_vmcUpper))
            eEnergy.Whe -> setActionBarTitle(getString(R.string.electricComsumptionDetailedConsumptionPageTitle))
            eEnergy.SelfConsumptionMultipleBar -> {
                val wheModel = database.whePlantRealm.get(appState.currentGatewayId)

                // A missing plant record makes this null, so it takes the gas-title branch, the
                // same as any model other than Gswh.
                if (wheModel?.wheModelType == eWheModel.Gswh)
                    setActionBarTitle(getString(R.string.electricComsumptionDetailedConsumptionPageTitle))
                else
                    setActionBarTitle(getString(R.string.gasComsumptionDetailedConsumptionPageTitle))
            }
            eEnergy.SelfConsumption -> setActionBarTitle(getString(R.string.consumptionDetailsPageTitle))
            eEnergy.PeakManagement -> setActionBarTitle(getString(R.string.consumptionDetailsPageTitle))
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * After stepping forward, the model's flags leave only the left arrow enabled; the collectors
     * in onCreate push these values to imgLeft and imgRight.
     */
    private fun handleImgRightClick() {
        model.goNext.execute()
        model.previousBtnEnabled.value = true
        model.nextBtnEnabled.value = false
    }

    /**
     * Mirrors the right-arrow handler: after stepping back, only the right arrow stays enabled.
     */
    private fun handleImgLeftClick() {
        model.goPrevious.execute()
        model.previousBtnEnabled.value = false
        model.nextBtnEnabled.value = true
    }

    private fun handleSpPeriodsItemSelected() {
        // The cast holds because every spinner item is built from an eChartPeriod key in onCreate.
        val period = (spPeriods.selectedItem as SpinnerItem<eChartPeriod>).value
        consumptionTrendFragment?.switchPeriod(period)
        // Only the arrows' accessibility descriptions change per period; any other period leaves
        // them as they were.
        when (period) {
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

    /**
     * Called both from the viewMode collector and from register. It passes true for Currency and
     * false for every other mode.
     */
    internal fun handleSwitch(viewMode: eViewMode) {
        consumptionTrendFragment?.switchMode(viewMode == eViewMode.Currency)
    }

    /**
     * When no settings are stored for the current gateway, defaults of Euro and Smc are used, so
     * the label shows the Euro symbol if CurrencyHelper has one.
     */
    private fun handleSwitchClick(editingEuro: Boolean) {
        var consumptionSettings = database.consumptionSettingsRealm[appState.currentGatewayId]

        if (consumptionSettings == null) {
            consumptionSettings = ConsumptionSettings()
            consumptionSettings.currency = eCurrency.Euro
            consumptionSettings.gasEnergyUnit = eGasEnergyUnit.Smc
        }

        consumptionTrendFragment?.switchMode(editingEuro)
        trendSwitchFragment?.setEditingEuro(editingEuro)
        trendSwitchFragment?.setCurrencyLabel(CurrencyHelper.getCurrencySymbol(consumptionSettings.currency) ?: "")
    }

    val txtPeriod: TextView
        get() = binding.txtPeriod

    private val lytTrendSwitch: ViewGroup
        get() = binding.lytTrendSwitch

    private val lytSolarUnit: ViewGroup
        get() = findViewById(R.id.lytSolarUnit)

    private val spPeriods: Spinner
        get() = binding.spPeriods

    val imgRight: ImageView
        get() = binding.imgRight

    val imgLeft: ImageView
        get() = binding.imgLeft

    /**
     * Registering immediately pushes the current mode to the trend fragment; viewMode.value!!
     * throws if the model holds no mode yet.
     */
    override fun register(fragment: ISwitchListener) {
        mStackBarFragments.add(fragment)
        handleSwitch(model.viewMode.value!!)
    }

    override fun unregister(fragment: ISwitchListener) {
        mStackBarFragments.remove(fragment)
    }

    /**
     * Turning currency off always applies. Turning it on applies at once when the model allows it.
     * Otherwise the settings screen opens, and on its result the model is refreshed and currency
     * mode is applied only if it is now allowed.
     */
    override fun onClick(isCurrency: Boolean, switchTag: String) {
        if (!isCurrency) {
            manageSwitchAndPreference(false)
        } else {
            if (model.canSwitchToCurrencyView.value!!) {
                manageSwitchAndPreference(true)
            } else {
                val intent = Intent(this, ConsumptionSettingsActivity::class.java)

                this.myStartActivityForResult(intent) { _, _, _ ->
                    model.refresh()
                    if (model.canSwitchToCurrencyView.value!!)
                        manageSwitchAndPreference(true)
                }
            }
        }
    }

    /**
     * Tutorial mode is entered on the model and passed on to the trend fragment only when that
     * fragment implements ITutorialSubject; exitTutorialMode mirrors this.
     */
    override fun enterTutorialMode() {
        model.enterTutorialMode()

        (consumptionTrendFragment as? ITutorialSubject)?.enterTutorialMode()
    }

    override fun exitTutorialMode() {
        model.exitTutorialMode()

        (consumptionTrendFragment as? ITutorialSubject)?.exitTutorialMode()
    }

    /**
     * Builds screen points for the tutorial overlay, each one a corner of a control. For example,
     * a label at (40, 200) with height 30 gives TrendsLabel (40, 230), its bottom-left corner. The
     * left arrow uses its bottom-right corner, and the switch and spinner pairs use bottom-left
     * and top-right.
     */
    override fun pois(): Map<ePoi, Coords> {
        val result = mutableMapOf<ePoi, Coords>()
        // One array is reused, and each getLocationOnScreen call overwrites both entries before
        // they are read.
        val loc = intArrayOf(0, 0)

        txtPeriod.getLocationOnScreen(loc)
        result[ePoi.TrendsLabel] = Coords(loc[0], loc[1] + txtPeriod.height)

        imgLeft.getLocationOnScreen(loc)
        result[ePoi.TrendsLeftArrow] = Coords(loc[0] + imgLeft.width, loc[1] + imgLeft.height)

        imgRight.getLocationOnScreen(loc)
        result[ePoi.TrendsRightArrow] = Coords(loc[0], loc[1] + imgRight.height)

        lytTrendSwitch.getLocationOnScreen(loc)
        result[ePoi.TrendsSwitchStart] = Coords(loc[0], loc[1] + lytTrendSwitch.height)
        result[ePoi.TrendsSwitchEnd] = Coords(loc[0] + lytTrendSwitch.width, loc[1])

        spPeriods.getLocationOnScreen(loc)
        result[ePoi.TrendsSpinnerStart] = Coords(loc[0], loc[1] + spPeriods.height)
        result[ePoi.TrendsSpinnerEnd] = Coords(loc[0] + spPeriods.width, loc[1])

        val fragment = consumptionTrendFragment
        // Points from the trend fragment are merged last, so any key it returns replaces the
        // activity's own value.
        if (fragment !is ITutorialSubject) return result

        for (el in fragment.pois()) result[el.key] = el.value
        return result
    }

    // Waits until the trend switch has been placed on screen
    override suspend fun awaitReady() {
        // The quick check skips registering a listener when the switch already has a position.
        val listener = LayoutListener(this)
        if (listener.isReady()) return

        lytTrendSwitch.viewTreeObserver.addOnGlobalLayoutListener(listener)
        // finally removes the listener whether the wait completes or the coroutine is cancelled.
        try {
            listener.task.await()
        } finally {
            lytTrendSwitch.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }

    /**
     * Completes its task on a global layout pass in which the trend switch has a non-zero screen
     * position on both axes.
     */
    private class LayoutListener(
            private val activity: WheConsumptionDetailsActivity
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        private val mTcs = TaskCompletionSource<Int>()

        override fun onGlobalLayout() {
            if (isReady()) mTcs.trySetResult(0)
        }

        fun isReady(): Boolean {
            val loc = intArrayOf(0, 0)
            activity.lytTrendSwitch.getLocationOnScreen(loc)
            // Ready means both screen coordinates are non-zero, so a switch reported at (0, 120)
            // still counts as not placed.
            return (loc[0] != 0) && (loc[1] != 0)
        }

        val task: Deferred<Int> get() = mTcs.task
    }
}
