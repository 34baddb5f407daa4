/*
 * Shows a consumption trend screen in which a pager of energy types drives a currency/energy
 * switch fragment and the view modes handed to registered child fragments. onCreate builds the
 * layout, adds the switch fragment under a tag and starts two collectors: one rewrites the
 * stacked-bar title and the other re-sends view modes to listeners. Selecting a page calls
 * handleTrendPagerClick, which picks which of the solar unit indicator and the switch to show and
 * then runs updateSwitch. updateSwitch labels the switch from the stored settings and writes the
 * chosen mode back to the view model. onStart fetches data and starts database listening, and
 * onStop stops it.
 */
package com.mimerio.aristonnet.android.ui.activities.self_consumption

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ConsumptionTrendActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.ui.activities.reports.WheConsumptionTrendActivity
import com.mimerio.aristonnet.android.ui.fragment.SwitchFragment
import com.mimerio.aristonnet.android.ui.fragment.consumption.WheConsumptionTrendFragment
import com.mimerio.aristonnet.android.ui.reports.ISpinnerListener
import com.mimerio.aristonnet.android.ui.reports.ISwitchListener
import com.mimerio.aristonnet.android.ui.reports.ISwitchObserver
import com.mimerio.aristonnet.data.local.models.ConsumptionSettings
import com.mimerio.aristonnet.data.local.models.eCurrency
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eViewMode
import com.mimerio.aristonnet.helpers.CurrencyHelper
import com.mimerio.aristonnet.presentation.WheConsumptionViewModel
import com.mimerio.aristonnet.presentation.interfaces.IGasTypeTextProvider

import java.util.HashSet

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

import org.koin.core.component.inject

class SelfConsumptionTrendActivity : FragmentActivityBase(),  SwitchFragment.IEventHandler, ISwitchObserver {

    private lateinit var binding: ConsumptionTrendActivityBinding

    /**
     * This one tag is used to add the switch fragment, to look it up and as the switchTag that
     * updateSwitch checks.
     */
    private val kStackedBarsSwitch = "stackedBarsSwitch"

    private val model = WheConsumptionViewModel(false)
    /**
     * Because this is a set, registering the same fragment twice keeps one entry, and the
     * notification order is not fixed.
     */
    private val switchListeners = HashSet<ISwitchListener>()
    private val spinnerListeners = HashSet<ISpinnerListener>()

    private val gasTypeTextProvider: IGasTypeTextProvider by inject()


    private val lytTrendSwitch get() = binding.consumptionTrendCard.lytTrendSwitch
    private val trendPager get() = binding.consumptionTrendCard.consumptionTrendPager
    /**
     * This is null until the fragment transaction from onCreate has run, and also when the tagged
     * fragment is not a SwitchFragment, so callers go through ?.let and do nothing then.
     */
    private val trendSwitchFragment get() = supportFragmentManager.findFragmentByTag(kStackedBarsSwitch) as? SwitchFragment
    private val lytSolarUnit get() = binding.consumptionTrendCard.lytCircleUnitIndicator.lytSolarUnit
    private val tabConsumptionTrendTabLayout get() = binding.consumptionTrendCard.tabConsumptionTrendLayout

    val txtStackBarTitle get() = binding.consumptionTrendCard.txtStackBarTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        // Every getter above reads binding, so none of them may run before this assignment.
        binding = DataBindingUtil.setContentView(this@SelfConsumptionTrendActivity, R.layout.consumption_trend_activity)
        super.onCreate(savedInstanceState)

        val toolbar = binding.toolbar.toolbar

        setToolbarAsActionBar(toolbar)

        val title = getString(R.string.consumptionDetailsPageTitle)

        setActionBarTitle(title)

        var ft = supportFragmentManager.beginTransaction()
        ft.add(lytTrendSwitch.id, SwitchFragment.newInstance(false),kStackedBarsSwitch)
        ft.commit()
        lifecycleScope.launch {
            model.stackColumnCardTitle.mutableFlow.collectLatest {
                // The emitted text is appended straight after the fixed title with no separator.
                txtStackBarTitle.text = getString(R.string.consumptionDetailsPageGraphTitle)+it


            }
        }
        lifecycleScope.launch {
            model.stackBarViewMode.mutableFlow.collectLatest {
                // Each emitted stacked-bar mode re-pushes the current modes to every registered
                // listener.
                notifySwitchListeners()
            }
        }

