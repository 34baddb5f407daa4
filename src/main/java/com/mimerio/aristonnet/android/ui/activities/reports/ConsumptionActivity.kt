/*
 * Runs the consumption report screen, choosing between two setups by whether metering is supported
 * for the current gateway. The full setup builds a donut pager with one page per energy (solar
 * excluded), a currency/energy switch fragment and a period spinner, and wires toolbar settings,
 * tips and saving buttons. The reduced setup keeps only the tips and saving buttons.
 * ConsumptionsViewModel holds the energies and view modes; flows collected in lifecycleScope push
 * mode changes to registered switch listeners and inhibit the switch when currency view is
 * unavailable. Fragments register as switch or spinner listeners and receive the current mode or
 * period at once and again on each change.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import android.content.Context
import com.mimerio.aristonnet.android.helper.ActivityHelper.myStartActivityForResult
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ConsumptionActivityBinding
import com.mimerio.aristonnet.android.helper.ActivityHelper
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerStateBase
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.SpinnerItem
import com.mimerio.aristonnet.android.infrastracture.excel.ConsumptionTrendExcel
import com.mimerio.aristonnet.android.ui.activities.HybridModeActivity
import com.mimerio.aristonnet.android.ui.fragment.ConsumptionDonutFragment
import com.mimerio.aristonnet.android.ui.fragment.SwitchFragment
import com.mimerio.aristonnet.android.ui.fragment.consumption.ConsumptionTrendFragment
import com.mimerio.aristonnet.android.ui.reports.ISpinnerListener
import com.mimerio.aristonnet.android.ui.reports.ISpinnerObserver
import com.mimerio.aristonnet.android.ui.reports.ISwitchListener
import com.mimerio.aristonnet.android.ui.reports.ISwitchObserver
import com.mimerio.aristonnet.data.local.models.ConsumptionSettings
import com.mimerio.aristonnet.data.local.models.eCurrency
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eEnergyAccountPeriod
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eViewMode
import com.mimerio.aristonnet.helpers.CurrencyHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.presentation.consumptions.ConsumptionsViewModel
import com.mimerio.aristonnet.presentation.interfaces.IGasTypeTextProvider
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.datetime.toJavaLocalDateTime
import org.koin.core.component.inject

class ConsumptionActivity : ActivityWithDrawerStateBase<ConsumptionActivity.MyState>
    (ConsumptionActivity.MyState::class), SwitchFragment.IEventHandler, ISwitchObserver, ISpinnerObserver {

    /**
     * Per-activity state handed to the base class; runOnce records that the donut switch fragment
     * has already been added, so standardInit does not add a second one when it runs again with
     * the same state object.
     */
    class MyState {
        var runOnce = false
    }

    private val gasTypeTextProvider: IGasTypeTextProvider by inject()


    // ConsumptionActivity
    private lateinit var binding: ConsumptionActivityBinding

    private lateinit var trendExcel: ConsumptionTrendExcel

    /**
     * Container the donut switch fragment is added into, tagged kDonutSwitch.
     */
    private val lytOverviewSwitch get(): ViewGroup = binding.lytConsumptionOverviewCard.lytOverviewSwitch

    private val overviewPager get(): ViewPager = binding.lytConsumptionOverviewCard.overviewPager

    /**
     * Looked up by tag on every access, so it is null in reduced mode and before the add
     * transaction has been committed; callers use safe calls for that reason.
     */
    private val overSwitchFragment: SwitchFragment?
        get() = supportFragmentManager.findFragmentByTag(kDonutSwitch) as? SwitchFragment

    val txtDonutTitle get(): TextView = binding.lytConsumptionOverviewCard.txtDonutTitle

    private val btnReadMore get(): Button = findViewById(R.id.btnReadMore)

    val spPeriods get(): Spinner = binding.lytConsumptionOverviewCard.spPeriods

    val txtBoilerElectricity get(): TextView = binding.txtBoilerElectricity

    // The donut total shows in the boiler electricity text; the layout has no unit text, so one is
    // added after it on first use.
    val txtDonutValue get(): TextView = binding.txtBoilerElectricity

    /**
     * Created on first access, for example by setVisibleDonut, and inserted directly after
     * txtBoilerElectricity in the same parent; the FrameLayout params with Gravity.END place it at
     * the end edge.
     */
    val txtDonutUnit: TextView by lazy {
        TextView(this).also {
            val parent = txtBoilerElectricity.parent as ViewGroup
            parent.addView(it, parent.indexOfChild(txtBoilerElectricity) + 1,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END))
        }
    }

    val lytSpacer get(): ViewGroup = binding.lytConsumptionOverviewCard.lytSpacer

    private val cardDonut get(): CardView = binding.cardDonut

    private val tabDonutLayout get(): TabLayout = binding.lytConsumptionOverviewCard.tabDonutLayout

    /**
     * Built directly rather than injected, so each activity instance gets its own model.
     */
    val mModel = ConsumptionsViewModel()

    /**
     * Sets, so registering the same fragment twice keeps one entry and it is notified once.
     */
    private var mSwitchListeners: HashSet<ISwitchListener> = HashSet()

    private var mSpinnerListeners = HashSet<ISpinnerListener>()

    companion object {
        private const val kDonutSwitch = "donutSwitch"

        // CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task and drops activities
        // above it instead of stacking a second copy.
        fun startMe(context: Context) {
            val startMe = Intent(context, ConsumptionActivity::class.java)
            startMe.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

            context.startActivity(startMe)
        }
    }

    override val screenName: String
        get() {
            return screenClassName.consumption
        }


    /////////////////////////////////////////////////////////////////////////////////////
    // override base class methods
    /////////////////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is assigned before super.onCreate, so the view getters built on it are
        // usable from then on.
        binding = DataBindingUtil.setContentView(this, R.layout.consumption_activity)
        super.onCreate(savedInstanceState)

        trendExcel = ConsumptionTrendExcel(this)
        setToolbarWithDrawer()

        setAndShowToolbarTitle(getString(R.string.consumptionsPageTitle))

        // Metering support for the current gateway decides between the full donut screen and the
        // reduced screen.
        if (plantService.isMeteringSupported(appState.currentGatewayId)) {
            standardInit()
        } else {
            reducedInit()
        }

        // The footer is hidden in both setups; the safe call covers layouts without it.
        findViewById<LinearLayout>(R.id.lytFooterLayout)?.visibleOrGone(false)
    }

    /**
     * Hides the donut card, the toolbar settings icon and the details button. Because the card is
     * GONE, onStart also skips updateSwitch in this mode.
     */
    private fun reducedInit() {
        cardDonut.visibility = View.GONE
        binding.toolbar.icoToolbarSettings.visibility = View.GONE
        binding.btnConsumptionDetails.visibleOrGone(false)

        binding.btnEnergyTips.setOnClickListener {
            ConsumptionTipsActivity.startMe(this)
        }
        binding.btnEnergySaving.setOnClickListener {
            ConsumptionProactiveSavingActivity.startMe(this)
        }
        mModel.refresh()
    }

    private fun standardInit() {
        if (!state.runOnce) {
            supportFragmentManager.beginTransaction().apply {
                add(lytOverviewSwitch.id, SwitchFragment.newInstance(false), kDonutSwitch)
                commit()
            }
            state.runOnce = true
        }
        binding.btnConsumptionDetails.setOnClickListener {
            ConsumptionTrendActivity.startMe(this)
        }
        binding.lytEnergyTips.setOnClickListener {
            ConsumptionTipsActivity.startMe(this)
        }
        // Whe products lose the tips entry; every other product type gets the proactive saving
        // button shown and wired.
        if (appState.productType == eProductType.Whe) {
            binding.lytEnergyTips.visibleOrGone(false)
        }
        else {
            binding.btnEnergySaving.setOnClickListener {
                ConsumptionProactiveSavingActivity.startMe(this)
            }
            binding.btnEnergySaving.visibleOrGone(true)
        }

        // Each donutViewMode emission re-pushes modes to all switch listeners; these collectors
        // are cancelled with the activity lifecycle.
        lifecycleScope.launch {
            mModel.donutViewMode.mutableFlow.collectLatest {
                notifySwitchListeners()
            }
        }
        lifecycleScope.launch {
            mModel.canSwitchToCurrencyView.mutableFlow.collectLatest {
                handleSwitchInhibite(it)
            }
        }
        // Local flag so repeated true emissions do not stack message boxes; it is cleared only in
        // the dismiss callback, after the model is told the expiration message was closed.
        var showingExpCustomLog = false
        lifecycleScope.launch {
            mModel.showExpCustomLog.mutableFlow.collectLatest {
                if (it && !showingExpCustomLog) {
                    showingExpCustomLog = true
                    FragmentActivityBase.messageBox.showInfo(
                        this@ConsumptionActivity,
                        getString(R.string.customLogConsumptionMessage),
                        getString(R.string.warning),
                        getString(R.string.ok)
                    ) {
                        mModel.customLogExpirationClosed.execute()
                        showingExpCustomLog = false
                    }
                }
            }
        }
        mModel.refresh()

        // donut fragment
        overviewPager.apply {
            // Pages come from a snapshot of energies taken here with ProducedSolar removed.
            // updateSwitch indexes the same filtered list by currentItem, so both places must
            // filter alike. Example: energies [ConsumedGas, ProducedSolar, ConsumedElectricity]
            // give pages [ConsumedGas, ConsumedElectricity], and page 1 maps to
            // ConsumedElectricity.
            adapter = ConsumptionDonutFragment.PagerAdapter(
                supportFragmentManager, mModel.energies.value.filter { it != eEnergy.ProducedSolar },
                this@ConsumptionActivity
            )
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    // A page change keeps the current view mode but refreshes the switch labels
                    // for the newly shown energy.
                    handleDonutPagerClick()
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }
            })
        }
        tabDonutLayout.tabMode = TabLayout.MODE_FIXED

        binding.toolbar.icoToolbarSettings.visibility = View.VISIBLE
        binding.toolbar.icoToolbarSettings.setOnClickListener {
            // A null feature record counts as non-hybrid and opens the consumption settings.
            val plantFeatures = database.plantFeaturesRealm.get(appState.currentGatewayId)
            if (plantFeatures?.isHybridSystem == true) {
                HybridModeActivity.startMe(this)
            } else {
                ConsumptionSettingsActivity.startMe(this)
            }
        }

        try {
            // Each tab gets "Tab" plus its energy label as content description; a title that
            // matches no energy adds an empty label. Any exception is logged and swallowed so the
            // rest of the setup still runs.
            for (index in 0 until tabDonutLayout.tabCount) {
                val tab = tabDonutLayout.getTabAt(index)
                tab?.contentDescription =
                    getString(R.string.tab) + " " + eEnergyToContentDescription(tab?.text.toString())
            }
        }
        catch (ex: Exception) {
            LoggerUtils.error(
                "ConsumptionActivity",
                "Exception in standardInit: ${ex.message}"
            )
        }

        // Shown on every full setup until the user picks "don't show again"; the date from
        // trendExcel is formatted as full month name and year.
        if (!database.preferenceRealm.getDefault().neverShowMeteringDisclaimer) {
            FragmentActivityBase.messageBox.showDisclaimer(
                this, getString(R.string.consumptionDisclaimerTitle),
                formatMe(
                    getString(R.string.msgMeteringDisclaimer),
                    trendExcel.getDateForMsgDisclaimerHea(mModel.energies.value).toJavaLocalDateTime().format(
                        DateTimeFormatter.ofPattern("MMMM y")
                    )
                ),
                getString(R.string.close),
                getString(R.string.dontShowAgain),
                {
                    // Reads the default preference again, sets the flag and saves it, so the
                    // disclaimer is skipped from then on.
                    val preference = database.preferenceRealm.getDefault()
                    preference.neverShowMeteringDisclaimer = true
                    database.preferenceRealm.addOrUpdate(preference)
                },
            )
        }

        // The old listener is cleared before the new one is set; each selection forwards the
        // period to all spinner listeners.
        spPeriods.onItemSelectedListener = null
        spPeriods.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                handleSpPeriodsItemSelected()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    /**
     * Known titles map back to the same resource string they were compared with, so the effect is
     * to keep recognised energy titles and turn any other text into an empty string.
     */
    private fun eEnergyToContentDescription(title: String): String {
        return if (title == getString(R.string.energy_consumedGasUpper))
            eEnergyToContentDescription(eEnergy.ConsumedGas)
        else if (title == getString(R.string.energy_consumedElectricityUpper)) {
            eEnergyToContentDescription(eEnergy.ConsumedElectricity)
        }
        else if (title == getString(R.string.energy_producedSolarUpper)) {
            eEnergyToContentDescription(eEnergy.ProducedSolar)
        }
        else if(title == getString(R.string.energy_vmcUpper)) {
            eEnergyToContentDescription(eEnergy.VmcElectricity)
        } else {
            ""
        }
    }

    /**
     * Energies outside the four listed ones give an empty string.
     */
    private fun eEnergyToContentDescription(energy: eEnergy): String {
        when (energy) {
            eEnergy.ConsumedElectricity -> return getString(R.string.energy_consumedElectricityUpper)
            eEnergy.ConsumedGas -> return getString(R.string.energy_consumedGasUpper)
            eEnergy.ProducedSolar -> return getString(R.string.energy_producedSolarUpper)
            eEnergy.VmcElectricity -> return getString(R.string.energy_vmcUpper)
            else -> return ""
        }
    }

    private fun handleDonutPagerClick() {
        updateSwitch(mModel.donutViewMode.value == eViewMode.Currency, kDonutSwitch)
    }

    /**
     * ConsumptionTrendFragment listeners follow the stack bar mode; every other listener follows
     * the donut mode.
     */
    internal fun notifySwitchListeners() {
        for (it in mSwitchListeners)
            if (it is ConsumptionTrendFragment)
                it.setViewMode(mModel.stackBarViewMode.value)
            else
                it.setViewMode(mModel.donutViewMode.value)
    }

    /**
     * Shows or hides the donut total and its unit together.
     */
    fun setVisibleDonut(visible: Boolean) {
        txtDonutValue.visibleOrGone(visible)
        txtDonutUnit.visibleOrGone(visible)
    }

    /**
     * The argument says whether currency view is allowed, so true un-inhibits the switch and false
     * inhibits it; nothing happens when the fragment is absent.
     */
    internal fun handleSwitchInhibite(value: Boolean) {
        overSwitchFragment?.setInhibited(!value)
    }

    private fun handleSpPeriodsItemSelected() {
        notifySpinnerListeners()
    }

    /**
     * Currency and gas unit come from plant features for hybrid systems, otherwise from stored
     * consumption settings, defaulting to Euro and Smc when none are stored. Only the fragment
     * whose tag equals switchTag is updated, and only then is the mode stored in the model.
     */
    private fun updateSwitch(isCurrency: Boolean, switchTag: String) {
        val plantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
        var consumptionSettings = database.consumptionSettingsRealm.get(appState.currentGatewayId)
        if (consumptionSettings == null) {
            consumptionSettings = ConsumptionSettings()
            consumptionSettings.currency = eCurrency.Euro
            consumptionSettings.gasEnergyUnit = eGasEnergyUnit.Smc
        }
        val currency =
            if (plantFeatures.isHybridSystem) PlantFeaturesHelper.currency(plantFeatures) else consumptionSettings.currency
        val unit = if (plantFeatures.isHybridSystem) PlantFeaturesHelper.gasEnergyUnit(
            plantFeatures
        ) else consumptionSettings.gasEnergyUnit
        val vMode = if (isCurrency) eViewMode.Currency else eViewMode.Energy
        if (overSwitchFragment?.tag == switchTag) {
            overSwitchFragment?.setEditingEuro(isCurrency)
            // A null currency falls back to Invalid, and a null symbol shows as an empty label.
            val currencyLabel = CurrencyHelper.getCurrencySymbol(currency ?: eCurrency.Invalid)
            overSwitchFragment?.setCurrencyLabel(currencyLabel ?: "")
            // Gas pages show the configured gas unit; every other energy shows kWh.
            val currentEnergy = mModel.energies.value.filter { it != eEnergy.ProducedSolar }.get(overviewPager.currentItem)
            if (currentEnergy == eEnergy.ProducedSolar) {
                overSwitchFragment!!.setEnergyLabel(gasTypeTextProvider.gasEnergyUnit(eGasEnergyUnit.kWh))
            } else if (currentEnergy == eEnergy.ConsumedGas) {
                overSwitchFragment?.setEnergyLabel(gasTypeTextProvider.gasEnergyUnit(unit))
            } else {
                overSwitchFragment?.setEnergyLabel(gasTypeTextProvider.gasEnergyUnit(eGasEnergyUnit.kWh))
            }

            mModel.donutViewMode.value = vMode
        }
    }

    /**
     * Requesting currency while it is unavailable opens the matching settings screen instead of
     * switching. On return the model is refreshed, and the donut switch moves to currency only if
     * it has become available. In every other case only the donut tag triggers a mode change;
     * other tags are ignored.
     */
    override fun onClick(isCurrency: Boolean, switchTag: String) {
        if (isCurrency && !mModel.canSwitchToCurrencyView.value) {
            val plantFeature =
                database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
            val settingActivityClass =
                if (plantFeature.isHybridSystem) HybridModeActivity::class.java else ConsumptionSettingsActivity::class.java
            this.myStartActivityForResult(Intent(this, settingActivityClass)) { _, _, _ ->
                mModel.refresh()

                if (mModel.canSwitchToCurrencyView.value && switchTag == kDonutSwitch)
                    mModel.switchDonutMode.execute(eViewMode.Currency)
            }
        } else {
            val vMode = if (isCurrency) eViewMode.Currency else eViewMode.Energy
            if (switchTag == kDonutSwitch)
                mModel.switchDonutMode.execute(vMode)
        }
    }

    override val checkBlockingErrorsOnStart: Boolean
        get() = false

    /**
     * Data fetch and database event listening start here and stop in onStop, so they are active
     * only while the screen is visible. The card visibility check limits the switch update to the
     * full setup.
     */
    override fun onStart() {
        super.onStart()

        mModel.fetchDataAsync()
        mModel.startListeningDbEvents()

        if (cardDonut.visibility == View.VISIBLE) {
            updateSwitch(mModel.donutViewMode.value == eViewMode.Currency, kDonutSwitch)
        }
    }

    override fun onStop() {
        super.onStop()

        mModel.stopListeningDbEvents()
    }

    /**
     * After adding, all switch listeners are re-notified, not only the new one, so a late
     * registrant starts with the current mode.
     */
    override fun register(fragment: ISwitchListener) {
        mSwitchListeners.add(fragment)
        notifySwitchListeners()
    }

    override fun unregister(fragment: ISwitchListener) {
        mSwitchListeners.remove(fragment)
    }

    override fun register(fragment: ISpinnerListener) {
        mSpinnerListeners.add(fragment)
        notifySpinnerListeners()
    }

    /**
     * The spinner's selected item is cast to SpinnerItem of eEnergyAccountPeriod, and every
     * registered listener receives the same period.
     */
    private fun notifySpinnerListeners() {
        val period = (spPeriods.selectedItem as SpinnerItem<eEnergyAccountPeriod>).value
        for (it in mSpinnerListeners)
            it.setEnergyPeriod(period)
    }

    override fun unregister(fragment: ISpinnerListener) {
        mSpinnerListeners.remove(fragment)
    }
}
