/*
 * Hosts a consumption trend screen where a pager shows one page per energy type, and a
 * currency/energy switch drives the stacked-bar view mode held in ConsumptionsViewModel. onCreate
 * adds the switch fragment, starts collectors on the model's flows and builds the pager from
 * model.energies. Selecting a page moves the switch, and fragments that register here receive the
 * current view mode. A spreadsheet export is built per energy, copied to the location picked by
 * the user in onActivityResult, and its temporary file is then deleted.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import android.content.Context
import com.mimerio.aristonnet.data.local.models.eCurrency
import com.mimerio.aristonnet.android.helper.ActivityHelper.myStartActivityForResult
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ConsumptionTrendActivityBinding
import com.mimerio.aristonnet.android.helper.ActivityHelper
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.excel.ConsumptionTrendExcel
import com.mimerio.aristonnet.android.infrastracture.excel.IExcelInterface
import com.mimerio.aristonnet.android.ui.fragment.SwitchFragment
import com.mimerio.aristonnet.android.ui.fragment.consumption.ConsumptionTrendFragment
import com.mimerio.aristonnet.android.ui.reports.ISwitchListener
import com.mimerio.aristonnet.android.ui.reports.ISwitchObserver
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eViewMode
import com.mimerio.aristonnet.helpers.CurrencyHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper
import com.mimerio.aristonnet.presentation.consumptions.ConsumptionsViewModel
import com.mimerio.aristonnet.presentation.interfaces.IGasTypeTextProvider
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import java.io.File

class ConsumptionTrendActivity : FragmentActivityBase(), SwitchFragment.IEventHandler,
    ISwitchObserver, IExcelInterface {

    companion object {
        /**
         * CLEAR_TOP with SINGLE_TOP reuses an instance already in the task by clearing the
         * activities above it, instead of stacking a second copy.
         */
        fun startMe(context: Context) {
            with(Intent(context, ConsumptionTrendActivity::class.java))
            {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                context.startActivity(this)
            }
        }
    }

    /**
     * Tag used both to find the switch fragment in the fragment manager and to identify which
     * switch raised onClick or is being updated.
     */
    private val kStackedBarsSwitch = "stackedBarsSwitch"
    private lateinit var binding: ConsumptionTrendActivityBinding
    private lateinit var consumptionTrendExcel: ConsumptionTrendExcel
    private val model: ConsumptionsViewModel =
        ConsumptionsViewModel()

    /**
     * Fragments implementing ISwitchListener added through register; a set, so registering the
     * same fragment twice keeps one entry.
     */
    private val switchListeners = HashSet<ISwitchListener>()
    private val gasTypeTextProvider: IGasTypeTextProvider by inject()

    private val lytTrendSwitch get() = binding.consumptionTrendCard.lytTrendSwitch
    private val trendPager get() = binding.consumptionTrendCard.consumptionTrendPager
    /**
     * Null until the transaction added in onCreate has run, because commit only schedules it;
     * callers use safe calls for that reason.
     */
    private val trendSwitchFragment: SwitchFragment?
        get() = supportFragmentManager.findFragmentByTag(kStackedBarsSwitch) as? SwitchFragment
    private val lytSolarUnit get() = binding.consumptionTrendCard.lytCircleUnitIndicator.lytSolarUnit
    private val tabConsumptionTrendTabLayout get() = binding.consumptionTrendCard.tabConsumptionTrendLayout
    internal val txtStackBarTitle get() = binding.consumptionTrendCard.txtStackBarTitle

    override fun onCreate(savedInstanceState: Bundle?) {

        binding = DataBindingUtil.setContentView(this, R.layout.consumption_trend_activity)

        super.onCreate(savedInstanceState)

        val toolBar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolBar)
        var title: String = getString(R.string.consumptionTrendTitle)
        setActionBarTitle(title)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        // SwitchFragment is added under kStackedBarsSwitch so trendSwitchFragment and updateSwitch
        // can find it again by tag.
        fragmentTransaction.add(
            lytTrendSwitch.id,
            SwitchFragment.newInstance(false),
            kStackedBarsSwitch
        )
        fragmentTransaction.commit()

        lifecycleScope.launch {
            // collectLatest drops an unfinished update when a newer title arrives; the header
            // becomes the localized graph title, a space, then the emitted value.
            model.stackColumnCardTitle.mutableFlow.collectLatest {
                txtStackBarTitle.text = getString(R.string.consumptionDetailsPageGraphTitle) + " " + it
            }
        }
        lifecycleScope.launch {
            // Any change of the stacked-bar mode is pushed to every registered fragment, including
            // the change updateSwitch writes back to the model.
            model.stackBarViewMode.mutableFlow.collectLatest {
                notifySwitchListeners()
            }
        }

        model.refresh()


        // Tab view
        trendPager.adapter =
            ConsumptionTrendFragment.PagerAdapter(
                supportFragmentManager,
                model.energies.value,
                this
            )

        // Page positions index model.energies.value, the same list the adapter was built from, so
        // both must stay in the same order.
        trendPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                handleTrendPagerClick()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        consumptionTrendExcel = ConsumptionTrendExcel(
            this,
            model
        )

        tabConsumptionTrendTabLayout.tabMode = TabLayout.MODE_SCROLLABLE

        try {
            // Tabs are tagged for accessibility by mapping each tab's visible title back to an
            // energy; a title matching none of the four strings gets only the "tab" prefix
            // followed by a space.
            val cont = tabConsumptionTrendTabLayout.tabCount
            for (i in 0 until cont) {
                val tab = tabConsumptionTrendTabLayout.getTabAt(i)
                if (tab != null) {
                    tab.contentDescription = getString(R.string.tab) + " " + eEnergyToContentDescription(tab.text.toString())
                }
            }
        } catch (exception: Exception) {
            LoggerUtils.error("ConsumptionTrendActivity", "Error in onCreate: ${exception.message}")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is handled as the result of choosing a save location; a null data URI
        // makes uri!! throw, which the catch below logs, and the popup is skipped.
        if (requestCode == 0) {
            val uri = data?.data
            try {
                contentResolver?.openOutputStream(uri!!)?.use { outputStream ->
                    contentResolver?.openInputStream(
                        consumptionTrendExcel.getFileUri()
                    )?.use { inputStream ->
                        val buf = ByteArray(1024)
                        var len: Int
                        // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends
                        // the loop.
                        while ((inputStream.read(buf).also { len = it }) > 0) {
                            outputStream.write(buf, 0, len)
                        }
                    }
                }
                messageBox.showPopupImage(this,
                    resources.getString(R.string.consPopUpTitle),
                    resources.getString(R.string.consPopUpSubTitle),
                    resources.getString(R.string.consPopUpBody),
                    "",
                    resources.getString(R.string.close),
                    true,
                    {},
                    {},
                    false)

            } catch (e: Exception) {
                LoggerUtils.error("ConsumptionTrendActivity", "Exception during download excel file generated -> $e")
            }
        }
        // The temporary export at filePath is deleted for every request code, after copying or
        // after a failed or cancelled save.
        try {
            val fdelete = File(consumptionTrendExcel.filePath)
            if (!fdelete.delete()) {
                LoggerUtils.warning("ConsumptionTrendActivity", "File not exists or already deleted.")
            }
        } catch (e: Exception) {
            LoggerUtils.error("ConsumptionTrendActivity", "File not exists or already deleted. Ex -> $e")
        }
    }

    private fun handleTrendPagerClick() {
        // Keeps the exporter aligned with the visible page so an export targets the energy on
        // screen.
        consumptionTrendExcel.indexEnergySelected = trendPager.currentItem
        // The solar page shows the unit indicator and hides the switch; every other page does the
        // opposite.
        lytSolarUnit.visibleOrGone(model.energies.value[trendPager.currentItem] == eEnergy.ProducedSolar)
        lytTrendSwitch.visibleOrGone(model.energies.value[trendPager.currentItem] != eEnergy.ProducedSolar)
        // Here the switch follows the stacked-bar mode, as in onStart.
        updateSwitch(model.stackBarViewMode.value == eViewMode.Currency, kStackedBarsSwitch)

    }

    /**
     * Applies only when the tag matches the tag of the fragment found by tag, so nothing happens
     * before the switch fragment exists. Writes viewMode back to stackBarViewMode, which triggers
     * the collector started in onCreate.
     */
    private fun updateSwitch(isCurrency: Boolean, switchTag: String) {
        // Plant features for the current gateway supply both the currency and the gas unit used in
        // the labels.
        val plantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
        val viewMode = if (isCurrency) eViewMode.Currency else eViewMode.Energy

        if (trendSwitchFragment?.tag == switchTag) {
            trendSwitchFragment?.setEditingEuro(isCurrency)
            // Without a plant currency the symbol is looked up for eCurrency.Invalid, and an empty
            // label is shown if that lookup gives null.
            trendSwitchFragment?.setCurrencyLabel(
                CurrencyHelper.getCurrencySymbol(
                    with(PlantFeaturesHelper) {
                        plantFeatures.currency()
                    } ?: eCurrency.Invalid
                ) ?: ""
            )
            // Label on switch unit of measurement
            if ((model.energies.value[trendPager.currentItem] == eEnergy.ProducedSolar)) {
                // Solar and every energy except gas are labelled in kWh; only gas uses the unit
                // configured for the plant.
                trendSwitchFragment?.setEnergyLabel(
                    gasTypeTextProvider.gasEnergyUnit(
                        eGasEnergyUnit.kWh
                    )
                )
            } else if ((model.energies.value[trendPager.currentItem] == eEnergy.ConsumedGas)) {
                trendSwitchFragment?.setEnergyLabel(
                    gasTypeTextProvider.gasEnergyUnit(
                        with(PlantFeaturesHelper) {
                            plantFeatures.gasEnergyUnit()
                        }
                    )
                )
            } else {
                trendSwitchFragment?.setEnergyLabel(
                    gasTypeTextProvider.gasEnergyUnit(
                        eGasEnergyUnit.kWh
                    )
                )
            }
            model.stackBarViewMode.value = viewMode
        }
    }

    override fun onClick(isCurrency: Boolean, switchTag: String) {
        // Switching to currency while the model does not allow it opens
        // ConsumptionSettingsActivity. For example, with isCurrency true and
        // canSwitchToCurrencyView false, no mode change happens until the user returns.
        if (isCurrency && !model.canSwitchToCurrencyView.value) {
            with(Intent(this, ConsumptionSettingsActivity::class.java)) {
                // On return the model is refreshed and the currency mode is applied only if the
                // settings now allow it and the stacked-bar switch started the request.
                this@ConsumptionTrendActivity.myStartActivityForResult(this) { _, _, _ ->
                    model.refresh()
                    if (model.canSwitchToCurrencyView.value && switchTag == kStackedBarsSwitch) {
                        model.switchStackBarMode.execute(eViewMode.Currency)
                    }
                }
            }
        } else {
            val viewMode = if (isCurrency) eViewMode.Currency else eViewMode.Energy
            if (switchTag == kStackedBarsSwitch) {
                model.switchStackBarMode.execute(viewMode)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Data fetch and database listening begin on every start and are balanced by
        // stopListeningDbEvents in onStop.
        model.fetchDataAsync()
        model.startListeningDbEvents()
        // Resyncs the switch with the model's current stacked-bar mode each time the screen
        // becomes visible.
        updateSwitch(model.stackBarViewMode.value == eViewMode.Currency, kStackedBarsSwitch)
    }

    override fun onStop() {
        super.onStop()
        model.stopListeningDbEvents()
    }


    internal fun notifySwitchListeners() {
        for (listener in switchListeners) {
            // ConsumptionTrendFragment pages follow the stacked-bar mode; any other listener
            // receives the donut view mode.
            when (listener) {
                is ConsumptionTrendFragment -> {
                    listener.setViewMode(model.stackBarViewMode.value)
                }

                else -> listener.setViewMode(model.donutViewMode.value)
            }
        }
    }

    override fun register(fragment: ISwitchListener) {
        switchListeners.add(fragment)
        // Pushes the current mode right away so a newly registered fragment does not wait for the
        // next change.
        notifySwitchListeners()
    }

    override fun unregister(fragment: ISwitchListener) {
        switchListeners.remove(fragment)
    }

    private fun eEnergyToContentDescription(title:String) : String {
        // Matches against localized strings, so the tab text must equal one of these resources
        // exactly; any other title maps to an empty string.
        return when(title){
            getString(R.string.energy_consumedGasUpper)->  eEnergyToContentDescription(eEnergy.ConsumedGas)
            getString(R.string.energy_consumedElectricityUpper)-> eEnergyToContentDescription(eEnergy.ConsumedElectricity)
            getString(R.string.energy_producedSolarUpper)-> eEnergyToContentDescription(eEnergy.ProducedSolar)
            getString(R.string.energy_vmcUpper) -> eEnergyToContentDescription(eEnergy.VmcElectricity)
            else->{
                ""
            }
        }
    }

    private fun eEnergyToContentDescription(value:eEnergy) : String {
        return when (value){
            eEnergy.ConsumedGas-> "tab-gas"
            eEnergy.ConsumedElectricity-> "tab-elec"
            eEnergy.ProducedSolar-> "tab-solar"
            eEnergy.VmcElectricity-> "tab-vmc"
            else -> {""}
        }
    }

    override fun onDownloadConsumptionsClicked(energy: eEnergy) {
        // Builds the export for the chosen energy; onActivityResult later copies from getFileUri
        // and deletes filePath.
        consumptionTrendExcel.createExcel(energy)
    }
}