        model.refresh()
        // The switch and the solar indicator stay hidden until handleTrendPagerClick runs for a
        // selected page.
        lytTrendSwitch.visibility = View.GONE
        lytSolarUnit.visibility = View.GONE
        trendPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                handleTrendPagerClick()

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
        tabConsumptionTrendTabLayout.visibility = View.GONE
    }
    private fun handleTrendPagerClick(){


        // The page position is used as an index into model.energies, so pages must follow that
        // list's order. On the solar page only the unit indicator shows, and on any other page
        // only the switch shows.
        lytSolarUnit.visibility = if (model.energies.value[trendPager.currentItem] == eEnergy.ProducedSolar ) View.VISIBLE else View.GONE
        lytTrendSwitch.visibleOrGone(model.energies.value[trendPager.currentItem] != eEnergy.ProducedSolar)
        // with passes the Boolean in as this, so the switch follows donutViewMode here, while
        // onStart uses stackBarViewMode.
        with(model.donutViewMode.value == eViewMode.Currency) { updateSwitch(this,kStackedBarsSwitch) }

    }
    private fun handleSwitchInhibite(value: Boolean){
        trendSwitchFragment?.let {

            it.setInhibited(!value)

        }

    }

    private fun updateSwitch(isCurrency: Boolean, switchTag: String) {
        // With no stored settings for the current gateway, a local default with Euro and Smc is
        // used; that default is not saved.
        val settings  = database.consumptionSettingsRealm.get(appState.currentGatewayId) ?: ConsumptionSettings().apply {
            currency = eCurrency.Euro
            gasEnergyUnit = eGasEnergyUnit.Smc
        }
        val mode = if (isCurrency) eViewMode.Currency else eViewMode.Energy
        trendSwitchFragment?.let {
            if(it.tag == switchTag){
                it.setEditingEuro(isCurrency)
                it.setCurrencyLabel(CurrencyHelper.getCurrencySymbol(settings.currency) ?: "")
                // Solar and every non-gas page show kWh; the gas page shows the stored gas unit,
                // which is Smc under the fallback.
                if(model.energies.value[trendPager.currentItem] == eEnergy.ProducedSolar)
                    it.setEnergyLabel(gasTypeTextProvider.gasEnergyUnit(eGasEnergyUnit.kWh))
                else if(model.energies.value[trendPager.currentItem] == eEnergy.ConsumedGas)
                    it.setEnergyLabel(gasTypeTextProvider.gasEnergyUnit(settings.gasEnergyUnit))
                else it.setEnergyLabel(gasTypeTextProvider.gasEnergyUnit(eGasEnergyUnit.kWh))


                // For example, isCurrency = true stores eViewMode.Currency as the stacked-bar
                // mode.
                model.stackBarViewMode.value = mode
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // Listening starts here and stops in onStop, so it only runs while the screen is started.
        model.fetchDataAsync()
        model.startListeningDbEvents()
        // This puts the switch back in line with the stacked-bar mode the model already holds.
        val t = model.stackBarViewMode.value == eViewMode.Currency
        updateSwitch(t, kStackedBarsSwitch)


    }

    override fun onStop() {
        super.onStop()
        model.stopListeningDbEvents()
    }

    companion object {

        fun startMe(context: Context) {
            val intent = Intent(context, SelfConsumptionTrendActivity::class.java)
            // If this activity is already in the task, the activities above it are cleared instead
            // of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    override fun onClick(isCurrency: Boolean, switchTag: String) {

    }

    /**
     * A WheConsumptionTrendFragment gets the stacked-bar mode, and every other listener gets the
     * donut mode.
     */
    internal fun notifySwitchListeners() {
        for (l in switchListeners) {
            if(l is WheConsumptionTrendFragment)
                l.setViewMode(model.stackBarViewMode.value)
            else
                l.setViewMode(model.donutViewMode.value)
        }
    }

    override fun register(fragment: ISwitchListener) {
        switchListeners.add(fragment)
        // The new listener gets the current modes straight away instead of waiting for the next
        // change.
        notifySwitchListeners()
    }

    override fun unregister(fragment: ISwitchListener) {
        switchListeners.remove(fragment)
    }

    /**
     * Each listed energy maps to a fixed tab tag, and any other value falls to the else branch.
     */
    private fun eEnergyToContentDescription(mEnergy: eEnergy) : String {
        return when (mEnergy) {
            eEnergy.ConsumedElectricity -> "tab-elec"
            eEnergy.ConsumedGas -> "tab-gas"
            eEnergy.ProducedSolar -> "tab-solar"
            eEnergy.VmcElectricity -> "tab-vmc"
            eEnergy.Whe -> "tab-whe"
            else ->  ""
        }

    }
}
