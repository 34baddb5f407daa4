/*
 * Shows consumption trend charts for several energy types in a swipeable pager, and lets the user
 * export them to a spreadsheet. The view model is built from the intent's peak flag and drives two
 * flows, the chart title and the stacked-bar view mode. Each emission of the view-mode flow pushes
 * the current modes to every registered switch listener. Child fragments join that set through
 * register and leave it through unregister. A spreadsheet is generated on request, and when the
 * user picks a destination the result handler copies the file there and deletes the local copy.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ConsumptionTrendActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.excel.ConsumptionTrendExcel
import com.mimerio.aristonnet.android.infrastracture.excel.IExcelInterface
import com.mimerio.aristonnet.android.ui.fragment.SwitchFragment
import com.mimerio.aristonnet.android.ui.fragment.consumption.WheConsumptionTrendFragment
import com.mimerio.aristonnet.android.ui.reports.ISwitchListener
import com.mimerio.aristonnet.android.ui.reports.ISwitchObserver
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.presentation.WheConsumptionViewModel
import java.io.File
import java.util.HashSet
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class WheConsumptionTrendActivity : FragmentActivityBase(), SwitchFragment.IEventHandler, ISwitchObserver, IExcelInterface {

    /**
     * Extra keys shared by startMe, which writes them, and the readers in isForPeak and onCreate.
     */
    object IntentKeys {
        const val isForPeak = "isForPeak"
        const val fromPeak = "fromPeak"
    }

    /**
     * Tag under which onCreate adds the switch fragment; trendSwitchFragment looks it up with the
     * same tag, so the two must stay equal.
     */
    private val kStackedBarsSwitch = "stackedBarsSwitch"

    private lateinit var binding: ConsumptionTrendActivityBinding

    private lateinit var model: WheConsumptionViewModel
    /**
     * A set, so registering the same listener twice keeps a single entry and it is notified once.
     */
    private val switchListeners: HashSet<ISwitchListener> = HashSet()
    private lateinit var consumptionTrendExcel: ConsumptionTrendExcel

    /**
     * These view getters go through binding, so they are only valid after onCreate has assigned
     * it.
     */
    private val lytTrendSwitch: ViewGroup
        get() = binding.consumptionTrendCard.lytTrendSwitch

    private val trendPager: ViewPager
        get() = binding.consumptionTrendCard.consumptionTrendPager

    private val trendSwitchFragment: SwitchFragment?
        get() = supportFragmentManager.findFragmentByTag(kStackedBarsSwitch) as? SwitchFragment

    private val lytSolarUnit: ViewGroup
        get() = binding.consumptionTrendCard.lytCircleUnitIndicator.lytSolarUnit

    private val tabConsumptionTrendTabLayout: TabLayout
        get() = binding.consumptionTrendCard.tabConsumptionTrendLayout

    internal val txtStackBarTitle: TextView
        get() = binding.consumptionTrendCard.txtStackBarTitle

    private fun isForPeak(): Boolean {
        return intent.getBooleanExtra(IntentKeys.isForPeak, false)
    }

    companion object {
        fun startMe(context: Context, isForPeak: Boolean, fromPeak: Boolean) {
            val myIntent = Intent(context, WheConsumptionTrendActivity::class.java)
            // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is brought forward
            // and the activities above it are cleared, instead of a second copy being stacked.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            myIntent.putExtra(IntentKeys.isForPeak, isForPeak)
            myIntent.putExtra(IntentKeys.fromPeak, fromPeak)
            context.startActivity(myIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding and the view model are assigned before super.onCreate runs.
        binding = DataBindingUtil.setContentView(this, R.layout.consumption_trend_activity)
        model = WheConsumptionViewModel(this.isForPeak())
        super.onCreate(savedInstanceState)

        val toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar)
        val title = getString(R.string.consumptionTrendTitle)
        setActionBarTitle(title)

        consumptionTrendExcel = ConsumptionTrendExcel(this, null, model)

        val ft = supportFragmentManager.beginTransaction()
        // The switch fragment is added with the tag that trendSwitchFragment searches for.
        ft.add(lytTrendSwitch.id, SwitchFragment.newInstance(false), kStackedBarsSwitch)
        ft.commit()

        lifecycleScope.launch {
            // Each new title replaces the previous text, and the localized graph caption is
            // prefixed to it.
            model.stackColumnCardTitle.mutableFlow.collectLatest { title ->
                txtStackBarTitle.text = "${getString(R.string.consumptionDetailsPageGraphTitle)} $title"
            }
        }

        lifecycleScope.launch {
            model.stackBarViewMode.mutableFlow.collectLatest {
                notifySwitchListeners()
            }
        }

        // Runs before the pager adapter below reads model.energies.value, which the adapter
        // receives as a list at construction.
        model.refresh()

        // The switch and solar-unit views start hidden; handleTrendPagerClick restores the same
        // state on every page change.
        lytTrendSwitch.visibleOrGone(false)
        lytSolarUnit.visibleOrGone(false)

        trendPager.adapter = WheConsumptionTrendFragment.PagerAdapter(
                supportFragmentManager,
                model.energies.value,
                this
                )

        trendPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                handleTrendPagerClick()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        // Coming from the peak view jumps to page index 2, the third page, with a smooth scroll.
        if (intent.getBooleanExtra(IntentKeys.fromPeak, false)) {
            trendPager
                .setCurrentItem(2, true)
        }

        val tab = tabConsumptionTrendTabLayout
        // Tabs appear only when there is more than one energy; with one energy the bar is gone.
        tab.visibleOrGone(model.energies.value.size > 1)
    }

    private fun handleTrendPagerClick() {
        lytSolarUnit.visibleOrGone(false)
        lytTrendSwitch.visibleOrGone(false)
    }

    override fun onStart() {
        super.onStart()
        // Data is fetched and database events are followed only while the screen is started;
        // onStop ends the listening, so the two calls stay paired.
        model.fetchDataAsync()
        model.startListeningDbEvents()
    }

    override fun onStop() {
        super.onStop()
        model.stopListeningDbEvents()
    }

    internal fun notifySwitchListeners() {
        for (switchListener in switchListeners) {

            // WheConsumptionTrendFragment listeners get the stacked-bar mode and every other
            // listener gets the donut mode. For example, a trend fragment plus one other listener
            // means two calls with different modes.
            val isStackBar = switchListener is WheConsumptionTrendFragment

            if (isStackBar)
                switchListener.setViewMode(model.stackBarViewMode.value)
            else
                switchListener.setViewMode(model.donutViewMode.value)
        }
    }

    override fun register(fragment: ISwitchListener) {
        // The new listener is synced at once, without waiting for the next emission of the
        // view-mode flow.
        switchListeners.add(fragment)
        notifySwitchListeners()
    }

    override fun unregister(fragment: ISwitchListener) {
        switchListeners.remove(fragment)
    }

    override fun onClick(isCurrency: Boolean, switchTag: String) {}

    private fun eEnergyToContentDescription(energy: eEnergy): String {
        // Maps each energy to a fixed tag, and any other value maps to an empty string.
        return when (energy) {
            eEnergy.ConsumedGas -> "tab-gas"
            eEnergy.ConsumedElectricity -> "tab-elec"
            eEnergy.VmcElectricity -> "tab-vmc"
            eEnergy.ProducedSolar -> "tab-solar"

            else -> ""
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is the spreadsheet export. With no data or no uri the method returns
        // here, and the cleanup at the end is skipped.
        if (requestCode == 0) {
            val uri = data?.data ?: return
            try {
                // Copy the generated excel file to the destination chosen by the user
                contentResolver?.openOutputStream(uri)?.use { outputStream ->
                    contentResolver?.openInputStream(consumptionTrendExcel.getFileUri())?.use { inputStream ->
                        val buf = ByteArray(1024)
                        var len: Int
                        // Reads in 1024-byte chunks until read returns 0 or -1, writing only the
                        // bytes read in each pass.
                        while (inputStream.read(buf).also { len = it } > 0) {
                            outputStream.write(buf, 0, len)
                        }
                    }
                }

                // The local file is removed once its contents are copied. A false from delete is
                // only logged.
                val file = File(consumptionTrendExcel.filePath)
                if (!file.delete()) {
                    LoggerUtils.warning("ConsumptionTrendActivity", "File not exists or already deleted.")
                }

                messageBox.showPopupImage(
                    this,
                    resources.getString(R.string.consPopUpTitle),
                    resources.getString(R.string.consPopUpSubTitle),
                    resources.getString(R.string.consPopUpBody),
                    "",
                    resources.getString(R.string.close),
                    true,
                    {},{},false
                )
            } catch (e: Exception) {
                LoggerUtils.error("ConsumptionTrendActivity", "Exception during download excel file generated -> $e")
            }
        }

        // Tries to delete the generated file again for any result that reaches this point,
        // whatever its request code. Failures are logged and not rethrown.
        try {
            val file = File(consumptionTrendExcel.filePath)
            if (!file.delete()) {
                LoggerUtils.warning("ConsumptionTrendActivity", "File not exists or already deleted.")
            }
        } catch(e: Exception) {
            LoggerUtils.error("ConsumptionTrendActivity", "File not exists or already deleted. Ex -> $e")
        }
    }

    override fun onDownloadConsumptionsClicked(energy: eEnergy) {
        // Builds the spreadsheet for the chosen energy with the helper created in onCreate.
        consumptionTrendExcel.createExcel(energy)
    }
}
