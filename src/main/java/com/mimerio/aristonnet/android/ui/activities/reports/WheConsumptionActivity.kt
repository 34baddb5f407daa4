/*
 * Builds the water-heater consumption screen: a paged donut overview with an energy/currency
 * switch and a period spinner, plus cards for demand response, time of use, peak management and
 * self-consumption. WheConsumptionViewModel holds the state. standardInit starts collectors on its
 * flows in lifecycleScope, and these drive card visibility and status text, while clicks and
 * switch events call back into the model. Fragments register as switch or spinner listeners, and
 * the activity pushes the current view mode or selected period to all of them on each registration
 * and change. onStart fetches data and starts listening to database events, and onStop stops that
 * listening.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import android.content.Intent
import com.mimerio.aristonnet.android.helper.ActivityHelper.myStartActivityForResult
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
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
import com.mimerio.aristonnet.android.ui.activities.demand_response.ActiveDemandResponseActivity
import com.mimerio.aristonnet.android.ui.activities.demand_response.DemandResponseActivity
import com.mimerio.aristonnet.android.ui.activities.peak_management.PeakManagementDefaultActivity
import com.mimerio.aristonnet.android.ui.activities.peak_management.PeakManagementMainActivity
import com.mimerio.aristonnet.android.ui.activities.self_consumption.SelfConsumptionActivity
import com.mimerio.aristonnet.android.ui.activities.self_consumption.SelfConsumptionInfoActivity
import com.mimerio.aristonnet.android.ui.fragment.ConsumptionDonutFragment
import com.mimerio.aristonnet.android.ui.fragment.SwitchFragment
import com.mimerio.aristonnet.android.ui.fragment.setWheFooterVisibility
import com.mimerio.aristonnet.android.ui.fragment.updateFooter
import com.mimerio.aristonnet.android.ui.fragment.consumption.WheConsumptionTrendFragment
import com.mimerio.aristonnet.android.ui.reports.ISpinnerListener
import com.mimerio.aristonnet.android.ui.reports.ISpinnerObserver
import com.mimerio.aristonnet.android.ui.reports.ISwitchListener
import com.mimerio.aristonnet.android.ui.reports.ISwitchObserver
import com.mimerio.aristonnet.android.ui.time_of_use.SetupTimeOfUseActivity
import com.mimerio.aristonnet.android.ui.time_of_use.TimeOfUseOnlineActivity
import com.mimerio.aristonnet.data.local.models.ConsumptionSettings
import com.mimerio.aristonnet.data.local.models.DonutData
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eCurrency
import com.mimerio.aristonnet.data.local.models.eDemandResponseKind
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eEnergyAccountPeriod
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eHemTouState
import com.mimerio.aristonnet.data.local.models.eOptStatus
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eViewMode
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.helpers.CurrencyHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.presentation.WheConsumptionViewModel

import java.time.format.DateTimeFormatter

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.datetime.toJavaLocalDateTime

/**
 * Receives switch clicks through SwitchFragment.IEventHandler.onClick and lets fragments subscribe
 * through ISwitchObserver and ISpinnerObserver, so one activity fans out view mode and period
 * changes to every registered page.
 */
