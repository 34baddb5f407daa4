/*
 * Shows one energy's consumption as a donut chart, with coloured legend slots around it and a
 * total in the centre. newInstance stores the energy in the arguments, and onCreateView turns it
 * into a DonutViewModel. onViewCreated builds the per-series colour and icon table, then calls
 * setHea or setWhe to set up the host activity's period spinner and collect the model's flows.
 * Each chartData emission goes through updateChart to setDataset (donut slices) and setLabels
 * (legend text); the isDataAvailable flag chooses between real and default maps. onStart/onStop
 * register the fragment with the activity's switch and spinner observers, which call back
 * setViewMode and setEnergyPeriod, and each callback updates the model and refreshes it.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ConsumptionDonutFragmentBinding
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper
import com.mimerio.aristonnet.android.helper.visible
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.SpinnerItem
import com.mimerio.aristonnet.android.ui.activities.reports.ConsumptionActivity
import com.mimerio.aristonnet.android.ui.activities.reports.DonutChart
import com.mimerio.aristonnet.android.ui.activities.reports.DonutDataItem
import com.mimerio.aristonnet.android.ui.activities.reports.DonutDataset
import com.mimerio.aristonnet.android.ui.activities.reports.WheConsumptionActivity
import com.mimerio.aristonnet.android.ui.reports.ISpinnerListener
import com.mimerio.aristonnet.android.ui.reports.ISpinnerObserver
import com.mimerio.aristonnet.android.ui.reports.ISwitchListener
import com.mimerio.aristonnet.android.ui.reports.ISwitchObserver
import com.mimerio.aristonnet.data.local.models.DonutData
import com.mimerio.aristonnet.data.local.models.eChartPeriod
import com.mimerio.aristonnet.data.local.models.eChartSeries
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eEnergyAccountPeriod
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eViewMode
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.presentation.consumptions.DonutViewModel

import java.util.Locale

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class ConsumptionDonutFragment : FragmentBase(), ISwitchListener,
    ISpinnerListener {
    /**
     * Key of the argument bundle entry holding the energy byte; newInstance writes it, and
     * onCreateView and setLabels read it back, so all three must use this same key.
     */
    private object IntentKeys {
        var energy = "energy"
    }

    /**
     * Looks up the water-heater plant for the current gateway; a missing plant gives false. The
     * result picks the gas icon in onViewCreated and the gas label in setLabels.
     */
    private fun isGswh(): Boolean {
        val plant =database.whePlantRealm.get(appState.currentGatewayId)
        return plant?.wheModelType== eWheModel.Gswh
    }

    companion object {
        /**
         * Puts only the energy's byte value in the arguments, so a fragment the system recreates
         * from its bundle gets the same energy back.
         */
        fun newInstance(energy: eEnergy): ConsumptionDonutFragment {
            val donutChart = ConsumptionDonutFragment()
            // An empty bundle is attached first because requireArguments throws when arguments are
            // null.
            donutChart.arguments = bundleOf()
            donutChart.requireArguments().putByte(IntentKeys.energy, energy.value)
            return donutChart
        }
    }

    /**
     * Assigned in onCreateView; every view getter below reads it on each access, so none of them
     * may run before that call.
     */
    lateinit var binding: ConsumptionDonutFragmentBinding

    /**
     * Written by the isDataAvailable collectors in setHea/setWhe and read by updateChart; while it
     * is false, updateChart draws the default quota and value maps instead of the received data.
     */
    var isDataAvailable = false

    /**
     * Colour used for a series' slice, legend text and icon tint, plus an optional drawable id for
     * its icon.
     */
    private class DonutChartSettings(var color: Color, var image: Int? = null)

    /**
     * Filled in onViewCreated; setLabels and setDataset look series up here, and a series without
     * an entry gets no icon and, in setDataset, a default Color().
     */
    private lateinit var mResources: MutableMap<eChartSeries, DonutChartSettings>
    /**
     * Created in onCreateView, before onStart, setEnergyPeriod and setViewMode use it.
     */
    internal lateinit var model: DonutViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Finds the eEnergy whose byte matches the stored argument; with no arguments, no key or
        // no match it falls back to ConsumedGas.
        val energyCs = eEnergy.values().firstOrNull { it.value == arguments?.getByte(
            IntentKeys.energy, 0
        ) } ?: eEnergy.ConsumedGas

        // For water-heater products the stored energy is ignored and the model always gets
        // eEnergy.Whe; a plant count of hemPeakMgmtAndSelfConsSupported above 0 turns the
        // notification flag on, and a missing plant counts as 0.
        if (appState.productType== eProductType.Whe) {
            val plant = database.whePlantRealm.get(appState.currentGatewayId)
            val showSCAndPMNotification =
                (plant?.hemPeakMgmtAndSelfConsSupported ?: 0) > 0
            model = DonutViewModel(eEnergy.Whe, showSCAndPMNotification)
        } else {
            model = DonutViewModel(energyCs)
        }
        // Inflated without attaching to the container; the returned root is what the fragment
        // manager attaches.
        binding = ConsumptionDonutFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Colours are resolved against the activity theme, so this must run while the fragment is
        // attached; the table is rebuilt on each view creation, starting with the cooling entry
        // that is the same for every product.
        mResources = mutableMapOf(
            eChartSeries.Cool to DonutChartSettings(
                Color.valueOf(
                    DroidResourcesHelper.getColor(
                        R.color.green_self_consumption_and_cooling,
                        requireActivity().theme,
                        requireContext()
                    )
                ), R.drawable.consumi_icon_cooling
            ),
        )
        // Dhw styling depends on the product: water heaters get orange with a resistor icon, or a
        // gas icon when isGswh is true; all other products get light blue with a water icon.
        if (appState.productType == eProductType.Whe) {
            mResources[eChartSeries.Dhw] = DonutChartSettings(
                Color.valueOf(
                    DroidResourcesHelper.getColor(
                        R.color.orange_electric_resistance_and_heating,
                        requireActivity().theme, requireContext()
                    )
                ), if (!isGswh()) R.drawable.resistenza_white else R.drawable.gas_donut
            )
        } else {
            mResources[eChartSeries.Dhw] = DonutChartSettings(
                Color.valueOf(
                    DroidResourcesHelper.getColor(
                        R.color.light_blue_heating_pump_and_water,
                        requireActivity().theme, requireContext()
                    )
                ), R.drawable.consumi_water_icon
            )
        }
        // Ch, heat pump, resistor and standby entries are set for every product type. WheCh,
        // WheHeatingPumpElec, CoolElec and ElectricHeater have no entry, so their slices get the
        // default colour and no icon.
        mResources[eChartSeries.Ch] = DonutChartSettings(
            Color.valueOf(
                DroidResourcesHelper.getColor(
                    R.color.orange_electric_resistance_and_heating,
                    requireActivity().theme, requireContext()
                )
            ), R.drawable.consumi_heating_icon
        )

        mResources[eChartSeries.WheDhwHeatingPumpElec] = DonutChartSettings(
            Color.valueOf(
                DroidResourcesHelper.getColor(
                    R.color.light_blue_heating_pump_and_water,
                    requireActivity().theme, requireContext()
                )
            ), R.drawable.pompa_calore_white
        )
        mResources[eChartSeries.WheDhwResistorElec] = DonutChartSettings(
            Color.valueOf(
                DroidResourcesHelper.getColor(
                    R.color.orange_electric_resistance_and_heating,
                    requireActivity().theme, requireContext()
                )
            ), R.drawable.resistenza_white
        )
        mResources[eChartSeries.StandbyElec] = DonutChartSettings(
            Color.valueOf(
                DroidResourcesHelper.getColor(
                    R.color.grey_stand_by_elec,
                    requireActivity().theme, requireContext()
                )
            ), R.drawable.donut_sby
        )
        // Only Hea goes to setHea; every other product type, not only Whe, goes to setWhe, which
        // requires a WheConsumptionActivity host.
        if (appState.productType == eProductType.Hea) {
            setHea()
        } else {
            setWhe()
        }
    }

    private fun setWhe() {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        val activity = requireActivity() as WheConsumptionActivity
        // With at most one period option the spinner and spacer are hidden and a static title
        // shows that option's label instead; for example, options [(key, "year")] show the title
        // "Year", and no options show an empty title.
        val hasMoreThanOnePeriod = model.periodOptions().count() > 1
        activity.spPeriods.visibleOrGone(hasMoreThanOnePeriod)
        activity.lytSpacer.visibleOrGone(hasMoreThanOnePeriod)
        activity.txtDonutTitle.visibleOrGone(!hasMoreThanOnePeriod)
        if (!hasMoreThanOnePeriod) {
            activity.txtDonutTitle.text =
                model.periodOptions().firstOrNull()?.second?.capitalize(Locale.ROOT) ?: ""
        }
        // Each spinner item pairs the period key with its capitalized label; the three-argument
        // constructor leaves listPeriod null, so only the first row gets a content description.
        val adapter = SimpleArrayAdapter(
            activity,
            R.layout.spinner_layout3,
            model.periodOptions().map { p -> SpinnerItem(p.first, p.second.capitalize(Locale.ROOT)) }
        )
        adapter.setDropDownViewResource(R.layout.spinner_layout3)
        activity.spPeriods.adapter = adapter

        // Each flow is collected in its own coroutine in the fragment's lifecycleScope;
        // collectLatest cancels an unfinished block when a newer value arrives.
        lifecycleScope.launch {
            model.hemPeakMgmtAndSelfConsSupported.mutableFlow.collectLatest { hemPeakMgmtAndSelfConsSupported ->
                activity.setNotificationAreaVisible(hemPeakMgmtAndSelfConsSupported)
            }
        }
        // Copies the model flag into isDataAvailable, which updateChart reads when the next
        // chartData value arrives.
        lifecycleScope.launch {
            model.isDataAvailable.mutableFlow.collectLatest { available ->
                isDataAvailable = available
            }
        }
        lifecycleScope.launch {
            model.chartData.mutableFlow.collectLatest { data ->
                updateChart(data)
            }
        }
        // The flag passed with the self-consumption data is read from the model at emission time,
        // with null counted as 0, so it is false unless the supported count is positive.
        lifecycleScope.launch {
            model.chartDataSc.mutableFlow.collectLatest { data ->
                activity.setSCData((model.hemPeakMgmtAndSelfConsSupported.value ?: 0) > 0, data)
            }
        }
        // With several period options the title is blanked because the spinner shows the
        // selection; with one, the title uses the capitalized enum name of the current period.
        lifecycleScope.launch {
            model.period.mutableFlow.collectLatest { period ->
                val hasMoreThanOnePeriod = model.periodOptions().count() > 1
                activity.txtDonutTitle.text =
                    if (hasMoreThanOnePeriod) "" else period.name.capitalize()
            }
        }
        // The centre value is always shown in kWh here; if formatting throws, the text falls back
        // to "0". The unit text is a string resource followed directly by the model's unit value.
        lifecycleScope.launch {
            model.boilerElectricity.mutableFlow.collectLatest { boilerElectricity ->
                try {
                    activity.txtDonutValue.text = KwhFormatter(boilerElectricity)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    activity.txtDonutValue.text = "0"
                }
                val unitLabel =
                    getString(R.string.donutKwhReport_va) + model.unit.value
                activity.txtDonutUnit.text = unitLabel
            }
        }
        // Showing or hiding the whole donut is left to the host activity.
        lifecycleScope.launch {
            model.boilerElectricity.isVisible.mutableFlow.collectLatest { isVisible ->
                activity.setVisibleDonut(isVisible)
            }
        }
    }

    /**
     * Same setup as setWhe for heating products, with three differences: the footer is hidden,
     * there are no notification or self-consumption collectors, and the centre value switches to
     * currency formatting in Currency view mode.
     */
    private fun setHea() {
        lytFooterLayout.visibleOrGone(false)
        // Requires a ConsumptionActivity host; any other host makes this cast throw.
        val activity = requireActivity() as ConsumptionActivity
        val hasMoreThanOnePeriod =
            model.periodOptions().count() > 1
        activity.spPeriods.visibleOrGone(hasMoreThanOnePeriod)
        activity.lytSpacer.visibleOrGone(hasMoreThanOnePeriod)
        activity.txtDonutTitle.visibleOrGone(!hasMoreThanOnePeriod)
        if (!hasMoreThanOnePeriod) {
            activity.txtDonutTitle.text =
                model.periodOptions().firstOrNull()?.second?.capitalize(Locale.ROOT) ?: ""
        }

        // The mapped period labels are copied into a list before being handed to the adapter.
        val adapter = SimpleArrayAdapter(
            activity,
            R.layout.spinner_layout3,
            model.periodOptions()
                .map { p -> SpinnerItem(p.first, p.second.capitalize(Locale.ROOT)) }
                .toList()
        )
        adapter.setDropDownViewResource(R.layout.spinner_layout3)
        activity.spPeriods.adapter = adapter

        lifecycleScope.launch {
            model.isDataAvailable.mutableFlow.collectLatest { available ->
                isDataAvailable = available
            }
        }
        lifecycleScope.launch {
            model.chartData.mutableFlow.collectLatest { data ->
                updateChart(data)
            }
        }
        lifecycleScope.launch {
            model.period.mutableFlow.collectLatest { period ->
                val hasMoreThanOnePeriod =
                    model.periodOptions().count() > 1
                activity.txtDonutTitle.text =
                    if (hasMoreThanOnePeriod) "" else period.name.capitalize()
            }
        }
        // The formatter is chosen from the view mode current when each value arrives, not when the
        // collector starts.
        lifecycleScope.launch {
            model.boilerElectricity.mutableFlow.collectLatest { boilerElectricity ->
                try {
                    if (model.viewMode?.value == eViewMode.Currency) {
                        activity.txtDonutValue.text = CurrencyFormatter(boilerElectricity)
                    } else {
                        activity.txtDonutValue.text = KwhFormatter(boilerElectricity)
                    }
                } catch (ex: Exception) {
                    // Any formatting error shows "0" instead of a value.
                    activity.txtDonutValue.text = "0"
                }
                val unitLabel =
                    getString(R.string.donutKwhReport_va) + model.unit.value
                activity.txtDonutUnit.text = unitLabel
            }
        }
        lifecycleScope.launch {
            model.boilerElectricity.isVisible.mutableFlow.collectLatest { isVisible ->
                activity.setVisibleDonut(isVisible)
            }
        }
    }

    /**
     * Called by the host activity through ISpinnerListener while the fragment is registered
     * between onStart and onStop; the period is stored before refresh so the reload uses it.
     */
    override fun setEnergyPeriod(energyAccountPeriod: eEnergyAccountPeriod) {
        this.model.period.value = energyAccountPeriod
        this.model.refresh()
    }

    /**
     * With no data, the default maps still give every expected series a slot: quotas set slice
     * sizes and values fill the legend with zeros. Casting the unit to String throws if the
     * model's unit value is null or not a String.
     */
    fun updateChart(data: DonutData) {
        val quotas = if (isDataAvailable) data.getQuotas() else defaultQuotas
        val values = if (isDataAvailable) data.getValues() else defaultValues
        setDataset(quotas)
        setLabels(values, this.model.unit.value as String)
    }

    /**
     * Zero self-consumption defaults: Ch and Cool are always present, and HemSelfConsumption is
     * added for every energy except VmcElectricity. A new map is built on each read.
     */
    val defaultValuesSc: MutableMap<eChartSeries, Double>
        get() {
            val valuesSC: MutableMap<eChartSeries, Double> =
                mutableMapOf(eChartSeries.Ch to 0.0, eChartSeries.Cool to 0.0)
            if (model.energy != eEnergy.VmcElectricity) {
                valuesSC[eChartSeries.HemSelfConsumption] = 0.0
            }
            return valuesSC
        }

    /**
     * Builds a zero value for each series the plant's pacman type covers, so the legend shows 0 in
     * each slot. For example, HeatingOnly with Em30 on a non-VMC energy gives {Ch: 0, StandbyElec:
     * 0, Dhw: 0}.
     */
    val defaultValues: MutableMap<eChartSeries, Double>
        get() {
            // getOrDefault means a gateway without stored features still yields a features object
            // to branch on.
            val plantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
            val values: MutableMap<eChartSeries, Double> =
                when (plantFeatures.pacmanType) {
                    ePacmanType.None, ePacmanType.All -> mutableMapOf(
                        eChartSeries.Ch to 0.0,
                        eChartSeries.Cool to 0.0,
                        eChartSeries.Dhw to 0.0
                    )

                    ePacmanType.DhwOnly, ePacmanType.HeatingAndCooling -> mutableMapOf(
                        eChartSeries.Ch to 0.0, eChartSeries.Cool to 0.0
                    )

                    ePacmanType.HeatingOnly -> mutableMapOf(
                        eChartSeries.Ch to 0.0
                    )

                    ePacmanType.CoolingOnly -> mutableMapOf(
                        eChartSeries.Cool to 0.0
                    )

                    ePacmanType.HeatingAndDhw -> mutableMapOf(
                        eChartSeries.Ch to 0.0, eChartSeries.Dhw to 0.0
                    )

                    ePacmanType.CoolingAndDhw -> mutableMapOf(
                        eChartSeries.Cool to 0.0, eChartSeries.Dhw to 0.0
                    )
                }
            // A plant with Em30 also gets a standby slot.
            if (plantFeatures.hasEm30) {
                values.put(eChartSeries.StandbyElec, 0.0)
            }
            // Dhw is added for every energy except VmcElectricity, even when the pacman type left
            // it out.
            if (model.energy != eEnergy.VmcElectricity) {
                if (!values.containsKey(eChartSeries.Dhw)) {
                    values[eChartSeries.Dhw] = 0.0
                }
            }
            return values
        }

    /**
     * Placeholder slice sizes with the same keys as defaultValues. Every pacman branch has at
     * least one entry of 1.0, so the placeholder donut always has a non-zero slice; for example,
     * CoolingOnly on a non-VMC energy gives {Cool: 1, Dhw: 0}.
     */
    private val defaultQuotas: MutableMap<eChartSeries, Double>
        get() {
            val plantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
            val values: MutableMap<eChartSeries, Double> =
                when (plantFeatures.pacmanType) {
                    ePacmanType.None, ePacmanType.All -> mutableMapOf(
                        eChartSeries.Ch to 1.0,
                        eChartSeries.Cool to 0.0,
                        eChartSeries.Dhw to 1.0
                    )

                    ePacmanType.DhwOnly, ePacmanType.HeatingAndCooling -> mutableMapOf(
                        eChartSeries.Ch to 1.0, eChartSeries.Cool to 0.0
                    )

                    ePacmanType.HeatingOnly -> mutableMapOf(
                        eChartSeries.Ch to 1.0
                    )

                    ePacmanType.CoolingOnly -> mutableMapOf(
                        eChartSeries.Cool to 1.0
                    )

                    ePacmanType.HeatingAndDhw -> mutableMapOf(
                        eChartSeries.Ch to 1.0, eChartSeries.Dhw to 0.0
                    )

                    ePacmanType.CoolingAndDhw -> mutableMapOf(
                        eChartSeries.Cool to 1.0, eChartSeries.Dhw to 0.0
                    )
                }
            if (plantFeatures.hasEm30) {
                values.put(eChartSeries.StandbyElec, 0.0)
            }
            if (model.energy != eEnergy.VmcElectricity) {
                if (!values.containsKey(eChartSeries.Dhw)) {
                    values[eChartSeries.Dhw] = 0.0
                }
            }
            return values
        }

    /**
     * These getters read the binding on every access, so they are valid only after onCreateView.
     */
    private val donutChart: DonutChart
        get() = binding.donutChart

    private val txtTopLeftVal: TextView
        get() = binding.txtTopLeftVal

    private val txtTopLeftLabel: TextView
        get() = binding.txtTopLeftLabel

    private val txtTopLeftUnit: TextView
        get() = binding.txtTopLeftUnit

    private val txtTopRightVal: TextView
        get() = binding.txtTopRightVal

    private val txtTopRightLabel: TextView
        get() = binding.txtTopRightLabel

    private val txtTopRightUnit: TextView
        get() = binding.txtTopRightUnit

    private val txtBottomRightVal: TextView
        get() = binding.txtBottomRightVal

    private val txtBottomRightLabel: TextView
        get() = binding.txtBottomRightLabel

    private val txtBottomRightUnit: TextView
        get() = binding.txtBottomRightUnit

    private val txtBottomLeftVal: TextView
        get() = binding.txtBottomLeftVal

    private val txtBottomLeftLabel: TextView
        get() = binding.txtBottomLeftLabel

    private val txtBottomLeftUnit: TextView
        get() = binding.txtBottomLeftUnit

    private val txtCenterVal: TextView
        get() = binding.txtCenterVal

    private val txtCenterUnit: TextView
        get() = binding.txtCenterUnit

    private val imgTopLeft: ImageView
        get() = binding.imgTopLeft

    private val imgTopRight: ImageView
        get() = binding.imgTopRight

    private val imgBottomLeft: ImageView
        get() = binding.imgBottomLeft

    private val imgBottomRight: ImageView
        get() = binding.imgBottomRight

    private val lytTopLeft: ViewGroup
        get() = binding.lytTopLeft

    private val lytTopRight: ViewGroup
        get() = binding.lytTopRight

    private val lytBottomRight: ViewGroup
        get() = binding.lytBottomRight

    private val lytBottomLeft: ViewGroup
        get() = binding.lytBottomLeft

    private val lytFooterLayout: ViewGroup
        get() = binding.lytFooterLayout

    private val lytFooterLeft: ViewGroup
        get() = binding.lytFooterLeft

    private val lytFooterRight: ViewGroup
        get() = binding.lytFooterRight

    val txtFooterLeftVal: TextView
        get() = binding.txtFooterLeftVal

    val txtFooterRightVal: TextView
        get() = binding.txtFooterRightVal

    /**
     * Fills the centre total and the legend slots. The centre shows the sum of all map values, so
     * {Ch: 2.5, Dhw: 1.0} displays format(3.5).
     */
    private fun setLabels(
        data: Map<eChartSeries, Double>,
        unitLabel: String
    ) {
        // A formatter function is chosen once per call from the current view mode and is applied
        // to every number below.
        val format =
            if (model.viewMode.value == eViewMode.Currency) {
                CurrencyFormatter
            } else {
                KwhFormatter
            }
        // Water-heater layout: the top-left slot always shows the resistor (or Dhw) series, and
        // the top-right slot appears only when heat-pump data is present.
        if (appState.productType == eProductType.Whe) {
            txtCenterVal.text = format(data.values.sum())
            txtCenterUnit.text = unitLabel
            // Prefers WheDhwResistorElec and falls back to Dhw; if neither key is present the
            // value shows as format(0.0).
            val series =
                if(data.containsKey(eChartSeries.WheDhwResistorElec)) eChartSeries.WheDhwResistorElec else eChartSeries.Dhw
            txtTopLeftLabel.text = getString(if(isGswh()) R.string.gasComsumptionDetailedConsumptionPageTitle else R.string.resistanceElec)
            txtTopLeftUnit.text = unitLabel
            txtTopLeftVal.text = format(data[series] ?: 0.0)
            mResources[series]?.color?.let {
                txtTopLeftVal.setTextColor(it.toArgb())
                txtTopLeftUnit.setTextColor(it.toArgb())
            }
            mResources[series]?.image?.let { imgTopLeft.setImageResource(it) }
            // When the series has no colour, the tint list passed here is null.
            ImageViewCompat.setImageTintList(
                imgTopLeft,
                mResources[series]?.color?.let { ColorStateList.valueOf(it.toArgb()) }
            )

            //  Heatpump
            if (data.containsKey(eChartSeries.WheDhwHeatingPumpElec)) {
                visible(lytTopRight, true)
                txtTopRightLabel.text = getString(R.string.heatPump)
                txtTopRightUnit.text = unitLabel
                txtTopRightVal.text = format(data[eChartSeries.WheDhwHeatingPumpElec] ?: 0.0)
                mResources[eChartSeries.WheDhwHeatingPumpElec]?.color?.let {
                    txtTopRightVal.setTextColor(
                        it.toArgb()
                    )
                }
                mResources[eChartSeries.WheDhwHeatingPumpElec]?.color?.let {
                    txtTopRightUnit.setTextColor(
                        it.toArgb()
                    )
                }
                mResources[eChartSeries.WheDhwHeatingPumpElec]?.image?.let {
                    imgTopRight.setImageResource(
                        it
                    )
                }
                ImageViewCompat.setImageTintList(
                    imgTopRight,
                    mResources[eChartSeries.WheDhwHeatingPumpElec]?.color?.let {
                        ColorStateList.valueOf(it.toArgb())
                    }
                )
            } else {
                visible(lytTopRight, false)
            }
        } else {
            // Heating layout: slots are assigned from which series the map contains, except the
            // top-left slot, whose visibility comes from the plant's pacman type.
            val plantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
            // TopRight  Heating-Cooling
            val cooling = data.containsKey(eChartSeries.Ch)
            val legendLabel = if (cooling) txtTopRightLabel else txtTopLeftLabel
            val unitText = if (cooling) txtTopRightVal else txtTopLeftVal
            val unitLabelText = if (cooling) txtTopRightUnit else txtTopLeftUnit
            visible(
                lytTopRight,
                data.containsKey(eChartSeries.Cool) && cooling
            )
            // Top-left is hidden only for DhwOnly plants, whatever series the data holds.
            visible(
                lytTopLeft,
                plantFeatures.pacmanType != ePacmanType.DhwOnly
            )
            visible(
                lytBottomRight,
                data.containsKey(eChartSeries.Dhw)
            )
            // Bottom-left starts hidden; the standby block below shows it again when standby data
            // applies.
            visible(
                lytBottomLeft,
                false
            )

            // The top-right icon is always set to cooling, even when that slot is hidden.
            mResources[eChartSeries.Cool]?.image?.let { imgTopRight.setImageResource(it) }
            ImageViewCompat.setImageTintList(
                imgTopRight,
                mResources[eChartSeries.Cool]?.color?.let { ColorStateList.valueOf(it.toArgb()) }
            )
            txtCenterVal.text = format(data.values.sum())
            txtCenterUnit.text = unitLabel
            // Heating values and the heating icon are written only when Ch data exists. Otherwise
            // the top-left image is not set in this call and keeps whatever it already shows.
            if (cooling) {
                txtTopLeftLabel.text = getString(R.string.donutLegent_heating)
                txtTopLeftUnit.text = unitLabel
                txtTopLeftVal.text = format(data[eChartSeries.Ch] ?: 0.0)
                mResources[eChartSeries.Ch]?.color?.let { txtTopLeftVal.setTextColor(it.toArgb()) }
                mResources[eChartSeries.Ch]?.color?.let { txtTopLeftUnit.setTextColor(it.toArgb()) }
                mResources[eChartSeries.Ch]?.image?.let { imgTopLeft.setImageResource(it) }
                ImageViewCompat.setImageTintList(
                    imgTopLeft,
                    mResources[eChartSeries.Ch]?.color?.let { ColorStateList.valueOf(it.toArgb()) }
                )
            }

            // cooling goes to the right slot when heating is shown too, otherwise to the left one
            if (data.containsKey(eChartSeries.Cool)) {
                legendLabel.text = getString(R.string.donutLegent_cooling)
                unitLabelText.text = unitLabel
                unitText.text = format(data[eChartSeries.Cool] ?: 0.0)
                mResources[eChartSeries.Cool]?.color?.let { unitText.setTextColor(it.toArgb()) }
                mResources[eChartSeries.Cool]?.color?.let {
                    unitLabelText.setTextColor(
                        it.toArgb()
                    )
                }
            }
            // Dhw always goes in the bottom-right slot, whose visibility was set above from the
            // same key check.
            if (data.containsKey(eChartSeries.Dhw)) {
                binding.txtBottomRightLabel2.text = getString(R.string.donutLegent_waterHeating)
                txtBottomRightUnit.text = unitLabel
                txtBottomRightVal.text = format(data[eChartSeries.Dhw] ?: 0.0)
                mResources[eChartSeries.Dhw]?.color?.let {
                    txtBottomRightVal.setTextColor(
                        it.toArgb()
                    )
                }
                mResources[eChartSeries.Dhw]?.color?.let {
                    txtBottomRightUnit.setTextColor(
                        it.toArgb()
                    )
                }
                mResources[eChartSeries.Dhw]?.image?.let { imgBottomRight.setImageResource(it) }
                ImageViewCompat.setImageTintList(
                    imgBottomRight,
                    mResources[eChartSeries.Dhw]?.color?.let { ColorStateList.valueOf(it.toArgb()) }
                )
            }
            // Reads the energy from the arguments with the same fallback as onCreateView, to
            // decide whether standby applies.
            val energyCs = eEnergy.values().firstOrNull { it.value == arguments?.getByte(
                IntentKeys.energy, 0
            ) } ?: eEnergy.ConsumedGas

            // The standby slot needs both a StandbyElec entry and an energy other than
            // ConsumedGas; its colours come from a fixed resource, not from mResources.
            if (data.containsKey(eChartSeries.StandbyElec) && energyCs != eEnergy.ConsumedGas) {
                visible(
                    lytBottomLeft,
                    true
                )
                txtBottomLeftLabel.text = getString(R.string.consumptionStandbyDonut)
                txtBottomLeftUnit.text = unitLabel
                txtBottomLeftVal.text =
                    format(data[eChartSeries.StandbyElec] ?: 0.0)
                txtBottomLeftVal.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.donutValue_sby)
                )
                txtBottomLeftUnit.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.donutValue_sby)
                )

                imgBottomLeft.setImageResource(R.drawable.donut_out_sby)
                // size the image to its content
                val layoutParams = imgBottomLeft.layoutParams
                // The params can be null before the view has been laid out, so they are changed
                // only when present.
                if (layoutParams != null) {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                // Reassigning the params requests a new layout, so the wrap-content size takes
                // effect.
                imgBottomLeft.layoutParams = layoutParams
            } else {
                visible(lytBottomLeft, false)
            }
        }
    }

    // order in which the series are drawn in the donut
    private fun chartSeriesOrdered(): Iterable<eChartSeries> = sequence {
        // Only series yielded here reach the donut, and the yield order is the slice order; map
        // keys outside this list are dropped. A new sequence is built on each call.
        yield(eChartSeries.Dhw)
        yield(eChartSeries.WheCh)
        yield(eChartSeries.WheDhwHeatingPumpElec)
        yield(eChartSeries.WheDhwResistorElec)
        yield(eChartSeries.WheHeatingPumpElec)
        yield(eChartSeries.CoolElec)
        yield(eChartSeries.StandbyElec)
        yield(eChartSeries.Ch)
        yield(eChartSeries.Cool)
        yield(eChartSeries.ElectricHeater)
    }.asIterable()

    /**
     * Builds a new dataset each call and replaces the chart's dataset. A series absent from the
     * map is skipped, while one present with 0.0 is still added as an item.
     */
    private fun setDataset(data: Map<eChartSeries, Double>) {
        val dataset = DonutDataset()

        chartSeriesOrdered().forEach { key ->
            val settings = mResources[key]
            val value = data[key]

            // The same width is assigned on every pass, so the dataset ends up with a stroke width
            // of 100.
            dataset.strokeWidth = 100F
            if (value != null) {
                dataset.items.add(
                    DonutDataItem(
                        value.toFloat(),
                        settings?.color ?: Color(),
                        settings?.image
                    )
                )
            }
        }
        this.donutChart.dataset = dataset
    }

    /**
     * The host activity must implement both observer interfaces or these casts throw; registering
     * here, and unregistering in onStop, limits the callbacks to the started state.
     */
    override fun onStart() {
        super.onStart()
        this.model.startListeningDbEvents()
        (requireActivity() as ISwitchObserver).register(this)
        (requireActivity() as ISpinnerObserver).register(this)
    }

    /**
     * Mirrors onStart so database listening and activity callbacks stop together.
     */
    override fun onStop() {
        super.onStop()
        this.model.stopListeningDbEvents()
        (requireActivity() as ISwitchObserver).unregister(this)
        (requireActivity() as ISpinnerObserver).unregister(this)
    }

    /**
     * Called through ISwitchListener; setLabels and setHea's value collector read the stored view
     * mode to choose between currency and kWh.
     */
    override fun setViewMode(viewMode: eViewMode) {
        this.model.viewMode.value = viewMode
        this.model.refresh()
    }

    /**
     * Serves one ConsumptionDonutFragment per energy in the list, in list order, each created
     * through newInstance so the energy survives recreation.
     */
    class PagerAdapter(
        fragmentManager: FragmentManager,
        private val energies: List<eEnergy>,
        private val context: Context
    ) : FragmentStatePagerAdapter(fragmentManager) {

        override fun getItem(position: Int): Fragment {
            val notificationEnergy = energies[position]
            return newInstance(notificationEnergy)
        }

        /**
         * Whe reuses the consumed-electricity title; the three self-consumption and
         * peak-management energies get an empty title.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return when (energies[position]) {
                eEnergy.ConsumedGas -> {
                    context.getString(R.string.energy_consumedGasUpper)
                }

                eEnergy.ConsumedElectricity -> {
                    context.getString(R.string.energy_consumedElectricityUpper)
                }

                eEnergy.ProducedSolar -> {
                    context.getString(R.string.energy_producedSolarUpper)
                }

                eEnergy.VmcElectricity -> {
                    context.getString(R.string.energy_vmcUpper)
                }

                eEnergy.Whe -> {
                    context.getString(R.string.energy_consumedElectricityUpper)
                }

                eEnergy.SelfConsumption, eEnergy.PeakManagement, eEnergy.SelfConsumptionMultipleBar -> {
                    ""
                }
            }
        }

        override fun getCount(): Int {
            return energies.size
        }
    }

    /**
     * Array adapter that also sets content descriptions on the spinner rows it returns.
     */
    class SimpleArrayAdapter(context: Context, resource: Int, objects: List<Any>) :
        ArrayAdapter<Any>(context, resource, objects) {

        /**
         * Stores the list as periods, which switches getView to period-based descriptions. The
         * elements must be SpinnerItem<eChartPeriod>, or the lookup in getView throws
         * ClassCastException.
         */
        constructor(
            context: Context,
            resource: Int,
            objects: List<Any>,
            readChartPeriod: Boolean
        ) : this(context, resource, objects) {
            this.listPeriod = objects as List<SpinnerItem<eChartPeriod>>
        }

        private var listPeriod: List<SpinnerItem<eChartPeriod>>? = null

        /**
         * Without a period list only the first row is tagged "select-month". With one, each row is
         * tagged from its period (year, month or day), and other periods get no new description.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v = super.getView(position, convertView, parent)

            if (listPeriod == null && position == 0) {
                v.contentDescription = "select-month"
            } else {
                if (listPeriod != null) {
                    when (listPeriod!![position].value) {
                        eChartPeriod.Year -> {
                            v.contentDescription = "select-year"
                        }

                        eChartPeriod.Month -> {
                            v.contentDescription = "select-month"
                        }

                        eChartPeriod.Day -> {
                            v.contentDescription = "select-day"
                        }

                        else -> {}
                    }
                }
            }
            return v
        }
    }
}
