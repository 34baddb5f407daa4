/*
 * Builds the data for a stacked-column consumption chart and exposes it, with navigation and mode
 * state, as observable properties and commands. refresh picks refreshHea or refreshWhe by product
 * type. Each reads the current gateway's sequences from the local database, or from the demo
 * fillers while mTutorialMode is set, and keeps only the kinds chosen by a sequenceKinds builder.
 * It then optionally converts them to currency, pads them with normalize over the current and
 * previous period, sums kinds that share a chart series, and publishes one slice to chartData and
 * chartLabel. The commands and the database notifications that pass mDbEventSuppressor change
 * mPeriod, mSeqPeriod, viewMode or isCurrentDataVisible and then call refresh again.
 * enterTutorialMode saves state in a TutorialContext that exitTutorialMode later restores.
 */
package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.data.local.models.eChartPeriod
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eSequencePeriod
import com.mimerio.aristonnet.data.local.models.eViewMode
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.demo_portable.BoilerSequencesFiller
import com.mimerio.aristonnet.demo_portable.HpSequencesFiller
import com.mimerio.aristonnet.demo_portable.HybridSequencesFiller
import com.mimerio.aristonnet.demo_portable.SequencesFillerBase
import com.mimerio.aristonnet.domain.models.StackedColumnsData
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.mapChartSequence
import com.mimerio.aristonnet.presentation.EventArgs
import com.mimerio.aristonnet.presentation.RepeatedEventSuppressor
import com.mimerio.aristonnet.presentation.VwModelBase
import com.mimerio.aristonnet.presentation.tutorials.ITutorialLifeCycle
import com.mimerio.aristonnet.unit_of_measurement.interfaces.IEnergyConverterRepository

import kotlin.Lazy

import org.koin.core.component.inject
import com.mimerio.aristonnet.core_portable.SequenceAggregator
import com.mimerio.aristonnet.data.local.models.eChartSeries
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.EnumerableEx
import com.mimerio.aristonnet.helpers.HistoricValue
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.gasTypeOrDefault
import com.mimerio.aristonnet.helpers.mapGasType
import com.mimerio.aristonnet.helpers.mapSeqChart
import com.mimerio.aristonnet.infrastructures.enumerate
import com.mimerio.aristonnet.infrastructures.MeteringDataHelper
import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eGasType
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper
import io.realm.kotlin.ext.toRealmList
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.domain.models.getTranslatedMonth
import com.mimerio.aristonnet.domain.models.getTranslatedShortMonth
import com.mimerio.aristonnet.helpers.HpCascadeHelper
import com.mimerio.aristonnet.helpers.TimeSpan
import kotlinx.datetime.LocalDateTime
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eWheType
import kotlin.math.max

/**
 * energy and period only seed mEnergy and mPeriod in init; afterwards only mPeriod changes,
 * through switchPeriod.
 */