class WheConsumptionActivity: ActivityWithDrawerStateBase<ConsumptionActivity.MyState>
    (ConsumptionActivity.MyState::class), SwitchFragment.IEventHandler, ISwitchObserver, ISpinnerObserver
{
    // Built in the property initializer, so each activity instance gets a fresh model; its flows
    // are only observed after standardInit launches the collectors.
    val mModel = WheConsumptionViewModel(false)

    private lateinit var binding: ConsumptionActivityBinding
    // The same tag is used to add the switch fragment, to find it again in overSwitchFragment and
    // to accept events in onClick; switches with any other tag are ignored there.
    private val kDonutSwitch = "donutSwitch"
    // Sets, so registering the same fragment twice keeps one entry; notification order is not
    // defined.
    private val mSwitchListeners = HashSet<ISwitchListener>()
    private val mSpinnerListeners = HashSet<ISpinnerListener>()

    // Reads the plant from the database on every access; a missing plant for the current gateway
    // gives false.
    private val isGswh: Boolean
        get() {
            val plant = database.whePlantRealm.get(appState.currentGatewayId)
            return plant?.wheModelType == eWheModel.Gswh
        }

    override val screenName: String get() {
        return screenClassName.wheConsumptions
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view is set before super.onCreate, so the binding and its views already
        // exist while the base class runs its onCreate.
        binding = DataBindingUtil.setContentView(this, R.layout.consumption_activity)
        super.onCreate(savedInstanceState)
        setToolbarWithDrawer()
        val pageTitle = getString(R.string.consumptionsPageTitle)
        setAndShowToolbarTitle(pageTitle)
        standardInit()
    }

    private fun standardInit() {
        // add the overview switch in order to choose the mode.
        if (!state.runOnce && isGswh) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(lytOverviewSwitch.id, SwitchFragment.newInstance(false), kDonutSwitch)
            transaction.commit()
            state.runOnce = true
        }

        binding.btnConsumptionDetails.setOnClickListener {
            WheConsumptionTrendActivity.startMe(this, false, false)
        }

        binding.btnEnergyTips.setOnClickListener {
            ConsumptionTipsActivity.startMe(this)
        }

        // For the Whe product the energy-saving card is hidden; otherwise its button is shown and
        // opens the proactive saving screen. The HEM description is hidden in both cases.
        if(appState.productType == eProductType.Whe) {
            binding.cardEnergySaving.visibleOrGone(false)
            binding.hemDescription.visibleOrGone(false)
        } else {
            binding.btnEnergySaving.setOnClickListener {
                ConsumptionProactiveSavingActivity.startMe(this)
            }
            binding.btnEnergySaving.visibleOrGone(true)
            binding.hemDescription.visibleOrGone(false)
        }

        // Each collector lives as long as lifecycleScope, so it keeps running after onStop;
        // collectLatest drops the handling of a value when a newer one arrives.
        lifecycleScope.launch {
            mModel.donutViewMode.mutableFlow.collectLatest { updateViewMode(it) }
        }
        lifecycleScope.launch {
            mModel.isDemandResponseSupported.mutableFlow.collectLatest { updateCardDemandResponseVisibility(it) }
        }
        lifecycleScope.launch {
            mModel.matrixDemandResponse.mutableFlow.collectLatest { updateDemandResponseStatus(it) }
        }

        // The time-of-use, peak management and self-consumption flows are only collected for the
        // Whe product, so for other products these cards get no updates from here.
        if(appState.productType == eProductType.Whe) {
            lifecycleScope.launch {
                mModel.hemTouState.mutableFlow.collectLatest { updateTouState(it) }
            }
            lifecycleScope.launch {
                mModel.hemPeakMgmtAndSelfConsSupported.mutableFlow.collectLatest { ConsumptionCardsCollector(this@WheConsumptionActivity, it) }
            }
            lifecycleScope.launch {
                mModel.hemSelfConEnabled.mutableFlow.collectLatest { SelfConsumptionStateCollector(this@WheConsumptionActivity, it) }
            }
            lifecycleScope.launch {
                mModel.hemPeakMgmtEnabled.mutableFlow.collectLatest { updatePeakManagementState(it) }
            }
        }

        cardDemandResponse.setOnClickListener {
            wheConsumptionActivityClick()
        }

        mModel.refresh()

        // ProducedSolar gets no donut page, and each remaining energy becomes one page. The list
        // is read once, so a later change to energies does not rebuild the adapter.
        val list = mModel.energies.value.filter { it != eEnergy.ProducedSolar }
        overviewPager.adapter = ConsumptionDonutFragment.PagerAdapter(supportFragmentManager, list, this)

        // Each page change pushes the current donut view mode back into the switch.
        overviewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                handleDonutPagerClick()
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
        tabDonutLayout.tabMode = TabLayout.MODE_FIXED
        // The tab strip shows only with two or more tabs; with one page or none it is gone.
        tabDonutLayout.visibleOrGone(tabDonutLayout.tabCount > 1)

        // The settings icon and the overview switch start hidden and are shown only for a Gswh
        // plant, matching the case in which the switch fragment was added above.
        binding.toolbar.icoToolbarSettings.visibility = View.GONE
        lytOverviewSwitch.visibleOrGone(false)
        val plant = database.whePlantRealm.get(appState.currentGatewayId)
        if (plant?.wheModelType == eWheModel.Gswh) {
            binding.toolbar.icoToolbarSettings.visibleOrGone(true)
            lytOverviewSwitch.visibleOrGone(true)
            binding.toolbar.icoToolbarSettings.setOnClickListener {
                ConsumptionSettingsActivity.startMe(this)
            }
        }
        try {
            for (i in 0 until tabDonutLayout.tabCount) {
                tabDonutLayout.getTabAt(i)
            }
        } catch (t: Exception) {
            LoggerUtils.error("WheConsumptionActivity", "Exception in standardInit: ${t.message}")
        }

        // The disclaimer is shown on every creation until the stored preference says never again;
        // its message carries a month name and year taken from the consumption data of the current
        // energies.
        if (!database.preferenceRealm.getDefault().neverShowMeteringDisclaimer) {
            FragmentActivityBase.messageBox.showDisclaimer(this, getString(R.string.consumptionDisclaimerTitle),
                formatMe(getString(R.string.msgMeteringDisclaimer), ConsumptionTrendExcel(this)
                    .getDateForMsgDisclaimerWhe(mModel.energies.value).toJavaLocalDateTime().format(
                        DateTimeFormatter.ofPattern("MMMM y"))),
                getString(R.string.close), getString(R.string.dontShowAgain),
                {
                    // This callback comes after the dontShowAgain label; it reloads the default
                    // preference, sets the flag and writes it back, so later screens skip the
                    // disclaimer.
                    val preference = database.preferenceRealm.getDefault()
                    preference.neverShowMeteringDisclaimer = true
                    database.preferenceRealm.addOrUpdate(preference)
                })
        }

        // Clearing first replaces any earlier listener, so a period change reaches
        // notifySpinnerListeners once, not through two listeners.
        this.spPeriods.onItemSelectedListener = null
        this.spPeriods.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                handleSpPeriodsItemSelected()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    // Logging runs in its own coroutine and navigation does not wait for it. A support value of 0
    // opens the default screen, while null or any other value opens the main one: 0 gives
    // PeakManagementDefaultActivity and 2 gives PeakManagementMainActivity.
    internal fun cardPeakManagementClick(){
        lifecycleScope.launch {
            logPeakOptIn()
        }
        if(mModel.hemPeakMgmtAndSelfConsSupported.value != null && mModel.hemPeakMgmtAndSelfConsSupported.value == 0) {
            PeakManagementDefaultActivity.startMe(this)
        }else{
            PeakManagementMainActivity.startMe(this)
        }
    }

    // Same rule as for peak management: support value 0 opens the info screen, and null or any
    // other value opens SelfConsumptionActivity.
    internal fun cardSelfConsumptionClick(){
        lifecycleScope.launch {
            logSelfConsumptionOptIn()
        }
        if(mModel.hemPeakMgmtAndSelfConsSupported.value != null && mModel.hemPeakMgmtAndSelfConsSupported.value == 0){
            SelfConsumptionInfoActivity.startMe(this)
        }else {
            SelfConsumptionActivity.startMe(this)
        }
    }

    // Only DisableNeverConfigured leads to setup; every other state, null included, opens the
    // online time-of-use screen.
    internal fun cardTouClick(){
        if(mModel.hemTouState.value == eHemTouState.DisableNeverConfigured) {
            SetupTimeOfUseActivity.startMe(this)
        }else{
            TimeOfUseOnlineActivity.startMe(this)
        }
    }

    // A missing plant falls back to a new WhePlant, so the branch then follows its default demand
    // response kind. For SmartPlug or DrV2, the pair (false, Rejected) opens
    // ActiveDemandResponseActivity, while (false, Accepted-like statuses not listed), (true,
    // anything) or a null pair open DemandResponseActivity. For other kinds only first == true
    // opens DemandResponseActivity, and null or false opens ActiveDemandResponseActivity.
    private fun wheConsumptionActivityClick() {
        val currentWhePlant = database.whePlantRealm.get(appState.currentGatewayId) ?: WhePlant()
        if(currentWhePlant.demandResponseType == eDemandResponseKind.SmartPlug || currentWhePlant.demandResponseType == eDemandResponseKind.DrV2) {
            if ((mModel.matrixDemandResponse.value != null && mModel.matrixDemandResponse.value?.first == false) &&
                (mModel.matrixDemandResponse.value?.second == eOptStatus.ConsentNotFound || mModel.matrixDemandResponse.value?.second == eOptStatus.InvalidGatewayId ||
                        mModel.matrixDemandResponse.value?.second == eOptStatus.Rejected)) {
                ActiveDemandResponseActivity.startMe(this)
            } else {
                DemandResponseActivity.startMe(this)
            }
        }else if((mModel.matrixDemandResponse.value != null && mModel.matrixDemandResponse.value?.first == true)) {
            DemandResponseActivity.startMe(this)
        }else{
            ActiveDemandResponseActivity.startMe(this)
        }
    }

    private fun handleDonutPagerClick() {
        updateSwitch(mModel.donutViewMode.value == eViewMode.Currency, kDonutSwitch)
    }

    // The trend fragment follows the stacked bar view mode, and every other listener follows the
    // donut view mode, so the two charts can show different units.
    internal fun notifySwitchListeners() {
        for (listener in mSwitchListeners) {
            when(listener){
                is WheConsumptionTrendFragment -> {
                    listener.setViewMode(mModel.stackBarViewMode.value)
                }
                else -> {
                    listener.setViewMode(mModel.donutViewMode.value)
                }
            }
        }
    }

    /**
     * Shows or hides the donut total and its unit together.
     */
    fun setVisibleDonut(visible: Boolean) {
        txtDonutValue.visibleOrGone(visible)
        // The first access to txtDonutUnit inserts the unit view into the layout, so hiding it
        // before any value is shown still creates it.
        txtDonutUnit.visibleOrGone(visible)
    }

    /**
     * The self-consumption and peak management footer of the donut pages shows only when the
     * plant reports support above zero. Only pages whose view exists are reached; each page passes
     * its own value again when its view is created.
     */
    suspend fun setNotificationAreaVisible(hemPeakMgmtAndSelfConsSupported: Int?) {
        for (fragment in supportFragmentManager.fragments.filterIsInstance<ConsumptionDonutFragment>().filter { it.view != null }) {
            fragment.setWheFooterVisibility(hemPeakMgmtAndSelfConsSupported)
        }
    }

    /**
     * Passes the self-consumption donut to the footers of the donut pages whose view exists (each
     * page passes its own again when its view is created); nothing changes while the plant does
     * not support it.
     */
    fun setSCData(supported: Boolean, data: DonutData) {
        if (!supported) return
        for (fragment in supportFragmentManager.fragments.filterIsInstance<ConsumptionDonutFragment>().filter { it.view != null }) {
            fragment.updateFooter(data)
        }
    }

    private fun handleSpPeriodsItemSelected() {
        notifySpinnerListeners()
    }

    // Defaults are only used in memory when no settings are stored for the gateway; nothing is
    // saved. Without an attached switch fragment under switchTag nothing changes, not even the
    // model's donut view mode.
    private fun updateSwitch(isCurrency: Boolean, switchTag: String) {
        var consumptionSettings = database.consumptionSettingsRealm.get(appState.currentGatewayId)
        if (consumptionSettings == null) {
            consumptionSettings = ConsumptionSettings()
            consumptionSettings.currency = eCurrency.Euro        // defaults
            consumptionSettings.gasEnergyUnit = eGasEnergyUnit.Smc
        }

        val viewMode = if (isCurrency) eViewMode.Currency else eViewMode.Energy
        if (overSwitchFragment?.tag == switchTag) {
            overSwitchFragment?.setEditingEuro(isCurrency)
            // A null symbol from CurrencyHelper shows as "--".
            overSwitchFragment?.setCurrencyLabel(
                CurrencyHelper.getCurrencySymbol(consumptionSettings.currency) ?: "--"
            )
            // Setting the value feeds the donutViewMode collector started in standardInit, which
            // calls updateViewMode.
            mModel.donutViewMode.value = viewMode
        }
    }

    override fun onClick(isCurrency: Boolean, switchTag: String) {
        // Asking for currency while the model says it cannot be shown opens the settings screen
        // first. Whatever that screen returns, the model is refreshed, and the donut switches to
        // currency only if it is now allowed and the event came from the donut switch.
        if (isCurrency && mModel.canSwitchToCurrencyView.value == false) {
            val intent = Intent(this, ConsumptionSettingsActivity::class.java)
            this.myStartActivityForResult(intent) { _, _, _ ->
                mModel.refresh()
                if (mModel.canSwitchToCurrencyView.value && switchTag == kDonutSwitch) {
                    mModel.switchDonutMode.execute(eViewMode.Currency)
                }
            }
        } else {
            // Energy, or currency when already allowed, goes straight to the model, but only for
            // the donut switch tag.
            val viewMode = if (isCurrency) eViewMode.Currency else eViewMode.Energy
            if (switchTag == kDonutSwitch) mModel.switchDonutMode.execute(viewMode)
        }
    }

    override fun onStart() {
        super.onStart()
        // Data is fetched on every start, and database events are only listened to between onStart
        // and onStop.
        mModel.fetchDataAsync()
        mModel.startListeningDbEvents()
        // The switch is synced only while the donut card is visible; a hidden card leaves it as it
        // was.
        if (cardDonut.visibility == View.VISIBLE) {
            updateSwitch(mModel.donutViewMode.value == eViewMode.Currency, kDonutSwitch)
        }
    }

    override fun onStop() {
        super.onStop()
        mModel.stopListeningDbEvents()
    }

    override fun register(fragment: ISwitchListener) {
        mSwitchListeners.add(fragment)
        // Every listener is notified, not only the new one, so each registration re-sends the
        // current mode to all pages.
        notifySwitchListeners()
    }

    override fun unregister(fragment: ISwitchListener) {
        mSwitchListeners.remove(fragment)
    }

    override fun register(fragment: ISpinnerListener) {
        mSpinnerListeners.add(fragment)
        // This runs right away, so the spinner must already hold a selected SpinnerItem when a
        // fragment registers.
        notifySpinnerListeners()
    }

    override fun unregister(fragment: ISpinnerListener) {
        mSpinnerListeners.remove(fragment)
    }

    private fun notifySpinnerListeners() {
        val obj = spPeriods.selectedItem
        // The selected item is cast to SpinnerItem of eEnergyAccountPeriod; each listener then
        // gets the same period value.
        val period = (obj as SpinnerItem<eEnergyAccountPeriod>).value
        for (listener in mSpinnerListeners) {
            listener.setEnergyPeriod(period)
        }
    }


    override val checkBlockingErrorsOnStart: Boolean get() = false

    class MyState {
        var runOnce: Boolean = false
    }


    // These accessors read through the binding on each call, so they are valid only after onCreate
    // has set it; most point into the included overview card layout.
    private val lytOverviewSwitch :ViewGroup
        get(){ return binding.lytConsumptionOverviewCard.lytOverviewSwitch}
    private val overviewPager :ViewPager
        get(){ return binding.lytConsumptionOverviewCard.overviewPager}
    // This is null when no fragment with the kDonutSwitch tag is attached, as when standardInit
    // skipped it for a plant that is not Gswh.
    private val overSwitchFragment: SwitchFragment? get() {
        return supportFragmentManager.findFragmentByTag(kDonutSwitch) as? SwitchFragment?
    }
    val txtDonutTitle :TextView
        get(){ return binding.lytConsumptionOverviewCard.txtDonutTitle}
    val spPeriods :Spinner
        get(){ return binding.lytConsumptionOverviewCard.spPeriods}
    val txtBoilerElectricity :TextView
        get(){ return binding.txtBoilerElectricity}
    // The donut total shows in the boiler electricity text; the layout has no unit text, so one is
    // added after it on first use.
    val txtDonutValue :TextView
        get(){ return binding.txtBoilerElectricity}
    // The view is created on first access and lazy keeps it to one instance, so it is inserted
    // right after the boiler electricity text only once, aligned to the end of its parent.
    val txtDonutUnit :TextView by lazy {
        TextView(this).also {
            val parent = txtBoilerElectricity.parent as ViewGroup
            parent.addView(it, parent.indexOfChild(txtBoilerElectricity) + 1,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END))
        }
    }
    val lytSpacer :ViewGroup
        get(){ return binding.lytConsumptionOverviewCard.lytSpacer}
    private val cardDonut: CardView
        get(){ return binding.cardDonut}
    private val tabDonutLayout: TabLayout
        get(){ return binding.lytConsumptionOverviewCard.tabDonutLayout}
    // Internal, so collectors and status updaters in the same module can reach the cards and their
    // status texts.
    internal val cardDemandResponse: CardView
        get(){ return binding.cardDemandResponse }
    internal val cardPeakManagement: CardView
        get(){ return binding.cardPeakManagement }
    internal val cardSelfConsumption: CardView
        get(){ return binding.cardSelfConsumption }
    internal val cardTou: CardView
        get(){ return binding.cardTou }
    internal val tvDemandResponseStatus :TextView
        get(){ return binding.tvDemandResponseStatus}
    internal val tvTouState :TextView
        get(){ return binding.tvTouState}
    internal val tvPeakManagementState :TextView
        get(){ return binding.tvPeakManagementState}
    internal val tvSelfConsumptionState :TextView
        get(){ return binding.tvSelfConsumptionState}
    internal val hemDescriptionLyt :LinearLayout
        get(){ return binding.hemDescription}
}
