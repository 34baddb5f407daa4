/*
 * Shows the self-consumption screen for the current gateway. On creation it loads the enabled
 * state and the maximum temperature from the proxy, then requests the Dhw and HemSelfConsumption
 * sequences. If that request succeeds, it binds the period spinner and four DonutViewModel flows
 * to the total, self-consumed, from-net, percentage and emission labels. Totals pass through the
 * totalDhw and totalSc fields, so self-consumption labels and emission figures use whichever total
 * setLabels stored last. The switch posts the enabled flag and mirrors the outcome into the local
 * plant record, while the temperature card opens a picker whose result is posted with the current
 * switch state.
 */
package com.mimerio.aristonnet.android.ui.activities.self_consumption

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SelfConsumptionActivityBinding
import com.mimerio.aristonnet.android.helper.toGrade
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandler
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandlerRegistry
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.SpinnerItem
import com.mimerio.aristonnet.android.infrastracture.WaitDialog
import com.mimerio.aristonnet.android.ui.activities.LoadingActivity
import com.mimerio.aristonnet.android.ui.activities.SimpleSpinnerActivity
import com.mimerio.aristonnet.android.ui.fragment.ConsumptionDonutFragment
import com.mimerio.aristonnet.android.ui.reports.ISpinnerListener
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.models.Constants
import com.mimerio.aristonnet.data.local.models.DonutData
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.eChartSeries
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eEnergyAccountPeriod
import com.mimerio.aristonnet.data.local.models.eEnergyUsage
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eViewMode
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.dto.HemSelfConsumptionRequestDto
import com.mimerio.aristonnet.data.remote.dto.HemSelfConsumptionResponseDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ISelfConsumptionProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheReportService
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.operations.CancellationTokenSource
import com.mimerio.aristonnet.presentation.consumptions.DonutViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Implements ISpinnerListener through setEnergyPeriod and pulls the proxy and report service from
 * Koin through inject.
 */
class SelfConsumptionActivity : FragmentActivityBase(), ISpinnerListener, KoinComponent {

    companion object {
        /**
         * Opens this screen with a plain intent that carries no extras; the screen takes its
         * gateway and token from appState.
         */
        fun startMe(context: Activity) {
            val intent = Intent(context, SelfConsumptionActivity::class.java)
            context.startActivity(intent)
        }
    }

    override val screenName: String get() {
        return screenClassName.selfConsumptionMainActivity
    }

    //region fields
    private lateinit var binding: SelfConsumptionActivityBinding
    /**
     * Filled from the constants.json asset in onCreate. It stays null when reading or parsing
     * fails, and then setTreesAndEmissions writes no emission or tree text.
     */
    private var constants: Constants? = null
    /**
     * Mirrors the model's isDataAvailable flow. While it is false the charts use zeroed default
     * maps, so each total shown becomes 0.
     */
    private var mIsDataAvailable: Boolean = false
    /**
     * Total from the chartData flow, set by setLabels. setLabelsSc reads it for the from-net value
     * and the percentage, and setTreesAndEmissions reads it for the emission figure.
     */
    private var totalDhw: Double = 0.0
    /**
     * Total from the chartDataSc flow, set by setLabelsSc.
     */
    private var totalSc: Double = 0.0
    /**
     * Created with eEnergy.Whe. setEnergyPeriod writes its period and refreshes it, and
     * setInfoPage collects its flows.
     */
    private val mModel: DonutViewModel = DonutViewModel(eEnergy.Whe, true)
    //endregion

    private val temperatureValue get() = binding.temperatureValue
    private val switchSelfConsumption get() = binding.switchSelfConsumption
    private val tvMonthHeader get() = binding.tvMonthHeader
    private val spPeriods get() = binding.spPeriods
    private val tvHemSelfConsumptionState get() = binding.tvHemSelfConsumptionState
    private val tvTotalConsumptionProduct get() = binding.tvTotalConsumptionProduct
    private val tvScConsumed get() = binding.tvScConsumed
    private val tvFromNet get() = binding.tvFromNet
    private val tvPercentValue get() = binding.tvPercentValue
    private val tvFactory get() = binding.tvFactory
    private val tvTrees get() = binding.tvTreeCard
    private val btnViewDetails get() = binding.btnViewDetails
    private val cardTemp get() = binding.cardTemp

