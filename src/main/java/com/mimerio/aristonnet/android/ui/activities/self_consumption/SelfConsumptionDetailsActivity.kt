/*
 * Shows a period-by-period chart for one energy kind, taken from the launching intent, by hosting
 * a trend fragment and a switch fragment and driving them from a StackedColumnsViewModel. onCreate
 * fills the period spinner, builds the model and collects its view-mode, label and current-data
 * flows into the views. It also adds the two fragments once per state. Spinner, arrow and switch
 * events go to the model or to the trend fragment. Turning on currency mode either saves it as the
 * user's default or, when the model reports that currency view is not possible yet, opens the
 * consumption settings screen and tries again after it returns.
 */
package com.mimerio.aristonnet.android.ui.activities.self_consumption

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SelfConsumptionDetailsActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBaseWithState
import com.mimerio.aristonnet.android.infrastracture.SpinnerItem
import com.mimerio.aristonnet.android.ui.activities.reports.ConsumptionSettingsActivity
import com.mimerio.aristonnet.android.ui.fragment.ConsumptionDonutFragment
import com.mimerio.aristonnet.android.ui.fragment.SwitchFragment
import com.mimerio.aristonnet.android.ui.fragment.consumption.SelfConsumptionTrendFragment
import com.mimerio.aristonnet.android.ui.reports.ISwitchListener
import com.mimerio.aristonnet.android.ui.reports.ISwitchObserver
import com.mimerio.aristonnet.data.local.models.ConsumptionSettings
import com.mimerio.aristonnet.data.local.models.eChartPeriod
import com.mimerio.aristonnet.data.local.models.eCurrency
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eViewMode
import com.mimerio.aristonnet.helpers.CurrencyHelper
import com.mimerio.aristonnet.presentation.consumptions.IStackedColumnsViewModelHolder
import com.mimerio.aristonnet.presentation.consumptions.StackedColumnsViewModel
import com.mimerio.aristonnet.presentation.interfaces.IGasTypeTextProvider
import com.mimerio.aristonnet.presentation.tutorials.Coords
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubject
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubjectEx
import com.mimerio.aristonnet.presentation.tutorials.ePoi
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.koin.core.component.inject

/**
 * Serves as the switch observer, switch event handler, tutorial subject and model holder for its
 * fragments; its MyState instance is reached through state.
 */