class StackedColumnsViewModel(
    energy: eEnergy,
    period: eChartPeriod
) : VwModelBase(), ITutorialLifeCycle {

    /**
     * Snapshot taken by enterTutorialMode so that exitTutorialMode can put back the visible slice
     * and the chart period that the tutorial overrides.
     */
    private class TutorialContext {
        var wasCurrentDataVisible: Boolean = false
        var previousChartPeriod: eChartPeriod = eChartPeriod.Year
    }

    /**
     * Non-null exactly while the tutorial runs; both refresh paths test it to read demo sequences
     * from sequencesFillers instead of the database, and exitTutorialMode reads it before clearing
     * it.
     */
    private var mTutorialMode: TutorialContext? = null


    /**
     * Koin's inject returns a Lazy, so each service is resolved on first use of the matching
     * getter below, not at construction.
     */
    private val mPlantServiceLazy: Lazy<IPlantService> = inject()
    private val mEnergyConverterRepositoryLazy: Lazy<IEnergyConverterRepository> = inject()
    private val mDataItemServiceLazy: Lazy<IDataItemService> = inject()

    private val mPlantService: IPlantService
        get() = mPlantServiceLazy.value
    private val mEnergyConverterRepository: IEnergyConverterRepository
        get() = mEnergyConverterRepositoryLazy.value
    private val mDataItemService: IDataItemService
        get() = mDataItemServiceLazy.value

    /**
     * Demo sequence sources, read only when mTutorialMode is set; refreshHea sorts them by class
     * name before flattening their sequences.
     */
    private val sequencesFillers: List<SequencesFillerBase> = listOf<SequencesFillerBase>(
        BoilerSequencesFiller(),
        HpSequencesFiller(),
        HybridSequencesFiller()
    )

    // Energy/Currency toggle
    val viewMode: ObservableProperty<eViewMode>
    /**
     * Null until a refresh publishes data; each successful pass replaces it with a new
     * StackedColumnsData holding the y range, temperature range, x labels and per-series values of
     * the visible slice.
     */
    val chartData: ObservableProperty<StackedColumnsData?>
    val chartLabel: ObservableProperty<String>
    /**
     * refreshHea recomputes this from the plant features on each full pass and refreshWhe sets it
     * to false; switchMode reads it with !!, so it must stay non-null.
     */
    val canSwitchToCurrencyView: ObservableProperty<Boolean>


    /**
     * True shows the period containing now, false the one before it; goPrevious and goNext flip
     * it, and the command conditions allow only one step back from the current period.
     */
    val isCurrentDataVisible: ObservableProperty<Boolean>
    /**
     * Written only in init: false for the two self-consumption energies when any of the three
     * periods lacks a non-zero HemSelfConsumption sequence, true otherwise.
     */
    val isTotalVisible: ObservableProperty<Boolean>

    val nextBtnEnabled: ObservableProperty<Boolean>
    val previousBtnEnabled: ObservableProperty<Boolean>

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // Data

    private var mEnergy: eEnergy
    /**
     * Chart period on display; currentPeriod, previousPeriod, previous, timeLabel and the step in
     * normalize all read it.
     */
    private var mPeriod: eChartPeriod

    /**
     * Sequence period derived from mPeriod and used by xLabel for axis labels; switchPeriod
     * updates both together so they stay in agreement.
     */
    private var mSeqPeriod: eSequencePeriod
        private set

    /**
     * Database change notifications pass through here; only those that the suppressor lets survive
     * reach handleDbEventSuppressorSurvived and cause a refresh.
     */
    private val mDbEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<Unit>>(500)

    // ***********************************************************
    // Commands

    var goNext: IMvvmCommand
    var goPrevious: IMvvmCommand

    /**
     * The typed commands can receive a null argument; their handlers in init replace it with Year
     * and Currency respectively.
     */
    var switchPeriod: IMvvmCommandT<in eChartPeriod>
    var switchMode: IMvvmCommandT<in eViewMode>

    // ***********************************************************
    // Inits

    init {
        viewMode = ObservableProperty(eViewMode.Energy)
        chartData = ObservableProperty(null)
        chartLabel = ObservableProperty("")
        canSwitchToCurrencyView = ObservableProperty(true)

        nextBtnEnabled = ObservableProperty(false)
        previousBtnEnabled = ObservableProperty(true)

        isCurrentDataVisible = ObservableProperty(true)
        isTotalVisible = ObservableProperty(true)

        mEnergy = energy
        mPeriod = period

        // Default for every energy; the block below can lower it only for SelfConsumption and
        // SelfConsumptionMultipleBar.
        isTotalVisible.value = true

        // Sequence period matching the chart period
        mSeqPeriod = mPeriod.mapChartSequence()

        val gatewayId = appState.currentGatewayId
        // For both self-consumption energies the total is shown only when data exists in all three
        // periods; a null query result becomes an empty list and so counts as no data.
        if (mEnergy == eEnergy.SelfConsumption || mEnergy == eEnergy.SelfConsumptionMultipleBar) {
            val sequencesIn12Months = database.sequenceRealm.where(
                gatewayId,
                eSequencePeriod.Last12Months
            )?.filter {
                it.kind == eSequenceKind.HemSelfConsumption
            } ?: emptyList()
            val sequencesIn30Days = database.sequenceRealm.where(
                gatewayId,
                eSequencePeriod.Last30Days
            )?.filter {
                it.kind == eSequenceKind.HemSelfConsumption
            } ?: emptyList()
            val sequencesIn24Hours = database.sequenceRealm.where(
                gatewayId,
                eSequencePeriod.Last24Hours
            )?.filter {
                it.kind == eSequenceKind.HemSelfConsumption
            } ?: emptyList()


            // A period has data when at least one of its HemSelfConsumption sequences holds a
            // value other than 0.0. For example, a 30-day sequence of only zeros makes has30Days
            // false and hides the total.
            val has12Months = sequencesIn12Months.any { seq -> seq.yValues.any { it != 0.0 } }
            val has30Days = sequencesIn30Days.any { seq -> seq.yValues.any { it != 0.0 } }
            val has24Hours = sequencesIn24Hours.any { seq -> seq.yValues.any { it != 0.0 } }
            isTotalVisible.value = (has12Months && has30Days && has24Hours)
        }

        // ProducedSolar always starts in Energy. Other energies read the saved preference only
        // when a gateway is selected and canSwitchToCurrencyView allows currency for its features;
        // otherwise viewMode keeps its initial Energy.
        if (mEnergy == eEnergy.ProducedSolar) {
            viewMode.value = eViewMode.Energy
        }
        else if (appState.hasCurrentGateway && canSwitchToCurrencyView(
                database.plantFeaturesRealm.getOrDefault(
                    appState.currentGatewayId
                )
            )
        ) {
            this.viewMode.value =
                if (database.preferenceRealm.getDefault().showConsumptionsAsCurrency) eViewMode.Currency
                else eViewMode.Energy
        }

        isCurrentDataVisible.value = true
        // goNext can run only while the previous slice is shown and goPrevious only while the
        // current one is, so the user can go one period back and return, but no further.
        goNext = MvvmCommand(
            {
                !isCurrentDataVisible.value
            },
            {
                goNext()
            }
        )
        goPrevious = MvvmCommand(
            {
                isCurrentDataVisible.value
            },
            {
                goPrevious()
            }
        )

        // Always executable; a null period falls back to Year, which also covers exitTutorialMode
        // passing a null saved period.
        switchPeriod = MvvmCommandT<eChartPeriod>(
            { true },
            {
                switchPeriod(it ?: eChartPeriod.Year)
            }
        )

        // Always executable; a null argument is read as Currency, and switchMode still refuses
        // Currency while canSwitchToCurrencyView is false.
        switchMode = MvvmCommandT<eViewMode>(
            { true },
            { switchMode(it ?: eViewMode.Currency) }
        )
        // This is the last step of init; from then on, database events that survive the suppressor
        // rebuild the chart.
        mDbEventSuppressor.addSurvivedEventHandler { handleDbEventSuppressorSurvived() }
    }

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // Management

    override fun refresh() {
        // Any product type other than Hea takes the WHE path.
        if (appState.productType == eProductType.Hea) refreshHea()
        else refreshWhe()
    }


    // Rebuilds the stacked column chart for the current plant, for either the current or the previous period.
    private fun refreshHea() {
        // UTC now rounded to seconds; it is only used as the timestamp of the zero point built
        // when there is no data.
        val localTime = DateHelper.roundToSeconds(DateHelper.getUtcNow())
        val gatewayId = appState.currentGatewayId
        // A missing plant, a BSB plant or missing features ends the pass without touching
        // chartData or the labels, so the previous chart stays shown.
        val plant = database.plantRealm.get(gatewayId) ?: return
        if (plant.isBsb) return
        // Plant-local time; the period ranges and the chart label are all computed from it.
        val localNow = plant.localTime(DateHelper.getUtcNow())

        val features = database.plantFeaturesRealm.get(gatewayId) ?: return

        // Day, and any other chart period, falls back to Last24Hours.
        val sequencePeriod = when (mPeriod) {
            eChartPeriod.Month -> eSequencePeriod.Last30Days
            eChartPeriod.Year -> eSequencePeriod.Last12Months
            else -> eSequencePeriod.Last24Hours
        }

        val sequences =
            if (mTutorialMode != null) {
                // Tutorial data comes from all fillers, built with a factor of 1.0, then kept only
                // for this gateway and the 12-month period, which matches the Year period that
                // enterTutorialMode forces.
                sequencesFillers.sortedWith(compareBy { it::class.java.name })
                    .flatMap { it.createSequences(features, 1.0) }
                    .filter { it.gatewayId == gatewayId }.filter { it.period == eSequencePeriod.Last12Months }
            } else {
                // A null query result becomes an empty list.
                EnumerableEx.run { (database.sequenceRealm.where(gatewayId, sequencePeriod)).emptyIfNull() }.toList()
            }
        // Plants on MQTT API 8 or later use the cascade-aware kind list and older ones the legacy
        // list. Both builders are lazy, so an IllegalArgumentException for an unhandled energy
        // surfaces at toHashSet below.
        val requiredUsages: Iterable<eSequenceKind> = if (plant.mqttApiVersion >= 8) {
            sequenceKindsApi8(features)
        } else {
            sequenceKinds(features)
        }

        val hashRequiredUsages = requiredUsages.toHashSet()
        // Drops sequences of kinds that are not required; duplicates of one kind survive here but
        // overwrite each other in sequencesMap, where the last one wins.
        val reducedSequences = sequences.filter { s -> hashRequiredUsages.contains(s.kind) }

        var temperatureRange = Range(0.0, 0.0)

        val sequencesMap = mutableMapOf<eSequenceKind, List<HistoricValue<Double>>>()
        // The two ranges are computed once and shared by normalize and by the slice filters below.
        val currPeriod = currentPeriod(localNow)
        val prevPeriod = previousPeriod(localNow)
        // Only the first reduced sequence is checked for data; when it is missing or empty, every
        // required kind is charted as zeros and maxValue is 0.
        val refSequence = reducedSequences.firstOrNull()
        val consumptionSettings = database.consumptionSettingsRealm.getOrDefault(gatewayId)
        // The converter for the configured gas type is needed both to round the maximum and to
        // turn kWh into the chosen gas unit.
        val gasType = consumptionSettings.gasTypeOrDefault().mapGasType()
        val energyTransformer = mEnergyConverterRepository.forGasGenre(gasType)
        if(mEnergy == eEnergy.ProducedSolar) {
            viewMode.value = eViewMode.Energy
        }
        var maxValue: Double
        if (refSequence != null && refSequence.yValues.isNotEmpty()) {
            if (viewMode.value == eViewMode.Currency) {
                // Room temperature is never converted. This runs before values are copied into
                // sequencesMap and before calculateMax, so both read the sequences after
                // transform.
                transformToCurrency(reducedSequences.filter { it.kind != eSequenceKind.RoomTemp }, gatewayId)
            }
            for (rvs in reducedSequences) sequencesMap[rvs.kind] = rvs.historicValuesOrFictitious(plant.mqttApiVersion)
            // The y-axis top is the highest stacked column, not the highest single value;
            // temperature is excluded because it gets its own temperatureRange.
            maxValue = calculateMax(
                reducedSequences.filter { it.kind != eSequenceKind.RoomTemp }
            )

            // Currency rounding wins over gas-unit rounding; kWh rounding covers every other case,
            // solar included.
            maxValue = when {
                viewMode.value == eViewMode.Currency -> MeteringDataHelper.roundCurrency(maxValue)
                mEnergy == eEnergy.ConsumedGas -> MeteringDataHelper.roundGasEnergyUnit(maxValue, consumptionSettings.gasEnergyUnit, energyTransformer)
                else -> MeteringDataHelper.roundKwh(maxValue)
            }

            val temperatures = reducedSequences.find { it.kind == eSequenceKind.RoomTemp }
            if (temperatures != null && temperatures.yValues.isNotEmpty()) {
                val minTemperature = temperatures.yValues.min()
                val maxTemperature = temperatures.yValues.max()
                // Temperatures are rounded to one decimal place.
                val min = Math.rint(10 * (minTemperature)) / 10 - 0.1
                // Example: readings of 19.34 to 22.76 give min = 19.3 - 0.1 = 19.2. Max first
                // becomes 22.8 + 0.1 = 22.9, then is rounded again and lowered by 0.1 to 22.8.
                var max = Math.rint(10 * (maxTemperature)) / 10 + 0.1
                max = Math.rint(10 * (max)) / 10 - 0.1
                temperatureRange = Range(min, max)
            }

            for ((key, value) in sequencesMap) {
                // Each kind is padded with zero points at the chart's step so that both the
                // current and the previous slice get every step.
                sequencesMap[key] = normalize(value, currPeriod, prevPeriod, plant.mqttApiVersion)
            }
        } else {
            maxValue = 0.0
            // A single zero point at now seeds normalize for each required kind and is padded into
            // empty axes; temperatureRange stays at 0 to 0.
            val timeStamp = HistoricValue(localTime, 0.0).enumerate().toList()

            for (rus in hashRequiredUsages) {
                sequencesMap[rus] = normalize(timeStamp, currPeriod, prevPeriod, plant.mqttApiVersion)
            }
        }

        val chartSequencesMap = mutableMapOf<eChartSeries, List<HistoricValue<Double>>>()
        // Different sequence kinds can map to one chart series through mapSeqChart; their point
        // lists are grouped by series and summed with SequenceAggregator.sum, giving one list per
        // series.
        sequencesMap.map { (k, v) -> k.mapSeqChart() to v }
            .groupBy { it.first }.toList().forEach {
                chartSequencesMap[it.first] = SequenceAggregator.sum(it.second.map { p -> p.second })
            }

        // Current slice: only points inside currPeriod are kept, and null values count as 0.0.
        if (isCurrentDataVisible.value) {
            val sequencesValues = mutableMapOf<eChartSeries, List<Double>>()

            var xLabels = mutableListOf<String>()

            for (reducedSequencesMap in chartSequencesMap) {
                val newReducedValues = reducedSequencesMap.value
                    .filter { currPeriod.contains(it.timestamp) }
                    .map { it.valueOfT ?: 0.0 }

                // For gas, every series except room temperature is converted from kWh to the
                // configured gas unit, the unit that maxValue was already rounded in above.
                val newReducedValues2 = when {
                    (mEnergy == eEnergy.ConsumedGas && reducedSequencesMap.key != eChartSeries.RoomTemp) -> newReducedValues.map{
                        MeteringDataHelper.kwhToGasEnergyUnit(it, consumptionSettings.gasEnergyUnit, energyTransformer)
                    }
                    else -> newReducedValues
                }

                sequencesValues[reducedSequencesMap.key] = newReducedValues2
                if (reducedSequencesMap.key != eChartSeries.RoomTemp) {
                    val xValues = reducedSequencesMap.value
                        .filter { currPeriod.contains(it.timestamp) }.map { xLabel(it.timestamp) }
                    // The labels come from the longest non-temperature series, so a shorter series
                    // does not shorten the axis.
                    if (xValues.size > xLabels.size) {
                        xLabels = xValues.toMutableList()
                    }
                }
            }

            // The y range starts at 0 and its top is maxValue computed over the whole sequences,
            // not only the visible slice.
            val chartData = StackedColumnsData(Range(0.0, maxValue), temperatureRange, xLabels, sequencesValues)
            this.chartData.value = chartData
            chartLabel.value = timeLabel(localNow)
        } else {
            // Previous slice: built the same way as the current one but filtered by prevPeriod,
            // with the label taken from one chart period before now.
            val sequencesValues = mutableMapOf<eChartSeries, List<Double>>()
            var xLabels = mutableListOf<String>()
            for (reducedSequencesMap in chartSequencesMap) {
                val newReducedValues = reducedSequencesMap.value
                    .filter { prevPeriod.contains(it.timestamp) }.map { it.valueOfT ?: 0.0 }

                val newReducedValues2 = when {
                    (mEnergy == eEnergy.ConsumedGas && reducedSequencesMap.key != eChartSeries.RoomTemp) -> newReducedValues.map{
                        MeteringDataHelper.kwhToGasEnergyUnit(it, consumptionSettings.gasEnergyUnit, energyTransformer)
                    }
                    else -> newReducedValues
                }

                sequencesValues[reducedSequencesMap.key] = newReducedValues2
                if (reducedSequencesMap.key != eChartSeries.RoomTemp) {
                    val xValues = reducedSequencesMap.value
                        .filter { prevPeriod.contains(it.timestamp) }.map { xLabel(it.timestamp) }

                    if (xValues.size > xLabels.size) {
                        xLabels = xValues.toMutableList()
                    }
                }
            }

            val chartData = StackedColumnsData(Range(0.0, maxValue), temperatureRange, xLabels, sequencesValues)
            this.chartData.value = chartData
            chartLabel.value = timeLabel(previous(localNow))
        }

        // Recomputed from the plant features on every full pass, so the currency toggle follows
        // the stored costs.
        canSwitchToCurrencyView.value = canSwitchToCurrencyView(features)
    }

    /**
     * Maps WHE sequence kinds to chart series; any kind not listed, Dhw included, falls to
     * eChartSeries.Dhw, so several kinds can stack into one series.
     */
    private fun seriesFromUsage(usage: eSequenceKind): eChartSeries {
        return when (usage) {
            eSequenceKind.DhwHeatingPumpElec -> eChartSeries.WheDhwHeatingPumpElec
            eSequenceKind.DhwResistorElec -> eChartSeries.WheDhwResistorElec
            eSequenceKind.HemSelfConsumption -> eChartSeries.HemSelfConsumption
            eSequenceKind.HemSelfConsumptionFromNet -> eChartSeries.HemSelfConsumptionFromNet
            eSequenceKind.HemPeakManagementLowPowerMode -> eChartSeries.HemPeakManagementLowPowerMode
            eSequenceKind.HemPeakManagementShutdowns -> eChartSeries.HemPeakManagementShutdowns
            else -> eChartSeries.Dhw
        }
    }

    /**
     * WHE counterpart of refreshHea. Outside tutorial mode it also converts gas water heater
     * values, appends the running month to the yearly sequences, and can derive a
     * HemSelfConsumptionFromNet sequence.
     */
    private fun refreshWhe() {

        val localTime = DateHelper.roundToSeconds(DateHelper.utcNow)

        val plantId = appState.currentGatewayId

        // A WhePlant must exist for the current gateway; the !! throws otherwise.
        val plant = database.whePlantRealm.get(plantId)!!

        // Holds the day step between 30-day points used by addDays below: 1 for API 8 or later, 2
        // before that. The value 2 also turns on the halving of points on the first days of the
        // month.
        val mqttApiVersion = if (plant.mqttApiVersion >= 8) 1 else 2
        val localTimeForecast = plant.localTime(DateHelper.utcNow)

        // Same mapping as in refreshHea: Year to Last12Months, Month to Last30Days, anything else
        // to Last24Hours.
        val sequencePeriod = when (mPeriod) {
            eChartPeriod.Year -> {
                eSequencePeriod.Last12Months
            }

            eChartPeriod.Month -> {
                eSequencePeriod.Last30Days
            }

            else -> {
                eSequencePeriod.Last24Hours
            }
        }

        // Tutorial mode reads filler data only, ordered by execOrder and limited to keys
        // starting with the plant id. Empty sequences are dropped. The gas conversion and the
        // current-month point are skipped.
        val sequences =
            if (mTutorialMode != null) {
                this.sequencesFillers
                    .asSequence()
                    .sortedWith(StackedColumnsViewModelRefreshHeaComparator())
                    .flatMap {
                        StackedColumnsViewModelCreateSequences(it).asSequence()
                    }.filter {
                        it.key.startsWith(plantId)
                    }.filter {
                        it.yValues.isNotEmpty()
                    }.toMutableList()
            } else {
                // A null query result becomes an empty list.
                var s = database.sequenceRealm.where(plantId, sequencePeriod) ?: listOf<Sequence>()


                // For gas water heaters each sequence is rebuilt as a new Sequence with the same
                // fields and with its yValues converted from kWh by the factor for the configured
                // gas type and unit; any other type or unit keeps the values as they are.
                if (plant.wheModelType == eWheModel.Gswh) {
                    val plantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
                    val list = mutableListOf<Sequence>()
                    s.forEach { originalSequence ->
                        val sequence = Sequence().also {
                            it.firstXValue = originalSequence.firstXValue
                            it.gatewayId = originalSequence.gatewayId
                            it.key = originalSequence.key
                            it.kind = originalSequence.kind
                            it.lastUpdate = originalSequence.lastUpdate
                            it.period = originalSequence.period
                            // Example: natural gas in m3 turns a value of 21.0 into 21.0 / 10.5 =
                            // 2.0.
                            it.yValues = originalSequence.yValues.map { value ->
                                var dValue = value.toDouble()
                                if (PlantFeaturesHelper.gasType(plantFeatures, true) == eGasType.NaturalGas) {
                                    if (PlantFeaturesHelper.gasEnergyUnit(plantFeatures, true) == eGasEnergyUnit.m3) {
                                        //kW /10,5
                                        dValue /= 10.5
                                    } else if (PlantFeaturesHelper.gasEnergyUnit(plantFeatures, true) == eGasEnergyUnit.GigaJoule) {
                                        //kW *0,0677
                                        dValue *= 0.0677
                                    }
                                } else if (PlantFeaturesHelper.gasType(plantFeatures, true) == eGasType.Gpl) {
                                    if (PlantFeaturesHelper.gasEnergyUnit(plantFeatures, true) == eGasEnergyUnit.m3) {
                                        //kW /30,75
                                        dValue /= 30.75
                                    } else if (PlantFeaturesHelper.gasEnergyUnit(plantFeatures, true) == eGasEnergyUnit.GigaJoule) {
                                        //kW *0,0777
                                        dValue *= 0.0777
                                    }
                                }
                                return@map dValue
                            }.toRealmList()
                        }
                        list.add(sequence)
                    }
                    s = list
                }

                // Only Last12Months sequences are changed; the other period branches do nothing.
                s.forEach { sequence ->
                    when (sequence.period) {

                        eSequencePeriod.Last30Days -> {
                        }
                        eSequencePeriod.Last12Months -> {

                            // Aggiunge alla sequenza annuale il consumo del mese corrente, ricavato
                            // dalle sequenze di 30 giorni e di 24 ore
                            val sequences30days =
                                database.sequenceRealm.where(plantId) ?: listOf<Sequence>()
                            // The 30-day and 24-hour sequences are looked up among every period
                            // stored for this plant and matched by the yearly sequence's kind;
                            // with no 30-day sequence the added value is 0.0.
                            val sequence30days =
                                sequences30days.firstOrNull { it.kind == sequence.kind && it.period == eSequencePeriod.Last30Days }

                            val oldMonthsFromSequence30days = if (sequence30days == null) 0.0 else {
                                var sequence24hoursReference = sequence30days.firstXValue
                                var oldMonthsFromSequence30days = 0.0
                                for (value in sequence30days.yValues) {
                                    var d = value.toDouble()

                                    // Walking from firstXValue, a 30-day point counts only when
                                    // its month equals the current month. Example with a 2-day
                                    // step: points on days 1, 3 and 5 worth 4, 6 and 2 add 4/2 + 6
                                    // + 2 = 10; with a 1-day step nothing is halved.
                                    if (sequence24hoursReference.monthNumber == DateHelper.now.monthNumber) {
                                        if (sequence24hoursReference.dayOfMonth < 2 && mqttApiVersion == 2)
                                            d /= 2
                                        oldMonthsFromSequence30days += d
                                    }
                                    sequence24hoursReference =
                                        DateHelper.addDays(sequence24hoursReference, mqttApiVersion)
                                }

                                // Falls back to a new Sequence() when no 24-hour sequence of this
                                // kind exists.
                                val sequence24hours = sequences30days.firstOrNull {
                                    it.kind == sequence.kind &&
                                            it.period == eSequencePeriod.Last24Hours
                                } ?: Sequence()
                                // The 24-hour walk adds to the same total, so the result is this
                                // month's 30-day points plus today's 2-hour points.
                                sequence24hoursReference = sequence24hours.firstXValue
                                for (value in sequence24hours.yValues) {
                                    var d = value.toDouble()

                                    // Points are 2 hours apart and are kept when their day matches
                                    // today. With 2-day steps, on the 1st or 2nd of the month each
                                    // kept point counts half.
                                    if (sequence24hoursReference.dayOfMonth == DateHelper.now.dayOfMonth) {
                                        if (sequence24hoursReference.dayOfMonth <= 2 && mqttApiVersion == 2)
                                            d /= 2
                                        oldMonthsFromSequence30days += d
                                    }
                                    sequence24hoursReference =
                                        DateHelper.addHours(sequence24hoursReference, 2.0)
                                }

                                oldMonthsFromSequence30days
                            }

                            // Le sequenze arrivano in kWh: per il gas il valore aggregato va convertito nell'unità scelta
                            val plantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)

                            // The sum comes from raw database values, so for gas water heaters it
                            // gets the same conversion as the copied yearly values above; other
                            // models append it unconverted.
                            var oldMonthsFromSequence30daysTmp = oldMonthsFromSequence30days

                            if (plant.wheModelType == eWheModel.Gswh) {
                                if (PlantFeaturesHelper.gasType(plantFeatures, true) == eGasType.NaturalGas) {
                                    if (PlantFeaturesHelper.gasEnergyUnit(plantFeatures, true) == eGasEnergyUnit.m3) {
                                        //kW /10,5
                                        oldMonthsFromSequence30daysTmp = oldMonthsFromSequence30daysTmp / 10.5
                                    } else if (PlantFeaturesHelper.gasEnergyUnit(plantFeatures, true) == eGasEnergyUnit.GigaJoule) {
                                        //kW *0,0677
                                        oldMonthsFromSequence30daysTmp = oldMonthsFromSequence30daysTmp * 0.0677
                                    }
                                } else if (PlantFeaturesHelper.gasType(plantFeatures, true) == eGasType.Gpl) {
                                    if (PlantFeaturesHelper.gasEnergyUnit(plantFeatures, true) == eGasEnergyUnit.m3) {
                                        //kW /30,75
                                        oldMonthsFromSequence30daysTmp = oldMonthsFromSequence30daysTmp / 30.75
                                    } else if (PlantFeaturesHelper.gasEnergyUnit(plantFeatures, true) == eGasEnergyUnit.GigaJoule) {
                                        //kW *0,0777
                                        oldMonthsFromSequence30daysTmp = oldMonthsFromSequence30daysTmp * 0.0777
                                    }
                                }
                            }

                            // The running month is appended after the existing points as the last
                            // y value of the yearly sequence.
                            sequence.yValues.add(oldMonthsFromSequence30daysTmp)
                        }

                        eSequencePeriod.Last24Hours -> {

                        }
                        else -> {}
                    }
                }
                s.toMutableList()
            }



        // The kind list is built lazily from the WhePlant, so each contains call below runs the
        // builder again; its result depends only on the plant and mEnergy.
        val kinds = sequenceKinds(plant)

        //Calcola HemSelfConsumptionFromNet


        if (sequences.isNotEmpty() &&
            kinds.contains(eSequenceKind.HemSelfConsumptionFromNet) &&
            kinds.contains(eSequenceKind.HemSelfConsumption)
        ) {
            // HemSelfConsumptionFromNet is derived only when the kind list asks for both it and
            // HemSelfConsumption, which the WHE builder does for the SelfConsumption energy.
            val hemSequence =
                sequences.firstOrNull { it.kind == eSequenceKind.HemSelfConsumption }

            if (hemSequence != null) {
                // The thermal part uses DhwResistorElec when any such sequence is present,
                // otherwise Dhw, and always adds DhwHeatingPumpElec.
                val consumeThermicKind =
                    if (sequences.any { it.kind == eSequenceKind.DhwResistorElec })
                        eSequenceKind.DhwResistorElec else
                        eSequenceKind.Dhw

                val consumeThermics =
                    sequences.filter {
                        (it.kind == consumeThermicKind ||
                                it.kind == eSequenceKind.DhwHeatingPumpElec)
                    }

                val newSequence = hemSequence.clone()
                // For each index, the thermal values are summed and the self-consumption value is
                // subtracted. For example, resistor 3.0 and heat pump 2.0 against self-consumption
                // 4.0 give 1.0. Each thermal sequence needs at least as many y values as
                // hemSequence, or yValues[i] throws.
                val hemSelfConsumptionFromNet = (0 until hemSequence.yValues.count()).map { i ->
                    consumeThermics.sumOf { it.yValues[i].toDouble() } - hemSequence.yValues[i].toDouble()
                }

                // The FROM_NET suffix keeps the derived key apart from the source key; the new
                // sequence joins the list used for the chart.
                newSequence.key = hemSequence.key + "FROM_NET"
                newSequence.kind = eSequenceKind.HemSelfConsumptionFromNet
                newSequence.yValues = hemSelfConsumptionFromNet.toRealmList()
                sequences.add(newSequence)
            }
        }


        // Drops kinds not in the list; when several sequences share a kind, associate below keeps
        // the last one.
        val filteredSequence = sequences.filter { kinds.contains(it.kind) }


        var tempRange = Range(0.0, 0.0)

        // Per ogni tipo di serie (cioè produzione ACS, riscaldamento, fotovoltaico, ecc) avremo 2 gruppi di
        // valori: quelli del periodo corrente e del periodo precedente
        val dict = mutableMapOf<eSequenceKind, MutableList<HistoricValue<Double>>>()
        val currentPeriod = currentPeriod(localTimeForecast)
        val previousPeriod = previousPeriod(localTimeForecast)
        val anySequence = filteredSequence.firstOrNull()

        val consumptionSettings =
            database.consumptionSettingsRealm.getOrDefault(plantId)
        val gasType = consumptionSettings.gasTypeOrDefault().mapGasType()
        val conversionParameters = mEnergyConverterRepository.forGasGenre(gasType)

        if (this.mEnergy == eEnergy.ProducedSolar) {
            this.viewMode.value = eViewMode.Energy
        }

        // No data in the first filtered sequence: every listed kind becomes zeros over both
        // periods and the y-axis top is 0.
        val maxValue = if (anySequence == null || anySequence.yValues.isEmpty()) {
            kinds.forEach {
                dict[it] = normalize(
                    HistoricValue(
                        localTime,
                        0.toDouble()
                    ).enumerate().toList(),
                    currentPeriod,
                    previousPeriod,
                    plant.mqttApiVersion
                ).toMutableList()
            }

            0.toDouble()
        } else {
            // Room temperature is never converted, and currency is applied before the values and
            // the maximum are read.
            if (this.viewMode.value == eViewMode.Currency)
                transformToCurrency(filteredSequence.filter {
                    it.kind != eSequenceKind.RoomTemp
                }, plantId)

            val seqs = filteredSequence.associate {
                it.kind to it.historicValuesOrFictitious(plant.mqttApiVersion)
            }

            // Same stacked maximum and rounding order as in refreshHea: currency first, then gas
            // unit, then kWh.
            val maxRounded = calculateMax(filteredSequence.filter {
                it.kind != eSequenceKind.RoomTemp
            }).let {
                if (this.viewMode.value == eViewMode.Currency)
                    MeteringDataHelper.roundCurrency(it)
                else if (this.mEnergy == eEnergy.ConsumedGas)
                    MeteringDataHelper.roundGasEnergyUnit(
                        it,
                        consumptionSettings.gasEnergyUnit,
                        conversionParameters
                    )
                else MeteringDataHelper.roundKwh(it)
            }

            val roomSeq = filteredSequence.firstOrNull { it.kind == eSequenceKind.RoomTemp }
            if (roomSeq != null && roomSeq.yValues.any()) {
                // Both bounds are rounded to one decimal and then lowered by 0.1; for example,
                // 19.34 and 22.76 give 19.2 and 22.7.
                val tempMin = (Math.rint(roomSeq.yValues.minOf { it.toDouble() } * 10f) / 10f) - 0.1
                val tempMax = (Math.rint(roomSeq.yValues.maxOf { it.toDouble() } * 10f) / 10f) - 0.1

                tempRange = Range(tempMin, tempMax)
            }
            seqs.forEach {
                dict[it.key] = normalize(it.value, currentPeriod, previousPeriod, plant.mqttApiVersion).toMutableList()
            }

            maxRounded
        }


        // Kinds become chart series through seriesFromUsage here, not mapSeqChart as in
        // refreshHea; the grouped lists are then summed per series.
        val seriesWithData = dict.map { i ->
            seriesFromUsage(i.key) to i.value
        }


        // Aggreghiamo le serie che corrispondono alla stessa serie del grafico

        val groupedSeries = seriesWithData.groupBy { i -> i.first }

        val p = mutableMapOf<eChartSeries, List<HistoricValue<Double>>>()
        groupedSeries.entries.forEach { i ->
            val diOut = SequenceAggregator.sum(i.value.map { d -> d.second })

            p[i.key] = diOut
        }


        // Current slice filtered by currentPeriod, with null values counted as 0.0 and gas values
        // converted as in refreshHea.
        if (this.isCurrentDataVisible.value) {

            val filteredChartData = mutableMapOf<eChartSeries, List<Double>>()

            var simulatedHorizontalLabelAxisXList = listOf<String>()
            p.entries.forEach { series ->

                val historicValuesFilteredToCurrentPeriod = series.value.filter {
                    currentPeriod.contains(it.timestamp)
                }

                var historicValuesFilteredToCurrentPeriodValues =
                    historicValuesFilteredToCurrentPeriod.map { it.valueOfT ?: 0.toDouble() }

                if (this.mEnergy == eEnergy.ConsumedGas && series.key != eChartSeries.RoomTemp) {

                    historicValuesFilteredToCurrentPeriodValues =
                        historicValuesFilteredToCurrentPeriodValues.map {
                            MeteringDataHelper.kwhToGasEnergyUnit(
                                it,
                                consumptionSettings.gasEnergyUnit,
                                conversionParameters
                            )
                        }
                }
                filteredChartData[series.key] = historicValuesFilteredToCurrentPeriodValues

                if (series.key != eChartSeries.RoomTemp) {
                    val historicValuesFilteredToCurrentPeriodTimestamps =
                        historicValuesFilteredToCurrentPeriod.map {
                            xLabel(it.timestamp)
                        }

                    // The longest non-temperature series supplies the x labels.
                    if (historicValuesFilteredToCurrentPeriodTimestamps.count() > simulatedHorizontalLabelAxisXList.count())
                        simulatedHorizontalLabelAxisXList =
                            historicValuesFilteredToCurrentPeriodTimestamps.toMutableList()
                }

            }


            val data = StackedColumnsData(
                Range(0.0, maxValue),
                tempRange,
                simulatedHorizontalLabelAxisXList,
                filteredChartData
            )
            this.chartData.value = data
            this.chartLabel.value = timeLabel(localTimeForecast)

        } else {
            // Previous slice: the same build with points filtered by previousPeriod and the label
            // set one chart period back.
            val filteredChartData = mutableMapOf<eChartSeries, List<Double>>()
            var simulatedHorizontalLabelAxisXList = listOf<String>()
            p.entries.forEach { series ->
                val historicValuesFilteredToCurrentPeriod =
                    series.value.filter { previousPeriod.contains(it.timestamp) }

                var historicValuesFilteredToCurrentPeriodValues =
                    historicValuesFilteredToCurrentPeriod.map {
                        it.valueOfT?.toDouble() ?: 0.toDouble()
                    }

                if (this.mEnergy == eEnergy.ConsumedGas && series.key != eChartSeries.RoomTemp) {

                    historicValuesFilteredToCurrentPeriodValues =
                        historicValuesFilteredToCurrentPeriodValues.map {
                            MeteringDataHelper.kwhToGasEnergyUnit(
                                it,
                                consumptionSettings.gasEnergyUnit,
                                conversionParameters
                            )
                        }
                }

                filteredChartData[series.key] = historicValuesFilteredToCurrentPeriodValues

                if (series.key != eChartSeries.RoomTemp) {
                    val historicValuesFilteredToCurrentPeriodTimestamps =
                        historicValuesFilteredToCurrentPeriod.map {
                            xLabel(it.timestamp)
                        }

                    if (historicValuesFilteredToCurrentPeriodTimestamps.count() > simulatedHorizontalLabelAxisXList.count())
                        simulatedHorizontalLabelAxisXList =
                            historicValuesFilteredToCurrentPeriodTimestamps.toMutableList()
                }

            }

            val data = StackedColumnsData(
                Range(0.0, maxValue),
                tempRange,
                simulatedHorizontalLabelAxisXList,
                filteredChartData
            )
            this.chartData.value = data
            this.chartLabel.value = timeLabel(previous(localTimeForecast))
        }

        // Set to false on every WHE pass, so switchMode then refuses Currency.
        this.canSwitchToCurrencyView.value = false
    }

    /**
     * Only Sequence entities of the current gateway are forwarded; the suppressor decides whether
     * they lead to a refresh.
     */
    override fun onEntityAddedOrUpdated(entity: IEntity) {
        if ((entity is Sequence) && (entity.gatewayId == appState.currentGatewayId))
            mDbEventSuppressor.notifyEvent(Unit, EventArgs<Unit>())
    }

    private fun handleDbEventSuppressorSurvived() {
        refresh()
    }

    /**
     * Both navigation steps only change the visible slice and rebuild the chart through the same
     * refresh path.
     */
    private fun goPrevious() {
        isCurrentDataVisible.value = false
        refresh()
    }

    private fun goNext() {
        isCurrentDataVisible.value = true
        refresh()
    }

    /**
     * Hybrid systems need both costs from PlantFeaturesHelper. Others use the stored consumption
     * settings: both costs for hybrid-for-consumptions systems, electricity for heat pumps, gas
     * otherwise; with no settings the answer is false.
     */
    private fun canSwitchToCurrencyView(features: PlantFeatures) =
        when {
            features.isHybridSystem ->
                PlantFeaturesHelper.electricityCost(features) != null && PlantFeaturesHelper.gasCost(features) != null
            else ->
                database.consumptionSettingsRealm[features.gatewayId]
                    ?.let {
                        when {
                            HpCascadeHelper.isHybridSystemForConsumptions(features) ->
                                it.electricityCost != null && it.gasCost != null
                            HpCascadeHelper.isHpSystemForConsumptions(features) ->
                                it.electricityCost != null
                            else ->
                                it.gasCost != null
                        }
                    } ?: false
        }

    /**
     * Year shows the year number, Month the translated month name, and Day the day of month, the
     * lower-cased month name and the year.
     */
    private fun timeLabel(localTime: LocalDateTime) = when (mPeriod) {
        eChartPeriod.Year ->
            localTime.year.toString()
        eChartPeriod.Month ->
            "${monthName(localTime)}"
        eChartPeriod.Day ->
            "${localTime.dayOfMonth} ${monthName(localTime).lowercase()} ${localTime.year}"
    }

    /**
     * Moves one chart period back; used for the label of the previous slice.
     */
    private fun previous(localTime: LocalDateTime) = when (mPeriod) {
        eChartPeriod.Year ->
            DateHelper.addYears(localTime, -1)
        eChartPeriod.Month ->
            DateHelper.addMonths(localTime, -1)
        eChartPeriod.Day ->
            DateHelper.addDays(localTime, -1)
    }

    private fun xLabel(item: LocalDateTime) = when (mSeqPeriod) {
        eSequencePeriod.Last24Hours -> {
            // The hour shown is two hours after the point's own time, zero-padded; for example, a
            // point at 07:00 is labelled 09.
            val hour = DateHelper.addHours(item, 2.0).hour
            hour.toString().let { when (it.length) { 1 -> "0$it" else -> it } }
        }
        eSequencePeriod.Last7Days -> "SOLVE THIS"
        // Day of month without padding; Last12Months shows the translated short month name.
        eSequencePeriod.Last30Days -> "${item.dayOfMonth}"
        eSequencePeriod.Last12Months -> shortMonthName(item)
    }

    /**
     * Pads a point list with zero values so that it spans the current period forward and the
     * previous period backward, then returns it sorted by time. The step comes from mPeriod, not
     * from the sequence. The list must not be empty, because last() and first() are read before
     * any padding.
     */
    private fun normalize(
        historicValues: List<HistoricValue<Double>>,
        currPeriod: Range<LocalDateTime>,
        prevPeriod: Range<LocalDateTime>,
        mqttApiVersion: Int
    ): List<HistoricValue<Double>> {

        val values: MutableList<HistoricValue<Double>> = mutableListOf();
        values.addAll(historicValues);

        val sequencePeriod = mPeriod.mapChartSequence()
        val timeSpan =  when (sequencePeriod) {
            eSequencePeriod.Last24Hours -> TimeSpan.fromHours(2.0)
            eSequencePeriod.Last7Days -> TimeSpan.fromDays(1.0)
            // 30-day points are 2 days apart before API 8 and 1 day apart from API 8 on.
            eSequencePeriod.Last30Days -> when (mqttApiVersion < 8) {
                true -> TimeSpan.fromDays(2.0)
                else -> TimeSpan.fromDays(1.0)
            }
            eSequencePeriod.Last12Months -> TimeSpan.zero
        }

        // Months differ in length, so the yearly case steps with addMonths instead of the fixed
        // TimeSpan, which is zero for it.
        if (sequencePeriod == eSequencePeriod.Last12Months) {
            // Pad with zero values forward to the end of the current period
            while (true) {
                val next = DateHelper.addMonths(values.last().timestamp, 1)
                if (!currPeriod.contains(next)) break
                values.add(values.size, HistoricValue(next, 0.0))
            }
            // Pad with zero values backward while inside the previous or current period
            while (true) {
                val prev = DateHelper.addMonths(values.first().timestamp, -1)
                // Yearly padding runs backward through both years and stops only when the month
                // before the first point lies outside both ranges.
                if (!prevPeriod.contains(prev) && !currPeriod.contains(prev)) break
                values.add(0, HistoricValue(prev, 0.0))
            }
        } else {
            // Pad with zero values forward to the end of the current period
            while (true) {
                val next = DateHelper.add(values.last().timestamp, timeSpan)
                if (!currPeriod.contains(next)) break
                values.add(values.size, HistoricValue(next, 0.0))
            }
            // Pad with zero values backward while inside the previous period
            while (true) {
                // For shorter periods the step before the first point must lie in prevPeriod; if
                // it still lies in currPeriod the loop ends at once. Example, Day: a first point
                // at 00:00 today steps back to 22:00 yesterday and continues back through
                // yesterday.
                val prev = DateHelper.subtract(values.first().timestamp, timeSpan)
                if (!prevPeriod.contains(prev)) break
                values.add(0, HistoricValue(prev, 0.0))
            }
        }

        // Sorted by timestamp before returning, so the result does not depend on the order of the
        // input.
        return values.sortedBy { it.timestamp }.toList()
    }

    /**
     * The start moves back dayOfMonth - 1 days and, for Year, also monthNumber - 1 months; the end
     * is one second before start plus one period. Example, Year: day 17 of month 5 goes back 16
     * days to day 1, then 4 months to month 1.
     */
    private fun currentPeriod(localTime: LocalDateTime) = when (mPeriod) {
        eChartPeriod.Year -> DateHelper.addMonths(
            date = DateHelper.addDays(
                date = DateHelper.date(localTime),
                value = 1 - localTime.dayOfMonth
            ),
            value = 1 - localTime.monthNumber
        ).let { startTime ->
            Range(
                startTime,
                DateHelper.addSeconds(
                    date = DateHelper.addYears(startTime, 1),
                    value = -1
                )
            )
        }
        eChartPeriod.Month -> DateHelper.addDays(
            date = DateHelper.date(localTime),
            value = 1 - localTime.dayOfMonth
        ).let { startTime ->
            Range(
                startTime,
                DateHelper.addSeconds(
                    date = DateHelper.addMonths(startTime, 1),
                    value = -1
                )
            )
        }
        eChartPeriod.Day -> Range(
            DateHelper.date(localTime),
            DateHelper.addSeconds(
                date = DateHelper.addDays(DateHelper.date(localTime), 1),
                value = -1
            )
        )
    }

    /**
     * Same start computation as currentPeriod; the range runs from one period earlier up to one
     * second before that start, so it ends right where the current period begins.
     */
    private fun previousPeriod(localTime: LocalDateTime) = when (mPeriod) {
        eChartPeriod.Year -> DateHelper.addMonths(
            date = DateHelper.addDays(
                date = DateHelper.date(localTime),
                value = 1 - localTime.dayOfMonth
            ),
            value = 1 - localTime.monthNumber
        ).let { startTime ->
            Range(
                lowerBound = DateHelper.addYears(startTime, -1),
                upperBound = DateHelper.addSeconds(
                    date = startTime,
                    value = -1
                )
            )
        }
        eChartPeriod.Month -> DateHelper.addDays(
            date = DateHelper.date(localTime),
            value = 1 - localTime.dayOfMonth
        ).let { startTime ->
            Range(
                lowerBound = DateHelper.addMonths(startTime, -1),
                upperBound = DateHelper.addSeconds(
                    date = startTime,
                    value = -1
                )
            )
        }
        eChartPeriod.Day -> Range(
            DateHelper.addDays(DateHelper.date(localTime), -1),
            DateHelper.addSeconds(
                date = DateHelper.date(localTime),
                value = -1
            )
        )
    }

    private fun shortMonthName(date: LocalDateTime): String = getTranslatedShortMonth(date.month)

    private fun monthName(date: LocalDateTime): String = getTranslatedMonth(date.month)

    /**
     * Applies a cost factor to each given sequence through Sequence.transform. Only ConsumedGas
     * and ConsumedElectricity are transformed; other energies leave the sequences as they are.
     */
    private fun transformToCurrency(
        seqList: Iterable<Sequence>,
        gatewayId: String
    ) {
        val consumptionSettings = database.consumptionSettingsRealm[gatewayId]
        val plantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)

        database.dataItemRealm
            .where(appState.currentGatewayId, listOf(
                eDataItemId.GasCostHybrid,
                eDataItemId.ElectricityCostHybrid
            )) ?: emptyList()

        for (sequence in seqList) {
            // Non-hybrid plants use the stored cost times 100; for example, a cost of 0.8 gives a
            // factor of 80. Missing settings or a missing cost give a factor of 0.0.
            if (mEnergy == eEnergy.ConsumedGas) {
                if (!plantFeatures.isHybridSystem)
                    when (consumptionSettings) {
                        null -> sequence.transform(0.0)
                        else -> sequence.transform((consumptionSettings.gasCost ?: 0.0) * 100)
                    }
                else {
                    // Hybrid plants use the cost from PlantFeaturesHelper without the factor of
                    // 100, or 0.0 when it is absent.
                    val cost = PlantFeaturesHelper.gasCost(plantFeatures) ?: 0.0
                    sequence.transform(cost)
                }
            }
            if (mEnergy == eEnergy.ConsumedElectricity) {
                if (!plantFeatures.isHybridSystem) {
                    when (consumptionSettings) {
                        null -> sequence.transform(0.0)
                        else -> sequence.transform((consumptionSettings.electricityCost ?: 0.0) * 100)
                    }
                }
                else {
                    val cost = PlantFeaturesHelper.electricityCost(plantFeatures) ?: 0.0
                    sequence.transform(cost)
                }
            }
        }
    }

    // Builds the sequence of consumption kinds to display for the given plant features,
    // depending on the selected energy and the plant's system type.
    private fun sequenceKinds(features: PlantFeatures) = sequence {
        // Legacy kind list for plants below API 8. Room temperature comes first for every energy
        // except solar, and SLP plants add both DHW electric kinds before the system-specific
        // ones.
        if (mEnergy != eEnergy.ProducedSolar) {
            yield(eSequenceKind.RoomTemp)
        }

        // hasSlp must be exactly true; null counts as false.
        if (features.hasSlp == true) {
            yield(eSequenceKind.DhwHeatingPumpElec)
            yield(eSequenceKind.DhwResistorElec)
        }

        // Three branches by system: plain heat pump, other non-hybrid systems, and hybrid.
        if (!features.isHybridSystem) {
            if (features.isHpSystem) {
                when (mEnergy) {
                    eEnergy.ConsumedElectricity -> {
                        yield(eSequenceKind.Ch)
                        // DHW is listed unless it is hidden with no DHW boiler present; a null
                        // isDhwHidden counts as not hidden.
                        if (features.isDhwHidden != true || features.isDhwBoilerPresent == true) {
                            yield(eSequenceKind.Dhw)
                        }
                        if (isCoolingSupported(features.gatewayId)) {
                            yield(eSequenceKind.Cool)
                        }
                    }

                    eEnergy.ProducedSolar -> {
                        if (features.hasSolar) {
                            yield(eSequenceKind.Solar)
                        }
                    }

                    eEnergy.VmcElectricity -> {
                        if (features.hasVmc) {
                            yield(eSequenceKind.ChVmcElec)
                            yield(eSequenceKind.CoolVmcElec)
                        }
                    }

                    else -> {
                        // Energies that a branch does not handle throw IllegalArgumentException
                        // when the sequence is iterated, not when this method is called.
                        throw IllegalArgumentException()
                    }
                }
            } else {
                when (mEnergy) {
                    eEnergy.ConsumedGas -> {
                        yield(eSequenceKind.Ch)
                        if (features.isDhwHidden != true) {
                            yield(eSequenceKind.Dhw)
                        }
                    }

                    eEnergy.ConsumedElectricity -> {
                        if (isCoolingSupported(features.gatewayId)) {
                            yield(eSequenceKind.Cool)
                        }
                    }

                    eEnergy.ProducedSolar -> {
                        if (features.hasSolar) {
                            yield(eSequenceKind.Solar)
                        }
                    }

                    else -> {
                        throw IllegalArgumentException()
                    }
                }
            }
        } else {
            // Hybrid gas splits CH and DHW between boiler and heat pump; hidden DHW drops both DHW
            // kinds.
            when (mEnergy) {
                eEnergy.ConsumedGas -> {
                    if (features.isDhwHidden != true) {
                        yield(eSequenceKind.DhwBoilerGas)
                        yield(eSequenceKind.DhwHpGas)
                    }
                    yield(eSequenceKind.ChBoilerGas)
                    yield(eSequenceKind.ChHpGas)
                }
                eEnergy.ConsumedElectricity -> {
                    yield(eSequenceKind.ChHeatingPumpElec)
                    if (features.isDhwHidden != true || features.isDhwBoilerPresent == true) {
                        yield(eSequenceKind.DhwHeatingPumpElec)
                    }
                    if (isCoolingSupported(features.gatewayId)) {
                        yield(eSequenceKind.Cool)
                    }
                }
                eEnergy.ProducedSolar -> {
                    if (features.hasSolar) {
                        yield(eSequenceKind.Solar)
                    }
                }
                else -> {
                    throw IllegalArgumentException()
                }
            }
        }
    }.asIterable()

	// Builds the sequence of consumption kinds to display for a given plant.
	private fun sequenceKinds(plant: WhePlant): Iterable<eSequenceKind> =
		sequence {
			// Reads the energy property, which returns mEnergy. Whe shows DHW as resistor plus
			// heat pump for the SplitLongPipe and SuperEfficient types, and as plain Dhw
			// otherwise.
			if (energy == eEnergy.Whe)
			{
				val isSuperEfficientWhe =
					plant.wheType == eWheType.SplitLongPipe
						|| plant.wheType == eWheType.SuperEfficient
				yield(if (isSuperEfficientWhe) eSequenceKind.DhwResistorElec else eSequenceKind.Dhw)
				if (isSuperEfficientWhe)
				{
					yield(eSequenceKind.DhwHeatingPumpElec)
				}
			}

			// The HEM kinds need hemPeakMgmtAndSelfConsSupported above 0; null is treated as -1
			// and so turns them off.
			if ((plant.hemPeakMgmtAndSelfConsSupported ?: -1) > 0
				&& energy == eEnergy.PeakManagement)
			{
				yield(eSequenceKind.HemPeakManagementShutdowns)
				yield(eSequenceKind.HemPeakManagementLowPowerMode)
			}

			if ((plant.hemPeakMgmtAndSelfConsSupported ?: -1) > 0
				&& energy == eEnergy.SelfConsumption)
			{
				// SelfConsumption lists FromNet before HemSelfConsumption; refreshWhe creates the
				// FromNet sequence only because both are listed.
				yield(eSequenceKind.HemSelfConsumptionFromNet)
				yield(eSequenceKind.HemSelfConsumption)
			}

			if ((plant.hemPeakMgmtAndSelfConsSupported ?: -1) > 0
				&& energy == eEnergy.SelfConsumptionMultipleBar)
			{
				// SelfConsumptionMultipleBar shows the same DHW kinds as Whe plus
				// HemSelfConsumption, without FromNet. An energy matched by no block yields an
				// empty list instead of throwing.
				val isSuperEfficientWhe =
					plant.wheType == eWheType.SplitLongPipe
						|| plant.wheType == eWheType.SuperEfficient
				yield(if (isSuperEfficientWhe) eSequenceKind.DhwResistorElec else eSequenceKind.Dhw)
				if (isSuperEfficientWhe)
				{
					yield(eSequenceKind.DhwHeatingPumpElec)
				}

				yield(eSequenceKind.HemSelfConsumption)
			}
		}.asIterable()

    // Builds the sequence of consumption kinds for the API 8 plant features.
    private fun sequenceKindsApi8(features: PlantFeatures): Iterable<eSequenceKind> {
        // Kind list for API 8 and later, classified by HpCascadeHelper; the hybrid test comes
        // before the heat pump test, so a system matching both is treated as hybrid.
        return sequence {
            if (mEnergy != eEnergy.ProducedSolar)
                yield(eSequenceKind.RoomTemp)
            if (features.hasSlp ?: false) {
                yield(eSequenceKind.DhwHeatingPumpElec)
                yield(eSequenceKind.DhwResistorElec)
            }
            when {
                HpCascadeHelper.isHybridSystemForConsumptions(features) -> when (mEnergy) {
                    eEnergy.ConsumedGas -> {
                        val isDhwHidden = features.isDhwHidden ?: false
                        if (!isDhwHidden) {
                            yield(eSequenceKind.DhwBoilerGas)
                            yield(eSequenceKind.DhwHpGas)
                        }

                        yield(eSequenceKind.ChBoilerGas)
                        yield(eSequenceKind.ChHpGas)
                    }
                    eEnergy.ConsumedElectricity -> {
                        // StandbyElec appears only with EM30; heating and DHW use the aggregated
                        // heat pump and resistor kinds.
                        if (features.hasEm30)
                            yield(eSequenceKind.StandbyElec)
                        yield(eSequenceKind.ChHpResAggr)
                        val isDhwHidden = features.isDhwHidden ?: false
                        // Show DHW heat pump bar if:
                        // 1. DHW is NOT hidden, OR
                        // 2. DHW is hidden BUT there's a DHW boiler present
                        if (!isDhwHidden || (features.isDhwBoilerPresent ?: false)) {
                            yield(eSequenceKind.DhwHpResAggr)
                        }
                        if (isCoolingSupported(features.gatewayId))
                            yield(eSequenceKind.Cool)
                    }

                    eEnergy.ProducedSolar -> {
                        if (features.hasSolar)
                            yield(eSequenceKind.Solar)
                    }

                    else -> throw IllegalArgumentException()
                }

                HpCascadeHelper.isHpSystemForConsumptions(features) -> when (mEnergy) {
                    eEnergy.ConsumedGas -> when {
                        // Heat pump gas consumption is listed only with GAHP; without it this
                        // branch adds nothing beyond RoomTemp and any SLP kinds.
                        features.hasGahp -> {
                            yield(eSequenceKind.ChGahpBoilerAggr)
                            yield(eSequenceKind.DhwGahpBoilerAggr)
                        }
                    }

                    eEnergy.ConsumedElectricity -> {
                        if (features.hasEm30)
                            yield(eSequenceKind.StandbyElec)
                        yield(eSequenceKind.ChHpResAggr)
                        val isDhwHidden = features.isDhwHidden ?: false
                        if (!isDhwHidden || (features.isDhwBoilerPresent ?: false)) {
                            yield(eSequenceKind.DhwHpResAggr)
                        }
                        if (isCoolingSupported(features.gatewayId))
                            yield(eSequenceKind.Cool)
                    }

                    eEnergy.ProducedSolar -> when {
                        features.hasSolar -> yield(eSequenceKind.Solar)
                    }

                    eEnergy.VmcElectricity -> when {
                        features.hasVmc -> {
                            yield(eSequenceKind.ChVmcElec)
                            yield(eSequenceKind.CoolVmcElec)
                        }
                    }

                    else -> throw IllegalArgumentException()
                }

                else -> when (mEnergy) {
                    // Boiler-only systems: gas lists CH and, unless DHW is hidden, DHW;
                    // electricity lists cooling only, and only when it is supported.
                    eEnergy.ConsumedGas -> {
                        yield(eSequenceKind.ChBoilerGas)
                        if (!(features.isDhwHidden ?: false))
                            yield(eSequenceKind.DhwBoilerGas)
                    }
                    eEnergy.ConsumedElectricity -> if (isCoolingSupported(features.gatewayId))
                        yield(eSequenceKind.Cool)
                    eEnergy.ProducedSolar -> when {
                        features.hasSolar -> yield(eSequenceKind.Solar)
                    }

                    else -> throw IllegalArgumentException()
                }
            }
        }.asIterable()
    }

    // additional properties
    val energy : eEnergy?
        get() = mEnergy

    /**
     * Read-only view of mPeriod, which changes only through switchPeriod.
     */
    val period : eChartPeriod
        get() = mPeriod

    /**
     * Delegates to the injected data item service each time a kind builder reaches a cooling
     * check.
     */
    private fun isCoolingSupported(gatewayId : String) : Boolean
    {
        return mDataItemService.isCoolingSupported(gatewayId)
    }

    private fun switchMode(obj : eViewMode)
    {
        // Choosing the mode already shown does nothing, so no extra refresh runs.
        if(viewMode.value == obj ) return

        // the currency view can only be chosen when it is allowed
        if(obj == eViewMode.Currency && !canSwitchToCurrencyView.value!!) return

        viewMode.value = obj

        // refresh
        refresh()
    }

    private fun switchPeriod(obj : eChartPeriod)
    {
        // An unchanged period skips the refresh; otherwise mPeriod and mSeqPeriod are updated
        // together before the chart is rebuilt.
        if(mPeriod == obj) return

        mPeriod = obj
        mSeqPeriod = obj.mapChartSequence()

        // refresh
        refresh()
    }

    /**
     * Saves the visible slice and period, then sets mTutorialMode before running the commands, so
     * that the refreshes they trigger already use demo data; finally forces the Year period and
     * the previous slice.
     */
    override fun enterTutorialMode()
    {
        val model = TutorialContext()
        model.wasCurrentDataVisible = isCurrentDataVisible.value!!
        model.previousChartPeriod = mPeriod

        // change view
        mTutorialMode = model

        // switchPeriod does nothing if Year is already set, and goPrevious's condition holds only
        // while the current slice is shown; the final refresh covers passes where neither command
        // refreshed.
        switchPeriod.execute(eChartPeriod.Year)
        goPrevious.execute()

        // refresh ui
        refresh()
    }

    override fun exitTutorialMode()
    {
        // restore previous
        var restoreStep = 0
        // If the current slice was shown before the tutorial, one goNext brings it back; otherwise
        // the previous slice stays, as it was before the tutorial.
        if(mTutorialMode?.wasCurrentDataVisible == true)
            restoreStep ++

        if (restoreStep > 0)
        {
            for (i in 0 until restoreStep)
                goNext.execute()
        }

        // Restores the saved period, and a null argument becomes Year. These commands refresh
        // while mTutorialMode is still set, so only the refresh after it is cleared shows real
        // data.
        switchPeriod.execute(mTutorialMode?.previousChartPeriod)

        mTutorialMode = null

        // refresh ui
        refresh()
    }

    companion object
    {
        // Largest sum of the values stacked at the same index across all sequences
        private fun calculateMax(recs: List<Sequence>): Double
        {
            if (recs.isEmpty())
                return 0.0

            // Example: y values [1, 2, 3] and [4, 0] give column sums 5, 2 and 3, so the maximum
            // is 5; shorter sequences add 0.0 past their end.
            val maxSize = recs.maxBy { x -> x.yValues.size }.yValues.size

            var sum = 0.0

            for (i in 0 until maxSize)
            {
                var tmpSum = 0.0
                for (k in recs)
                {
                    val tmp = k.yValues.getOrNull(i) ?: 0.0
                    tmpSum += tmp
                }
                // Because sum starts at 0.0, columns that add up to less than zero still yield 0.
                sum = max(sum, tmpSum)
            }

            return sum
        }

    }
}