    private val selfConsumptionProxy: ISelfConsumptionProxy by inject()
    private val reportService: IWheReportService by inject()

    /**
     * Temperature range and current value for the picker. getHemSelfConsumptionState replaces it
     * on a successful load and setMaxTempResult updates its value in place; until a load succeeds
     * it is a default NumericVariable.
     */
    private var numeric: NumericVariable = NumericVariable()

    //region [Override functions]

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.self_consumption_activity
        )
        super.onCreate(savedInstanceState)
        setToolbarAsActionBar(binding.toolbar.toolbar)
        setActionBarTitle(getString(R.string.selfcPageTitle))
        // Runs the state load and then the report load one after the other, with the loading
        // screen shown around both. The report load starts only once the state call has returned
        // or failed.
        lifecycleScope.launch {
            LoadingActivity.showOrHide(this@SelfConsumptionActivity, true)
            getHemSelfConsumptionState()
            getSelfConsumptionInfo()
            LoadingActivity.showOrHide(this@SelfConsumptionActivity, false)
        }

        // The emission labels need these constants, but they are read only when chart data
        // arrives, after the report load.
        try {
            assets.open("constants.json").use { stream ->
                val json = stream.bufferedReader().use { it.readText() }
                constants = Json.decodeFromString<Constants>(json)
                constants?.setLocationConstants()
            }
        }catch (ex: Exception){
            LoggerUtils.error("SelfConsumptionActivity", "Not retrieved json file: $ex")
        }

        // A second call replaces the first, because a CompoundButton holds only one listener. It
        // also fires when isChecked is set in code while attached, so the state load detaches it
        // while applying the server value.
        switchSelfConsumption.setOnCheckedChangeListener { _, _ -> }
        switchSelfConsumption.setOnCheckedChangeListener { _, isChecked ->
            this.switchSelfConsumptionCheckedChange(isChecked)
        }
        spPeriods.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
        // Assigning onItemSelectedListener again replaces the empty listener above, so only this
        // one reacts. Each selection re-reads the spinner and refreshes the model.
        spPeriods.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                handleSpPeriodsItemSelected()
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
        // Clearing first and then setting leaves one listener, as setOnClickListener replaces any
        // earlier one.
        btnViewDetails.setOnClickListener(null)
        btnViewDetails.setOnClickListener { btnViewDetailsClick() }
        cardTemp.setOnClickListener(null)
        cardTemp.setOnClickListener { cardTempClick() }

        AnalyticsService.current?.logScreenClass("SelfConsumptionMainActivity", emptyMap())
    }
    //endregion


    //region [Click functions]
    private fun btnViewDetailsClick() {
        // The analytics event runs in its own coroutine, so the trend screen opens without waiting
        // for it.
        lifecycleScope.launch{
            btnViewDetailsCoroutine()
        }
        SelfConsumptionTrendActivity.startMe(this)
    }
    private fun cardTempClick() {
        // The picker opens with the current numeric, which is still the default NumericVariable if
        // the state load has not succeeded.
        lifecycleScope.launch{
            cardTempCoroutine()
        }
        setMaxTemp(numeric)
    }
    private suspend fun btnViewDetailsCoroutine() {
        AnalyticsService.current?.logEvent("self_consumption_report_button", emptyMap())
    }
    private suspend fun cardTempCoroutine() {
        AnalyticsService.current?.logEvent("self_consumption_maxtemp_modify", emptyMap())
    }
    //endregion

    private fun handleSpPeriodsItemSelected() {
        notifySpinnerListeners()
    }

    /**
     * Loads the state for the current token and gateway. On success it rebuilds numeric from the
     * result's maxTemp with a step of 1.0 and shows that value, and the switch is updated only
     * when enabled is non-null. A failed response or any thrown exception shows the off label,
     * unchecks the switch and shows 0 degrees.
     */
    private suspend fun getHemSelfConsumptionState() {
        try {
            val token = appState.authToken
            val gatewayId = appState.currentGatewayId
            val selfConsumptionState = selfConsumptionProxy.getSelfConsumptionState(token, gatewayId)
            if (selfConsumptionState.success) {
                val variable = NumericVariable()
                // Once success is true, result is asserted non-null; min, max and value come
                // straight from its maxTemp.
                variable.min = (selfConsumptionState.result!! as HemSelfConsumptionResponseDto).maxTemp.min
                variable.max = selfConsumptionState.result!!.maxTemp.max
                variable.step = 1.0
                variable.value = selfConsumptionState.result!!.maxTemp.value
                numeric = variable
                val enabled = (selfConsumptionState.result!! as HemSelfConsumptionResponseDto).enabled
                if (enabled != null) {
                    tvHemSelfConsumptionState.text = getString(if (enabled) R.string.hemStatusOn else R.string.hemStatusOff)
                    switchSelfConsumption.setOnCheckedChangeListener(null)
                    switchSelfConsumption.isChecked = enabled
                    // The same handler is reattached after the value is applied, so later user
                    // toggles still post.
                    switchSelfConsumption.setOnCheckedChangeListener { _, isChecked ->
                        this.switchSelfConsumptionCheckedChange(isChecked)
                    }
                }
                if (selfConsumptionState.result?.maxTemp?.value != null) {
                    // Example: a value of 55.7 is truncated by toInt to 55, then followed by the
                    // degree label built from the model's unitLabel.
                    temperatureValue.text = "${selfConsumptionState.result?.maxTemp?.value?.toInt() ?: 0}${mModel.unitLabel.value.toGrade()}"
                }
            } else {
                tvHemSelfConsumptionState.text = getString(R.string.hemStatusOff)
                switchSelfConsumption.isChecked = false
                temperatureValue.text = "0${mModel.unitLabel.value.toGrade()}"
            }
        } catch (e: Exception) {
            tvHemSelfConsumptionState.text = getString(R.string.hemStatusOff)
            switchSelfConsumption.isChecked = false
            temperatureValue.text = "0${mModel.unitLabel.value.toGrade()}"
        }
    }

    /**
     * Asks the report service for the Dhw and HemSelfConsumption sequences with an always-expired
     * cache policy, so each call fetches fresh data. Only a successful response binds the page. A
     * failed response leaves the spinner and labels as laid out, and an exception is only logged.
     */
    private suspend fun getSelfConsumptionInfo() {
        try {
            val sequences = mutableMapOf<eEnergyUsage, eSequenceKind>()
            sequences[eEnergyUsage.Dhw] = eSequenceKind.Dhw
            sequences[eEnergyUsage.HemSelfConsumption] = eSequenceKind.HemSelfConsumption
            val cacheDuration = CacheExpirationPolicy.alwaysExpired
            val response = reportService.getSequences(appState.authToken, appState.currentGatewayId, sequences, cacheDuration)
            if (response.success) {
                setInfoPage()
            }
        } catch (e: Exception) {
            LoggerUtils.error("SelfConsumptionActivity", "Report request failed: $e")
        }
    }

    private fun setInfoPage() {
        // With one period the spinner is hidden and the header shows that period's name. With
        // more, the spinner is shown and the header is invisible but still takes its space.
        val hasMultipleOptions = mModel.periodOptions().size > 1
        spPeriods.visibility = if (hasMultipleOptions) View.VISIBLE else View.GONE
        tvMonthHeader.visibility = if (hasMultipleOptions) View.INVISIBLE else View.VISIBLE
        if (!hasMultipleOptions) {
            // An empty option list leaves the header text empty.
            tvMonthHeader.text = mModel.periodOptions().firstOrNull()?.second?.capitalize() ?: ""
        }

        val list = mModel.periodOptions().map { SpinnerItem(it.first, it.second.capitalize()) }
        val adapter = ConsumptionDonutFragment.SimpleArrayAdapter(this, R.layout.spinner_layout3, list.toList())
        adapter.setDropDownViewResource(R.layout.spinner_layout3)
        // Setting the adapter here, before notifySpinnerListeners below, lets that call read a
        // selected item.
        spPeriods.adapter = adapter

        // Four collectors run in lifecycleScope and end with the activity. setInfoPage runs once
        // per successful report load, so one set of collectors starts per load.
        lifecycleScope.launch {
            mModel.isDataAvailable.mutableFlow.collectLatest {
                this@SelfConsumptionActivity.collectDataAvailable(it)
            }
        }
        lifecycleScope.launch {
            mModel.chartData.mutableFlow.collectLatest {
                this@SelfConsumptionActivity.collectChartData(it)
            }
        }
        lifecycleScope.launch {
            mModel.chartDataSc.mutableFlow.collectLatest {
                this@SelfConsumptionActivity.collectChartDataSc(it)
            }
        }
        lifecycleScope.launch {
            mModel.period.mutableFlow.collectLatest {
                this@SelfConsumptionActivity.collectPeriod(it)
            }
        }

        // Pushes the spinner's initial period into the model, so the first refresh happens without
        // a user selection.
        notifySpinnerListeners()
    }

    private fun collectPeriod(period: eEnergyAccountPeriod) {
        tvMonthHeader.text = mModel.getPeriodName(period).capitalize()
    }

    private fun collectChartDataSc(donutData: DonutData) {
        updateChartSc(donutData)
    }

    private fun collectChartData(donutData: DonutData) {
        updateChart(donutData)
    }

    private fun collectDataAvailable(available: Boolean) {
        mIsDataAvailable = available
    }

    private fun updateChart(donutData: DonutData) {
        // When no data is available the zeroed map from getDefaultValues is used, so the total
        // label shows 0 in the current unit.
        val values = if (mIsDataAvailable) donutData.getValues() else getDefaultValues()
        setLabels(values, mModel.unit.value)
    }

    private fun updateChartSc(donutData: DonutData) {
        val values = if (mIsDataAvailable) donutData.getValues() else getDefaultValuesSc()
        setLabelsSc(values, mModel.unit.value)
    }

    /**
     * Zeroed series for Ch and Cool, plus Dhw unless the model's energy is VmcElectricity. Only
     * the sum of the map is used, and it is 0 either way.
     */
    private fun getDefaultValues(): Map<eChartSeries, Double> {
        return buildMap {
            set(eChartSeries.Ch, 0.0)
            set(eChartSeries.Cool, 0.0)
            if (mModel.energy != eEnergy.VmcElectricity) {
                set(eChartSeries.Dhw, 0.0)
            }
        }
    }
    /**
     * Same as getDefaultValues but with HemSelfConsumption in place of Dhw. It feeds setLabelsSc,
     * which makes totalSc 0.
     */
    private fun getDefaultValuesSc(): Map<eChartSeries, Double> {
        return buildMap {
            set(eChartSeries.Ch, 0.0)
            set(eChartSeries.Cool, 0.0)
            if (mModel.energy != eEnergy.VmcElectricity) {
                set(eChartSeries.HemSelfConsumption, 0.0)
            }
        }
    }

    private fun setLabels(donutDataValues: Map<eChartSeries, Double>, unitLabel: String) {
        // Currency view shows two decimals and any other mode shows one; for example 12.345
        // becomes 12.35 or 12.3. String.format uses the default locale, so the decimal separator
        // may be a comma.
        val dataConverter: (Double) -> String = if (mModel.viewMode.value == eViewMode.Currency) { value -> String.format("%.2f", value) } else { value -> String.format("%.1f", value) }

        // Sums every series in the map. setLabelsSc and setTreesAndEmissions later read this
        // value.
        totalDhw = donutDataValues.values.sum()
        tvTotalConsumptionProduct.text = "${dataConverter(totalDhw)}$unitLabel"
    }
    private fun setLabelsSc(donutDataValues: Map<eChartSeries, Double>, unitLabel: String) {
        val dataConverter: (Double) -> String = if (mModel.viewMode.value == eViewMode.Currency) { value -> String.format("%.2f", value) } else { value -> String.format("%.1f", value) }
        totalSc = donutDataValues.values.sum()
        // fromNet is the part of totalDhw not covered by self-consumption; for example totalDhw
        // 10.0 and totalSc 4.0 give 6.0.
        val fromNet = totalDhw - totalSc
        tvScConsumed.text = "${dataConverter(totalSc)}$unitLabel"
        tvFromNet.text = "${dataConverter(fromNet)}$unitLabel"
        // The percentage is truncated toward zero, so 4.0 of 10.0 gives 40 and 2.0 of 3.0 gives
        // 66. With both totals at 0 the quotient is NaN, toInt yields 0, and the label reads 0%.
        val percentConsumed = (((totalSc / totalDhw)*100).toInt()).toString()
        tvPercentValue.text = "$percentConsumed%"

        // The emission labels are refreshed after each self-consumption update, using the totalDhw
        // held at that moment.
        setTreesAndEmissions()
    }

    /**
     * Looks up the plant's country code and keeps the constants entries whose locationName matches
     * it. It takes emission_constant from the entry with the greatest date. With no plant, no
     * matching entry or null constants, both labels are left as they were.
     */
    private fun setTreesAndEmissions(){
        val plant = database.whePlantRealm.get(appState.currentGatewayId)
        val countryCode = plant?.location?.countryCode
        val emissionConstant = constants?.let { c ->
            val allCountryCodes = c.locationConstants.filter { it.locationName == countryCode}
            allCountryCodes.maxByOrNull { it.date }?.emission_constant
        }
        emissionConstant?.let { ec ->
            val factor = ec
            // Example: totalDhw 500.0 and a constant of 240.0 give an emission of 120.0, and the
            // trees label gets 120.0 / 12 truncated to 10.
            val emission = (totalDhw * factor)/1000

            tvFactory.text = setFormattedText(emission, true)
            tvTrees.text = setFormattedText((emission / 12).toInt().toDouble(), false)
        }
    }

    private fun setFormattedText(value: Double, isEmission: Boolean): SpannableString {
        // Emission uses Math.floor and trees use toInt, which differ only for negative values:
        // -2.5 floors to -3 but truncates to -2.
        val valueText = if(isEmission) Math.floor(value).toInt().toString() else value.toInt().toString()
        val unitText = if(isEmission) getString(R.string.selfcPagePreviewReportEmission) else getString(R.string.selfcPagePreviewReportTreeEquivalent)
        // The emission unit follows the number with no space, and the tree unit follows it after
        // one space.
        val fullText = "${valueText}"+ (if(isEmission) "" else " ") + "${unitText}"

        val spannable = SpannableString(HtmlCompat.fromHtml(fullText, HtmlCompat.FROM_HTML_MODE_LEGACY))
        // The indices are computed on fullText but applied to the HTML-parsed text. Because the
        // number comes first, indexOf returns 0 and the spans cover the leading digits, for
        // example 0 to 3 for 123.
        val startNumberIndex = fullText.indexOf(valueText)
        val endNumberIndex = startNumberIndex + valueText.length

        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            startNumberIndex,
            endNumberIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val targetTextView = if(isEmission) tvFactory else tvTrees
        // Converts 20sp to pixels with the view's display metrics, so the bold number scales with
        // the device's font size setting.
        val scaledTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            20f,
            targetTextView.resources.displayMetrics
        ).toInt()
        spannable.setSpan(
            AbsoluteSizeSpan(scaledTextSize),
            startNumberIndex,
            endNumberIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }

    /**
     * Logs the analytics event in a child coroutine while the parent shows the loading screen. It
     * then posts a request with the enabled flag and hides the loading screen once
     * postSelfConsumptionState returns.
     */
    private fun switchSelfConsumptionCheckedChange(isChecked: Boolean) {
        lifecycleScope.launch {
            launch {
                switchSelfConsumptionCheckedChangeCoroutine(isChecked)
            }
            val requestBody = HemSelfConsumptionRequestDto()
            requestBody.enabled = isChecked

            LoadingActivity.showOrHide(this@SelfConsumptionActivity, true)
            postSelfConsumptionState(requestBody)
            LoadingActivity.showOrHide(this@SelfConsumptionActivity, false)
        }
    }

    private suspend fun switchSelfConsumptionCheckedChangeCoroutine(isChecked: Boolean) {
        AnalyticsService.current?.logEvent(
            if (isChecked) "self_consumption_enable_on" else "self_consumption_enable_off",
            emptyMap()
        )
    }

    // Reads the temperature label as a Double; callers fall back when the cast fails
    private fun temperatureTextToDouble(): Double {
        val text: Any = temperatureValue.text
        return when (text) {
            is Float -> text.toDouble()
            is Long -> text.toDouble()
            is Int -> text.toDouble()
            is Double -> text
            else -> text as Double
        }
    }

    /**
     * Posts the request and mirrors the outcome into the local plant data. A successful response
     * stores request.enabled, while a failed response or an exception stores false. Med plants use
     * wheMedPlantDataRealm, and any other wheType, null included, uses wheSlpPlantDataRealm.
     */
    private suspend fun postSelfConsumptionState(request: HemSelfConsumptionRequestDto)
    {
        val plant = database.whePlantRealm.get(appState.currentGatewayId)
        val wheType = plant?.wheType
        try {
            val token = appState.authToken
            val gatewayId = appState.currentGatewayId
            val response = selfConsumptionProxy.postSelfConsumptionEnabled(
                token,
                gatewayId,
                request
            )
            if (response.success) {
                // On success a failed temperature read leaves maxTemp null, while the failure
                // paths below fall back to 0.0.
                request.maxTemp = try{ temperatureTextToDouble() } catch (ex: Exception) { null }
                // Both callers set enabled before posting, so the non-null assertion holds for
                // requests built in this class.
                tvHemSelfConsumptionState.text = getString(if (request.enabled!!) R.string.hemStatusOn else R.string.hemStatusOff)
                when(wheType)
                {
                    eWheType.Med -> {
                        val plantData = database.wheMedPlantDataRealm.get(appState.currentGatewayId)!!
                        plantData.hemSelfConsumptionEnabled = request.enabled
                        database.wheMedPlantDataRealm.addOrUpdate(plantData)
                    }
                    else -> {
                        val plantData = database.wheSlpPlantDataRealm.get(appState.currentGatewayId)!!
                        plantData.isHemSelfConsumptionEnabled = request.enabled
                        database.wheSlpPlantDataRealm.addOrUpdate(plantData)
                    }
                }
                LoggerUtils.debug("SelfConsumptionActivity", "Status callback post check is success")
            } else {
                request.maxTemp = try{ temperatureTextToDouble() } catch (ex: Exception) { 0.0 }
                tvHemSelfConsumptionState.text = getString(R.string.hemStatusOff)
                when(wheType)
                {
                    eWheType.Med -> {
                        val plantData = database.wheMedPlantDataRealm.get(appState.currentGatewayId)!!
                        plantData.hemSelfConsumptionEnabled = false
                        database.wheMedPlantDataRealm.addOrUpdate(plantData)
                    }
                    else -> {
                        val plantData = database.wheSlpPlantDataRealm.get(appState.currentGatewayId)!!
                        plantData.isHemSelfConsumptionEnabled = false
                        database.wheSlpPlantDataRealm.addOrUpdate(plantData)
                    }
                }
                LoggerUtils.debug("SelfConsActivity", "Status callback post check not success")
            }
        }
        catch (ex: Exception){
            request.maxTemp = try{ temperatureTextToDouble() } catch (ex: Exception) {
                LoggerUtils.error("SelfConsActivity", "Exception during switching plan state")
                0.0
            }
            tvHemSelfConsumptionState.text = getString(R.string.hemStatusOff)
            when(wheType)
            {
                eWheType.Med -> {
                    val plantData = database.wheMedPlantDataRealm.get(appState.currentGatewayId)!!
                    plantData.hemSelfConsumptionEnabled = false
                    database.wheMedPlantDataRealm.addOrUpdate(plantData)
                }
                else -> {
                    val plantData = database.wheSlpPlantDataRealm.get(appState.currentGatewayId)!!
                    plantData.isHemSelfConsumptionEnabled = false
                    database.wheSlpPlantDataRealm.addOrUpdate(plantData)
                }
            }
        }
    }

    /**
     * Called from notifySpinnerListeners. Writing the period makes the period collector update the
     * header, and then the model is asked to refresh.
     */
    override fun setEnergyPeriod(energyAccountPeriod: eEnergyAccountPeriod) {
        mModel.period.value = energyAccountPeriod
        mModel.refresh()
    }

    private fun notifySpinnerListeners() {
        // The adapter holds the SpinnerItem<eEnergyAccountPeriod> entries built in setInfoPage, so
        // this cast matches what was added.
        val selected = spPeriods.selectedItem as SpinnerItem<eEnergyAccountPeriod>
        val period = selected.value
        setEnergyPeriod(period)
    }

    /**
     * Builds the picker's choices from min to max inclusive in steps of 1, whatever
     * numericVariable.step holds. For example, min 40 and max 45 give 40, 41, 42, 43, 44 and 45,
     * and the list is empty if min exceeds max.
     */
    private fun setMaxTemp(numericVariable: NumericVariable) {
        var list = ArrayList<Double>()
        var amount = numericVariable.min;
        while (amount <= numericVariable.max) {
            list.add(amount)
            amount += 1
        }

        val handler = ActivityResultHandler({ resultCode, intent, activity ->
            onMaxTempResult(resultCode, intent, activity)
        }, null)
        // The returned id is passed as the request code, so the picker's result reaches
        // onMaxTempResult through this handler.
        val resultHandlerId = ActivityResultHandlerRegistry.register(handler)

        SimpleSpinnerActivity.startMe(
            context = this,
            requestCode = resultHandlerId,
            title = getString(R.string.slpSliders_MaxTemperatureTitle),
            text = getString(R.string.setMaxTemperature),
            header = getString(R.string.slpSliders_MaxTemperatureTitle) + " (" + mModel.unitLabel.value.toGrade() + ")",
            dialogTitle = getString(R.string.maxTemperatureTitle),
            dialogBody = getString(R.string.maxTemperatureDialogBody),
            currentValue = numericVariable.value,
            values = list.toDoubleArray(),
            valueFormat = "{0} ${mModel.unitLabel.value.toGrade()}"
        )
    }

    //region ActivityResultHandler
    private fun onMaxTempResult(resultCode: Int?, intent: Intent?, activity: Activity) {
        // Any result other than RESULT_OK leaves the value unchanged.
        if(resultCode != null && resultCode == Activity.RESULT_OK){
            // The wait dialog is shown before the coroutine starts. setMaxTempResult dismisses it
            // after the post, and also when value is null.
            val wait = messageBox.showWait(this, CancellationTokenSource())
            wait.show()
            // A missing extra reads as 0.0, so value is null only when the intent itself is null.
            val value = intent?.getDoubleExtra("RESPONSEVALUE", 0.0)

            lifecycleScope.launch {
                setMaxTempResult(value, wait)
            }
        }
    }

    /**
     * Shows and keeps the picked temperature, then posts it with the current switch state; the
     * wait dialog closes when the post is done. A null value only closes the dialog.
     */
    private suspend fun setMaxTempResult(value: Double?, wait: WaitDialog) {
        if (value != null) {
            numeric.value = value
            temperatureValue.text = "${value.toInt()}${mModel.unitLabel.value.toGrade()}"
            val requestBody = HemSelfConsumptionRequestDto()
            requestBody.enabled = switchSelfConsumption.isChecked
            requestBody.maxTemp = value
            postSelfConsumptionState(requestBody)
        }
        wait.dismiss()
    }
//endregion
}