class SelfConsumptionDetailsActivity :
  FragmentActivityBaseWithState<SelfConsumptionDetailsActivity.MyState>(MyState::class),
  ISwitchObserver,
  SwitchFragment.IEventHandler,
  ITutorialSubjectEx,
  IStackedColumnsViewModelHolder {

  /**
   * Assigned in onCreate; every view getter below reads through it, so none of them may be used
   * before onCreate has run.
   */
  private lateinit var binding: SelfConsumptionDetailsActivityBinding
  /**
   * Filled only by register and unregister; being a HashSet, registering the same listener twice
   * keeps a single entry.
   */
  private val mStackBarFragments = HashSet<ISwitchListener>()

  private val gasTypeTextProvider: IGasTypeTextProvider by inject()

  // result of the consumption settings screen, opened when the currency view is not available yet
  private val consumptionSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    // Runs whatever result code the settings screen returns. refresh reloads the model so
    // canSwitchToCurrencyView reflects what was just saved; if it is still not true, the switch
    // stays in energy mode and nothing is persisted.
    model.refresh()

    if (model.canSwitchToCurrencyView.value == true) {
      manageSwitchAndPreference(true)
    }
  }

  internal val txtPeriod: TextView
    get() = binding.txtPeriod
  private val lytStackBarContainer: ViewGroup
    get() = binding.lytStackBarContainer
  private val lytTrendSwitch: ViewGroup
    get() = binding.lytTrendSwitch
  private val spPeriods: Spinner
    get() = binding.spPeriods
  internal val imgRight: ImageView
    get() = binding.imgRight
  internal val imgLeft: ImageView
    get() = binding.imgLeft
  private val lytSolarUnit: ViewGroup
    get() = binding.lytCirleUnit.lytSolarUnit

  /**
   * Created in onCreate after super.onCreate; onStart, onStop and every handler below depend on it
   * being set.
   */
  override lateinit var model: StackedColumnsViewModel
  /**
   * LinkedHashMap keeps insertion order, so spinner positions are Year 0, Month 1, Day 2.
   */
  private val mChartPeriodsMap = LinkedHashMap<eChartPeriod, String>()  // mapping from eChartPeriod to visual representation

  /**
   * runOnce stops initializeSelfConsumptionTrendFragment from adding the fragments a second time
   * for the same state.
   */
  class MyState {
    var runOnce = false
  }

  /**
   * Looked up by tag on every access; the cast fails if no fragment with this tag has been added,
   * so the tag must match the one used in initializeSelfConsumptionTrendFragment.
   */
  private val trendSwitchFragment
    get() = supportFragmentManager.findFragmentByTag("SwitchFragment") as SwitchFragment

  val selfConsumptionTrendFragment
    get() = supportFragmentManager.findFragmentByTag("SelfConsumptionTrendFragment") as SelfConsumptionTrendFragment

  //----------------------------------------------------------------------------------------------

  object IntentKeys {
    /**
     * Holds the energy's value, written by startMe and read back by the energy getter.
     */
    const val energy = "energy"
  }

  //----------------------------------------------------------------------------------------------

  override fun onCreate(savedInstanceState: Bundle?) {
    // Content view and binding are set before super.onCreate so the views already exist while the
    // base class's onCreate runs.
    binding = DataBindingUtil.setContentView(this, R.layout.self_consumption_details_activity)
    super.onCreate(savedInstanceState)

    //populate spinner
    mChartPeriodsMap.clear()
    // setSelection below passes eChartPeriod.Year.ordinal as a spinner position, so it selects
    // Year only while that ordinal equals Year's insertion position here.
    mChartPeriodsMap[eChartPeriod.Year] = getString(R.string.year)
    mChartPeriodsMap[eChartPeriod.Month] = getString(R.string.month)
    mChartPeriodsMap[eChartPeriod.Day] = getString(R.string.day)
    val spPeriodsItems = mChartPeriodsMap.map { SpinnerItem(it.key, it.value) }

    val periodAdapter = ConsumptionDonutFragment.SimpleArrayAdapter(this, R.layout.spinner_layout2, spPeriodsItems, true)
    periodAdapter.setDropDownViewResource(R.layout.spinner_layout2)

    spPeriods.adapter = periodAdapter
    spPeriods.setSelection(eChartPeriod.Year.ordinal)

    setToolbarAsActionBar(binding.toolbar.toolbar)

    // Creates the model for the intent's energy, starting at the Year period.
    model = StackedColumnsViewModel(energy, eChartPeriod.Year)


    // Each flow is collected in its own coroutine so one collector never blocks another;
    // collectLatest drops handling of a stale value when a newer one arrives. View-mode changes
    // are forwarded to the trend fragment.
    lifecycleScope.launch {
      model.viewMode.mutableFlow.collectLatest { eViewMode ->
        handleSwitch(eViewMode)
      }
    }

    lifecycleScope.launch {
      model.chartLabel.mutableFlow.collectLatest {
        txtPeriod.text = it
      }
    }

    lifecycleScope.launch {
      model.isCurrentDataVisible.mutableFlow.collectLatest {
        // When the model reports the current data is shown, the forward arrow (goNext) is disabled
        // and the backward arrow enabled; otherwise the reverse.
        imgLeft.isEnabled = it
        imgRight.isEnabled = !it
      }
    }

    _setActionBarTitle()

    // Called after the model exists; it adds fragments only on the first run for this state.
    initializeSelfConsumptionTrendFragment()

    // Solar shows the solar unit box and hides the energy/currency switch; every other energy does
    // the opposite.
    lytSolarUnit.visibility = if (energy == eEnergy.ProducedSolar) View.VISIBLE else View.GONE
    lytTrendSwitch.visibility = if (energy == eEnergy.ProducedSolar) View.GONE else View.VISIBLE

    model.refresh()

    // The handler reads the spinner's current selection instead of the position argument.
    spPeriods.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        handleSpPeriodsItemSelected()
      }

      override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    imgLeft.setOnClickListener { handleImgLeftClick() }
    imgRight.setOnClickListener { handleImgRightClick() }
  }

  //----------------------------------------------------------------------------------------------

  override fun onStart() {
    super.onStart()

    // Re-reads the gateway's settings on each start, so changes made elsewhere show up when the
    // screen returns.
    updateSwitchLabel()  // display appropiate label for the switch button (gas)

    // Paired with stopListeningDbEvents in onStop, so database events reach the model only while
    // the screen is started.
    model.startListeningDbEvents()
    // Reapplies the model's current view mode to both fragments each time the screen becomes
    // visible.
    handleSwitchClick(model.viewMode.value == eViewMode.Currency)
  }

  //----------------------------------------------------------------------------------------------

  override fun onStop() {
    super.onStop()
    model.stopListeningDbEvents()
  }

  //----------------------------------------------------------------------------------------------

  private val energy: eEnergy
    get() {
      // A missing extra yields 0; first throws NoSuchElementException if no eEnergy value matches.
      // The intent is read again on every access.
      val energy = intent.getIntExtra(IntentKeys.energy, 0)
      return eEnergy.values().first() { it.value.toInt() == energy }
    }

  /**
   * Applies the mode to the fragments first, then does a read-modify-write of the default
   * preference so later screens start in the same mode.
   */
  private fun manageSwitchAndPreference(enabled: Boolean) {
    handleSwitchClick(enabled)

    //persist kpi viewmode as the new user preference
    val pref = database.preferenceRealm.getDefault()

    pref.showConsumptionsAsCurrency = enabled
    database.preferenceRealm.addOrUpdate(pref)  // persist changes
  }

  private fun updateSwitchLabel() {
    // update switch label according to energy unit type and data mode
    val consumptionSettingsRealm = database.consumptionSettingsRealm
    val consumptionSettingsDbo = consumptionSettingsRealm.getOrDefault(appState.currentGatewayId)
    // The !! throws if CurrencyHelper returns no symbol for the stored currency. Solar and non-gas
    // energies are labelled in kWh; only gas uses the gateway's configured gas unit.
    trendSwitchFragment.setCurrencyLabel(CurrencyHelper.getCurrencySymbol(consumptionSettingsDbo.currency)!!)
    if (energy == eEnergy.ProducedSolar)
      trendSwitchFragment.setEnergyLabel(gasTypeTextProvider.gasEnergyUnit(eGasEnergyUnit.kWh))
    else if (model.energy == eEnergy.ConsumedGas)
      trendSwitchFragment.setEnergyLabel(gasTypeTextProvider.gasEnergyUnit(consumptionSettingsDbo.gasEnergyUnit))
    else
      trendSwitchFragment.setEnergyLabel(gasTypeTextProvider.gasEnergyUnit(eGasEnergyUnit.kWh))
  }

  //----------------------------------------------------------------------------------------------

  private fun initializeSelfConsumptionTrendFragment() {
    // Returning early keeps a second set of fragments from being added under the same tags.
    if (state.runOnce)
      return

    state.runOnce = true

    supportFragmentManager.beginTransaction().run {
      // The tags here must match the lookups in trendSwitchFragment and
      // selfConsumptionTrendFragment.
      add(lytStackBarContainer.id, SelfConsumptionTrendFragment.newInstance(energy, true), "SelfConsumptionTrendFragment")
      add(lytTrendSwitch.id, SwitchFragment.newInstance(false), "SwitchFragment")
      commit()
    }
  }

  //----------------------------------------------------------------------------------------------

  private fun _setActionBarTitle() {
    // Any eEnergy value not listed throws IllegalArgumentException and aborts onCreate; Whe gets
    // an empty title.
    when (energy) {
      eEnergy.ConsumedGas -> setActionBarTitle(getString(R.string.gasComsumptionDetailedConsumptionPageTitle))
      eEnergy.ConsumedElectricity -> setActionBarTitle(getString(R.string.electricComsumptionDetailedConsumptionPageTitle))
      eEnergy.ProducedSolar -> setActionBarTitle(getString(R.string.producedElectricityDetailedConsumptionPageTitle))
      eEnergy.VmcElectricity -> setActionBarTitle(getString(R.string.energy_vmcUpper))
      eEnergy.Whe -> setActionBarTitle("")
      else -> {
        throw IllegalArgumentException()
      }
    }
  }

  //----------------------------------------------------------------------------------------------

  private fun handleImgRightClick() {
    // The arrows only run model commands; the label and arrow enablement then update through the
    // flows collected in onCreate.
    model.goNext.execute()
  }

  //----------------------------------------------------------------------------------------------

  private fun handleImgLeftClick() {
    model.goPrevious.execute()
  }

  //----------------------------------------------------------------------------------------------

  private fun handleSpPeriodsItemSelected() {   // called when the selected period (year, month, day) in the spinner is changed
    // The cast is unchecked and relies on the adapter holding only SpinnerItem<eChartPeriod>
    // entries. The content descriptions name the unit the arrows step by, and the else branch
    // leaves them unchanged for any other period.
    when ((spPeriods.selectedItem as SpinnerItem<eChartPeriod>).value) {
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

    val fragment = selfConsumptionTrendFragment
    fragment.switchPeriod((spPeriods.selectedItem as SpinnerItem<eChartPeriod>).value)
  }

  //----------------------------------------------------------------------------------------------

  internal fun handleSwitch(viewMode: eViewMode) {
    val isCurrency = viewMode == eViewMode.Currency
    selfConsumptionTrendFragment.switchMode(isCurrency)
  }

  //----------------------------------------------------------------------------------------------

  private fun handleSwitchClick(enabled: Boolean) {
    val consumptionSettingsRealm = database.consumptionSettingsRealm
    // get can return null for a gateway with no saved settings; the fallback of Euro and Smc
    // ensures a currency symbol can still be derived.
    val consumptionSettingDbo = consumptionSettingsRealm.get(appState.currentGatewayId)
    val settings = consumptionSettingDbo ?: ConsumptionSettings().apply {
      currency = eCurrency.Euro
      gasEnergyUnit = eGasEnergyUnit.Smc
    }

    // Updates only the two fragments; the model's viewMode is not changed here.
    selfConsumptionTrendFragment.switchMode(enabled)
    // The editing flag follows the enabled argument.
    trendSwitchFragment.setEditingEuro(enabled)
    trendSwitchFragment.setCurrencyLabel(CurrencyHelper.getCurrencySymbol(settings.currency)!!)
  }

  //----------------------------------------------------------------------------------------------

  override val checkBlockingErrorsOnStart = false
  override val ignoreOperationFailed = true

  //----------------------------------------------------------------------------------------------

  override fun register(fragment: ISwitchListener) {
    // register and unregister only add and remove entries in mStackBarFragments.
    mStackBarFragments.add(fragment)
  }

  //---------------------------------------------------------------------------

  override fun unregister(fragment: ISwitchListener) {
    mStackBarFragments.remove(fragment)
  }

  //----------------------------------------------------------------------------------------------

  override fun onClick(isCurrency: Boolean, switchTag: String) {
    // Turning currency off is always allowed. Turning it on goes ahead only if the model allows
    // it; otherwise the settings screen opens and consumptionSettingsLauncher retries when it
    // closes.
    if (isCurrency == false) {
      manageSwitchAndPreference(isCurrency)
    }
    else {
      if (model.canSwitchToCurrencyView.value == true) {
        manageSwitchAndPreference(isCurrency)
      }
      else {
        val intent = Intent(this, ConsumptionSettingsActivity::class.java)

        consumptionSettingsLauncher.launch(intent)
      }
    }
  }

  //----------------------------------------------------------------------------------------------

  override fun enterTutorialMode() {
    // The model enters tutorial mode first, then the trend fragment, and only if it implements
    // ITutorialSubject.
    model.enterTutorialMode()

    val panel = selfConsumptionTrendFragment as? ITutorialSubject
    panel?.enterTutorialMode()
  }

  //----------------------------------------------------------------------------------------------

  override fun exitTutorialMode() {
    model.exitTutorialMode()

    val panel = selfConsumptionTrendFragment as? ITutorialSubject
    panel?.exitTutorialMode()
  }

  //----------------------------------------------------------------------------------------------

  override fun pois(): Map<ePoi, Coords> {
    // One location array is reused, each getLocationOnScreen call overwriting it. Example: imgLeft
    // at (40, 300) with size 48×48 gives TrendsLeftArrow (88, 348), its bottom-right corner.
    val pois = mutableMapOf<ePoi, Coords>()
    val location = intArrayOf(0, 0)

    txtPeriod.getLocationOnScreen(location)
    pois[ePoi.TrendsLabel] = Coords(location[0], location[1] + txtPeriod.height)

    imgLeft.getLocationOnScreen(location)
    pois[ePoi.TrendsLeftArrow] = Coords(location[0] + imgLeft.width, location[1] + imgLeft.height)

    imgRight.getLocationOnScreen(location)
    pois[ePoi.TrendsRightArrow] = Coords(location[0], location[1] + imgRight.height)

    lytTrendSwitch.getLocationOnScreen(location)
    pois[ePoi.TrendsSwitchStart] = Coords(location[0], location[1] + lytTrendSwitch.height)
    pois[ePoi.TrendsSwitchEnd] = Coords(location[0] + lytTrendSwitch.width, location[1])

    spPeriods.getLocationOnScreen(location)
    pois[ePoi.TrendsSpinnerStart] = Coords(location[0], location[1] + spPeriods.height)
    pois[ePoi.TrendsSpinnerEnd] = Coords(location[0] + spPeriods.width, location[1])

    val subFragmentPois = when (selfConsumptionTrendFragment) {
      is ITutorialSubject -> {
        selfConsumptionTrendFragment.pois()
      }

      else -> {
        emptyMap()
      }
    }

    // Entries from the trend fragment are merged last and overwrite any key already set here.
    subFragmentPois.forEach { pois[it.key] = it.value }

    return pois
  }

  //----------------------------------------------------------------------------------------------

  override suspend fun awaitReady() {
    // Returns at once if the switch is already placed; otherwise it suspends until a global layout
    // pass finds it ready, then removes the listener.
    val layoutListener = LayoutListener(this)

    if (layoutListener.isReady()) {
      return
    }

    lytTrendSwitch.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener)
    layoutListener.task.await()
    lytTrendSwitch.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener)
  }

  //---------------------------------------------------------------------------

  private class LayoutListener(private val activity: SelfConsumptionDetailsActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Completed once by onGlobalLayout; later layout passes call complete again, which does not
     * change the already completed value.
     */
    private val mTcs = CompletableDeferred<Int>()
    val task: Deferred<Int>
      get() = mTcs

    //--------------------------------------------------------------------------

    override fun onGlobalLayout() {
      if (isReady()) {
        mTcs.complete(0)
      }
    }

    fun isReady(): Boolean {
      val location = intArrayOf(0, 0)
      activity.lytTrendSwitch.getLocationOnScreen(location)
      // Treats a screen position with either coordinate at 0 as not yet laid out.
      return location[0] != 0 && location[1] != 0
    }
  }

  //----------------------------------------------------------------------------------------------

  companion object {
    /**
     * Stores energy.value under IntentKeys.energy; the energy getter matches it with
     * value.toInt(), so the stored value must equal one of the eEnergy values.
     */
    fun startMe(context: Context, energy: eEnergy) {
      val intent = Intent(context, SelfConsumptionDetailsActivity::class.java)

      intent.putExtra(IntentKeys.energy, energy.value)
      context.startActivity(intent)
    }
  }
}
