/*
 * Builds the consumption donut chart for the current gateway: it sums energy per chart series for
 * the chosen period and publishes the result through observable properties. refresh picks the data
 * source by product type. Hea plants read energy-account records in refreshHea. Other plants read
 * time-series samples in refreshWhe and, when the self-consumption flag is set, also in refreshSc
 * into a second chart. periodOptions supplies the offered periods, and every refresh path falls
 * back to its first entry when the selected period is not offered. EnergyAccount changes for the
 * current gateway go through a RepeatedEventSuppressor, and each event that survives it calls
 * refresh again.
 */
package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.eCurrency
import com.mimerio.aristonnet.data.local.models.ConsumptionSettings
import com.mimerio.aristonnet.data.local.models.DonutData
import com.mimerio.aristonnet.data.local.models.EnergyAccount
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eChartSeries
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eEnergyAccountPeriod
import com.mimerio.aristonnet.data.local.models.eEnergyUsage
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eGasType
import com.mimerio.aristonnet.data.local.models.eHeatingType
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eSequencePeriod
import com.mimerio.aristonnet.data.local.models.eViewMode
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.models.getTranslatedShortMonth
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.helpers.CurrencyHelper
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.HpCascadeHelper
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper
import com.mimerio.aristonnet.helpers.mapGasType
import com.mimerio.aristonnet.infrastructures.MeteringDataHelper
import com.mimerio.aristonnet.presentation.EventArgs
import com.mimerio.aristonnet.presentation.RepeatedEventSuppressor
import com.mimerio.aristonnet.presentation.VwModelBase
import com.mimerio.aristonnet.presentation.interfaces.IGasTypeTextProvider
import com.mimerio.aristonnet.unit_of_measurement.interfaces.IEnergyConverterRepository

import kotlinx.datetime.LocalDateTime

import org.koin.core.component.inject

/**
 * Overrides refresh and onEntityAddedOrUpdated, and reads appState and database, none of which are
 * declared in this class.
 */
class DonutViewModel: VwModelBase {

    /**
     * The observable properties below have no initializers, so this constructor must assign every
     * one of them. Built this way, the model starts in Currency view mode, Metric units, the
     * CurrentMonth period and empty chart data, and it registers no database-event handler.
     */
    constructor()
    {
        unitLabel = ObservableProperty(eMeasurementSystem.Metric)
        hemPeakMgmtAndSelfConsSupported = ObservableProperty(null)
        viewMode = ObservableProperty(eViewMode.Currency)
        chartData = ObservableProperty(DonutData())
        chartDataSc = ObservableProperty(DonutData())
        canSwitchToCurrencyView = ObservableProperty(false)
        isDataAvailable = ObservableProperty(false)
        unit = ObservableProperty("")
        boilerElectricity = ObservablePropertyEx(0.0)
        period = ObservableProperty(eEnergyAccountPeriod.CurrentMonth)
    }

    /**
     * Runs after this(), so it overrides the defaults: view mode becomes Energy. Only objects
     * built through this constructor hook the suppressor to refresh. The isScEnergy flag decides
     * whether refresh also fills chartDataSc.
     */
    constructor(energy: eEnergy, isScEnergy: Boolean = false) : this() {
        unitLabel.value = eMeasurementSystem.Metric
        this.isScEnergy = isScEnergy
        this.energy = energy
        viewMode.value = eViewMode.Energy
        isDataAvailable.value = false
        mDbEventSuppressor.addSurvivedEventHandler {
            handleDbEventSuppressorSurvived()
        }
    }

    /**
     * Koin's inject() resolves lazily, so each dependency is looked up on first use rather than at
     * construction.
     */
    private val energyConverterRepository: IEnergyConverterRepository by inject()
    internal val dataItemService: IDataItemService by inject()
    private val gasTypeTextProvider: IGasTypeTextProvider by inject()

    /**
     * Receives plant.umsys on the non-Hea path; the Hea path never changes it.
     */
    var unitLabel: ObservableProperty<eMeasurementSystem>
    /**
     * Copied straight from the WhePlant on each non-Hea refresh.
     */
    var hemPeakMgmtAndSelfConsSupported : ObservableProperty<Int?>
    /**
     * Checked only by refreshHea, where Currency switches the values to money and the unit to a
     * currency symbol.
     */
    var viewMode: ObservableProperty<eViewMode>
    var chartData: ObservableProperty<DonutData>
    /**
     * Filled only by refreshSc, so it keeps its constructor value unless isScEnergy is true on a
     * non-Hea product.
     */
    var chartDataSc: ObservableProperty<DonutData>
    var canSwitchToCurrencyView: ObservableProperty<Boolean>
    var isDataAvailable: ObservableProperty<Boolean>
    var unit: ObservableProperty<String>
    /**
     * Shown only on the Hea path when at least one record counts as boiler electricity; in
     * Currency mode it holds money instead of kWh.
     */
    var boilerElectricity: ObservablePropertyEx<Double>
    /**
     * The requested period; when periodOptions does not offer it, each refresh path uses the first
     * offered period instead and leaves this value unchanged.
     */
    var period: ObservableProperty<eEnergyAccountPeriod>

    /**
     * Chooses which record quantity the Hea path sums (gas, electricity or VMC electricity) and
     * which cost applies in currency mode.
     */
    var energy: eEnergy = eEnergy.ConsumedGas
    /**
     * Constructed with 500; its surviving events call refresh only when the secondary constructor
     * registered the handler.
     */
    private val mDbEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<Unit>>(500)
    /**
     * Property initializers run before constructor bodies, so the secondary constructor's
     * assignment replaces this false.
     */
    private var isScEnergy: Boolean = false

    /**
     * Options are computed once and passed down, so every path sees the same period list for this
     * refresh.
     */
    override fun refresh() {
        val options = periodOptions().toList()
        val gatewayId = appState.currentGatewayId
        if (appState.productType == eProductType.Hea)
            refreshHea(gatewayId, options)
        else {
            refreshWhe(gatewayId, options)
            if(isScEnergy) {
                refreshSc(gatewayId, options)
            }
        }
    }

    /**
     * Keeps input order; returns an empty list when no sequence has the kind.
     */
    private fun filter(sequence: Iterable<Sequence>, kind: eSequenceKind): List<Sequence> {
        return sequence.filter { it.kind == kind }
    }

    /**
     * Turns Last30Days and Last24Hours samples (current month) or the last Last12Months sample
     * (last month) into one value per series. Gswh models convert each value according to the
     * configured gas type and unit.
     */
    private fun refreshWhe(gatewayId: String, options: List<Pair<eEnergyAccountPeriod, String>>) {

        // A missing plant falls back to a default WhePlant, so the observables are still assigned.
        val plant = database.whePlantRealm.get(gatewayId) ?: WhePlant()

        unitLabel.value = plant.umsys
        hemPeakMgmtAndSelfConsSupported.value = plant.hemPeakMgmtAndSelfConsSupported
        canSwitchToCurrencyView.value = false

        // Keeps the selected period if offered, else takes the first option. periodOptions yields
        // two entries for non-Hea, so first() has an element. Example: selected LastMonth among
        // CurrentMonth and LastMonth gives LastMonth.
        val period = options.filter { it.first == this.period.value }.ifEmpty { options }.first().first

        val production = database.sequenceRealm.where(gatewayId) ?: listOf()
        val sequences = mutableListOf<Pair<eSequenceKind, List<Sequence>>>()

        // These two types are charted as resistor electricity plus heat-pump electricity, so they
        // get two slices; every other type gets a single Dhw slice.
        val isPlantWithResistorElec = (plant.wheType == eWheType.SplitLongPipe || plant.wheType == eWheType.SuperEfficient)
        val kind = if (isPlantWithResistorElec) eSequenceKind.DhwResistorElec else eSequenceKind.Dhw
        sequences.add(Pair(kind, filter(production, kind)))
        if (isPlantWithResistorElec) {
            sequences.add(
                Pair(
                    eSequenceKind.DhwHeatingPumpElec,
                    filter(production, eSequenceKind.DhwHeatingPumpElec)
                )
            )
        }

        val usage = mutableMapOf<eChartSeries, Number>()
        val usg = usages(plant).toHashSet() + if (plant.mqttApiVersion >= 8) usagesApi8(plant).toHashSet() else hashSetOf()
        // Step in days between Last30Days samples: API 8 and later sample daily, older plants
        // every second day. With step 2, samples dated 1, 3, 5 and so on are visited.
        val monthDays = if (plant.mqttApiVersion >= 8) 1 else 2

        // Read with appState.currentGatewayId, which is the same id refresh passed in as
        // gatewayId.
        val features = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
        for (item in sequences) {
            // Each series slot is seeded with 0.0, so it exists in usage even when its sequences
            // hold nothing for the period.
            val series = seriesFromUsage(item.first)
            var current = usage[series]
            if (current == null) {
                current = 0.0
                usage[series] = current
            }
            current = current!!.toDouble()
            // Only CurrentMonth and LastMonth fill a value; any other period leaves the seeded
            // 0.0.
            when (period) {
                eEnergyAccountPeriod.CurrentMonth -> {
                    // Without a Last30Days sequence the series becomes 0.0 and the Last24Hours
                    // pass is skipped.
                    val sum = item.second.firstOrNull { it.period == eSequencePeriod.Last30Days }
                    if (sum != null) {
                        var date = sum.firstXValue
                        var res = 0.0
                        for (e in sum.yValues) {
                            var value = e.toDouble()
                            // Gswh values are converted per sample. Natural gas multiplies by
                            // 0.0677 for GigaJoule or divides by 10.5 for m3, so 21 becomes 1.4217
                            // or 2.0. Any other unit keeps the raw value.
                            if(plant.wheModelType == eWheModel.Gswh) {
                            if (PlantFeaturesHelper.gasType(
                                    features,
                                    true
                                ) == eGasType.NaturalGas
                            ) {
                                when (PlantFeaturesHelper.gasEnergyUnit(features, true)) {
                                    eGasEnergyUnit.GigaJoule -> {
                                        value = value * 0.0677
                                    }

                                    eGasEnergyUnit.m3 -> {
                                        value = value / 10.5
                                    }

                                    else -> {}
                                }
                            } else if (PlantFeaturesHelper.gasType(
                                    features,
                                    true
                                ) == eGasType.Gpl
                            ) {
                                // LPG (Gpl): 61.5 becomes 4.77855 for GigaJoule and 2.0 for m3.
                                // Any other unit keeps the raw value.
                                when (PlantFeaturesHelper.gasEnergyUnit(features, true)) {
                                    eGasEnergyUnit.GigaJoule -> {
                                        value = value * 0.0777
                                    }

                                    eGasEnergyUnit.m3 -> {
                                        value = value / 30.75
                                    }

                                    else -> {}
                                }
                            }
                        }
                            // Only the month is compared, not the year. With two-day steps a
                            // sample dated day 1 is halved, so 8 adds 4. Daily samples are never
                            // halved.
                            if (date.month == DateHelper.now.month) {
                                if (date.dayOfMonth < 2 && monthDays == 2) value /= monthDays
                                res += value
                            }
                            date = DateHelper.addDays(date, monthDays)
                        }
                        // The running total then takes today's part from the Last24Hours samples.
                        // The same gas conversion applies, written here as one combined
                        // Gswh-and-gas-type test.
                        val last24Hour =
                            item.second.first { it.period == eSequencePeriod.Last24Hours }
                        var date2 = last24Hour.firstXValue
                        for (e in last24Hour.yValues) {
                            var value = e.toDouble()
                            if (plant.wheModelType == eWheModel.Gswh && PlantFeaturesHelper.gasType(features, true) == eGasType.NaturalGas) {
                                when (PlantFeaturesHelper.gasEnergyUnit(features, true)) {
                                    eGasEnergyUnit.GigaJoule -> {
                                        value = value * 0.0677
                                    }
                                    eGasEnergyUnit.m3 -> {
                                        value = value / 10.5
                                    }
                                    else -> {}
                                }
                            } else if (plant.wheModelType == eWheModel.Gswh && PlantFeaturesHelper.gasType(
                                    features,
                                    true
                                ) == eGasType.Gpl
                            ) {
                                when (PlantFeaturesHelper.gasEnergyUnit(features, true)) {
                                    eGasEnergyUnit.GigaJoule -> {
                                        value = value * 0.0777
                                    }
                                    eGasEnergyUnit.m3 -> {
                                        value = value / 30.75
                                    }
                                    else -> {}
                                }
                            }
                            // Only 24-hour samples whose day of month matches today are added. With
                            // two-day samples, on days 1 and 2 each one is halved, so 6 adds 3.
                            if (date2.dayOfMonth == DateHelper.now.dayOfMonth) {
                                if (date2.dayOfMonth <= 2 && monthDays == 2)
                                    value /= 2
                                res += value
                            }
                            // Last24Hours samples are taken as two hours apart whatever the
                            // plant's API version.
                            date2 = DateHelper.addHours(date2, 2.0)
                        }
                        // The computed total replaces the seeded value.
                        current = res
                    } else current = 0.0
                    usage[series] = current
                }
                // The last Last12Months sample is taken as last month's total. If no Last12Months
                // sequence exists, the slice is 0.0.
                eEnergyAccountPeriod.LastMonth -> {
                    if (item.second.any() && item.second.any { it.period == eSequencePeriod.Last12Months }) {
                        if(plant.wheModelType == eWheModel.Gswh){
                            // Gswh converts that one value. For natural gas in m3, 105 becomes
                            // 10.0; in GigaJoule, 100 becomes 6.77. Other gas types or units keep
                            // the raw value.
                            val last = item.second.first { it.period == eSequencePeriod.Last12Months }.yValues.last().toDouble()
                            current = last
                            if (PlantFeaturesHelper.gasType(features, true) == eGasType.NaturalGas) {
                                current =  if(PlantFeaturesHelper.gasEnergyUnit(features, true) == eGasEnergyUnit.m3)
                                    last / 10.5
                                else if(PlantFeaturesHelper.gasEnergyUnit(features, true) == eGasEnergyUnit.GigaJoule)
                                    last * 0.0677
                                else last
                            }
                            else if (PlantFeaturesHelper.gasType(features, true) == eGasType.Gpl) {
                                current =  if(PlantFeaturesHelper.gasEnergyUnit(features, true) == eGasEnergyUnit.m3)
                                    last / 30.75
                                else if(PlantFeaturesHelper.gasEnergyUnit(features, true) == eGasEnergyUnit.GigaJoule)
                                    last * 0.0777
                                else last
                            }
                            usage.put(series, current)
                        }
                        else{
                            // Non-Gswh models store the raw Number; it becomes a Double only when
                            // chartData is built.
                            usage.put(series, item.second.first { it.period == eSequencePeriod.Last12Months }.yValues.last())
                        }
                    } else usage.put(series, 0.0)
                }
                else -> {

                }
            }
        }

        // Gswh shows the configured gas energy unit text; every other model shows the kWh text.
        if (plant.wheModelType == eWheModel.Gswh){
            unit.value = gasTypeTextProvider.gasEnergyUnit(PlantFeaturesHelper.gasEnergyUnit(features, true))
        } else{
            unit.value = gasTypeTextProvider.gasEnergyUnit(eGasEnergyUnit.kWh)
        }

        boilerElectricity.isVisible.value = false

        // Each loop pass stores its series key and sequences always has at least one entry, so
        // this is always true here even when every value is zero.
        isDataAvailable.value = usage.isNotEmpty()

        // Numbers are widened to Double because DonutData takes Double values.
        chartData.value = DonutData(usage.mapValues { it.value.toDouble() }, unit.value)
    }

    /**
     * Same period handling as refreshWhe, but for self-consumption and heat-pump electricity, with
     * no gas conversion, always in kWh, and written to chartDataSc.
     */
    private fun refreshSc(gatewayId: String, options: List<Pair<eEnergyAccountPeriod, String>>) {
        val plant = database.whePlantRealm.get(gatewayId) ?: WhePlant()
        canSwitchToCurrencyView.value = false
        val period = options.filter { it.first == this.period.value }.ifEmpty { options }.first().first

        val production = database.sequenceRealm.where(gatewayId) ?: listOf()
        val sequences = mutableListOf<Pair<eSequenceKind, List<Sequence>>>()

        // Only this test is shared with refreshWhe; the first slice is always HemSelfConsumption.
        val isPlantWithResistorElec = (plant.wheType == eWheType.SplitLongPipe || plant.wheType == eWheType.SuperEfficient)
        val kind = eSequenceKind.HemSelfConsumption
        sequences.add(Pair(kind, filter(production, kind)))
        if (isPlantWithResistorElec) {
            sequences.add(
                Pair(
                    eSequenceKind.DhwHeatingPumpElec,
                    filter(production, eSequenceKind.DhwHeatingPumpElec)
                )
            )
        }

        val usage = mutableMapOf<eChartSeries, Number>()
        val usg = usages(plant).toHashSet() + if (plant.mqttApiVersion >= 8) usagesApi8(plant).toHashSet() else hashSetOf()
        val monthDays = if (plant.mqttApiVersion >= 8) 1 else 2

        for (item in sequences) {
            val series = seriesFromUsage(item.first)
            if (usage[series] == null) {
                usage.put(series, 0.0)
            }

            // Starts at 0.0 for each sequence kind. The two kinds map to different series, so no
            // slice overwrites another.
            var current = 0.0
            when (period) {
                eEnergyAccountPeriod.CurrentMonth -> {
                    val sum = item.second.firstOrNull { it.period == eSequencePeriod.Last30Days }
                    if (sum != null) {
                        var date = sum.firstXValue

                        for (e in sum.yValues) {
                            var value = e.toDouble()
                            // Same day-1 halving rule as refreshWhe: with two-day steps, 10 on day
                            // 1 adds 5.
                            if (date.month == DateHelper.now.month) {
                                if (date.dayOfMonth < 2 && monthDays == 2) value /= monthDays
                                current += value
                            }
                            date = DateHelper.addDays(date, monthDays)
                        }
                        val last24Hour =
                            item.second.first { it.period == eSequencePeriod.Last24Hours }
                        var date2 = last24Hour.firstXValue
                        for (e in last24Hour.yValues) {
                            var value = e.toDouble()
                            if (date2.dayOfMonth == DateHelper.now.dayOfMonth) {
                                if (date2.dayOfMonth <= 2 && monthDays == 2)
                                    value /= 2
                                current += value
                            }
                            date2 = DateHelper.addHours(date2, 2.0)
                        }
                    }
                    // With no Last30Days sequence the slice stays 0.0 and the Last24Hours pass is
                    // skipped.
                    usage[series] = current
                }
                eEnergyAccountPeriod.LastMonth -> {
                    // Without a Last12Months sequence the slice is 0.0; an empty yValues list
                    // makes last() throw.
                    usage.put(series, item.second.firstOrNull { it.period == eSequencePeriod.Last12Months }?.yValues?.last() ?: 0.0)
                }
                else -> {}
            }
        }
        // Runs after refreshWhe on the same object, so the shared unit text ends as the kWh text
        // whenever isScEnergy is set.
        unit.value = gasTypeTextProvider.gasEnergyUnit(eGasEnergyUnit.kWh)
        boilerElectricity.isVisible.value = false
        isDataAvailable.value = usage.isNotEmpty()
        chartDataSc.value = DonutData(usage.mapValues { it.value.toDouble() }, unit.value)
    }

    /**
     * Sums energy-account records per chart series for the Hea product, optionally converting gas
     * units or prices, and fills chartData, unit, boiler electricity and the currency switch.
     */
    private fun refreshHea(
        gatewayId: String,
        options: List<Pair<eEnergyAccountPeriod, String>>
    ) {
        val plant = database.plantRealm.get(gatewayId) ?: Plant()
        // BSB plants return before any observable is touched, so they keep whatever the last
        // refresh set.
        if (plant.isBsb) return
        var plantFeatures =
            database.plantFeaturesRealm.getOrDefault(gatewayId)
        // Settings are keyed by the features' gatewayId, not by the gatewayId parameter.
        val consumptionSettings =
            database.consumptionSettingsRealm.getOrDefault(plantFeatures.gatewayId)
        canSwitchToCurrencyView.value =
            canSwitchToCurrencyView(plantFeatures, consumptionSettings)

        // Hea plants before API 8 are offered only LastMonth, so a selected CurrentMonth falls
        // back to LastMonth there.
        val period = options.filter { it.first == this.period.value }.ifEmpty { options }.first().first
        // No records for the gateway and period gives an empty list and, further on, an empty
        // chart.
        val item = database.energyAccountRealm.where(gatewayId, period) ?: listOf()

        ///get energyType
        ///get current period
        ///get usage
        ///start converting electric and gas respectively
        var usage = usages(plantFeatures).toHashSet() + if (plant.mqttApiVersion >= 8) usagesApi8(plantFeatures).toHashSet() else hashSetOf()
        // Picks which record usages count. For LastMonth: VMC energy takes the two VMC usages,
        // others only Ch, Dhw and Cooling. For other periods: VMC as before, others every usage
        // from the plant features except the VMC ones.
        var filtered = if (period == eEnergyAccountPeriod.LastMonth) {
            if (energy == eEnergy.VmcElectricity) hashSetOf(
                eEnergyUsage.CoolVmcElec,
                eEnergyUsage.ChVmcElec
            )
            else hashSetOf(eEnergyUsage.Ch, eEnergyUsage.Dhw, eEnergyUsage.Cooling)
        } else {
            if (energy == eEnergy.VmcElectricity) hashSetOf(
                eEnergyUsage.CoolVmcElec,
                eEnergyUsage.ChVmcElec
            )
            else {
                val vmcUsg = hashSetOf(eEnergyUsage.CoolVmcElec, eEnergyUsage.ChVmcElec)
                usage.filterNot { vmcUsg.contains(it) }.toHashSet()
            }
        }

        var usg: MutableMap<eChartSeries, Double> = mutableMapOf()

        // Records whose usage is outside the chosen set are dropped before any totals are made.
        var aux = item.filter { it.usage in filtered }
        var hasBoiler = false
        var boilerTotal = 0.0

        // Boiler electricity is tallied before the series skip below, so records that map to
        // Invalid still count. From API 8 only ChBoilerElec and DhwBoilerElec records count; older
        // plants count every record's electric value when the heating type is Boiler.
        for (x in aux) {
            if (plant.mqttApiVersion >= 8) {
                if (x.usage == eEnergyUsage.ChBoilerElec || x.usage == eEnergyUsage.DhwBoilerElec) {
                    boilerTotal += x.electric
                    hasBoiler = true
                }
            } else {
                if (PlantFeaturesHelper.heatingType(plantFeatures) == eHeatingType.Boiler) {
                    boilerTotal += x.electric
                    hasBoiler = true
                }
            }

            // Throws IllegalArgumentException for a usage not listed in seriesFromUsage, which
            // aborts this refresh.
            val mLMongroup = seriesFromUsage(x.usage)
            if (mLMongroup == eChartSeries.WheDhwHeatingPumpElec || mLMongroup == eChartSeries.Invalid) continue
            // Gas is converted from kWh into the configured gas unit with the converter for the
            // plant's gas genre. Both electricity energies add the raw electric value. Any other
            // energy adds nothing, so no slice is created.
            when (energy) {
                eEnergy.ConsumedGas -> {
                    usg[mLMongroup] = (usg[mLMongroup] ?: 0.0).plus(
                        MeteringDataHelper.kwhToGasEnergyUnit(
                            x.gas,
                            PlantFeaturesHelper.gasEnergyUnit(plantFeatures),
                            energyConverterRepository.forGasGenre(
                                (PlantFeaturesHelper.gasType(plantFeatures)).mapGasType()
                            )
                        )
                    )
                }
                eEnergy.VmcElectricity, eEnergy.ConsumedElectricity ->
                    usg[mLMongroup] = (usg[mLMongroup] ?: 0.0).plus(x.electric)
                else -> {}
            }
        }

        boilerElectricity.isVisible.value = hasBoiler
        boilerElectricity.isVisible.value = hasBoiler
        boilerElectricity.value = boilerTotal

        // Gas keeps the configured gas unit text; every other energy switches to the kWh text.
        var unit = gasTypeTextProvider.gasEnergyUnit(
            PlantFeaturesHelper.gasEnergyUnit(
                plantFeatures
            )
        )
        if (energy != eEnergy.ConsumedGas)
            unit = gasTypeTextProvider.gasEnergyUnit(eGasEnergyUnit.kWh)

        // The map is replaced by money values and the unit by the currency symbol, or an empty
        // string when none is found.
        if (viewMode.value == eViewMode.Currency) {
            usg = transformToCurrency(usg, consumptionSettings, plantFeatures).toMutableMap()
            unit = CurrencyHelper.getCurrencySymbol(PlantFeaturesHelper.currency(plantFeatures) ?: eCurrency.Invalid) ?: ""
        }

        this.unit.value = unit
        if (viewMode.value == eViewMode.Currency)
            // A missing electricity cost turns the boiler figure into 0.0.
            boilerElectricity.value = boilerElectricity.value * (PlantFeaturesHelper.electricityCost(plantFeatures)
                ?: 0.0)

        // The standby slice is kept only when charting consumed electricity.
        if (energy != eEnergy.ConsumedElectricity && usg.containsKey(eChartSeries.StandbyElec)) usg.remove(eChartSeries.StandbyElec)

        // False when no record gave a chartable series, for example when every matching usage maps
        // to Invalid.
        isDataAvailable.value = usg.isNotEmpty()

        chartData.value =
            DonutData(
                usg,
                unit
            )
    }

    /**
     * The month label periodOptions gives the period; a period not offered gives its name.
     */
    fun getPeriodName(period: eEnergyAccountPeriod): String {
        return periodOptions().firstOrNull { it.first == period }?.second ?: period.name
    }

    /**
     * Built as a lazy sequence and copied to a list, so database reads happen once per call. Entry
     * order matters because refresh paths fall back to the first entry.
     */
    fun periodOptions(): List<Pair<eEnergyAccountPeriod, String>> {
        return sequence {

            val gatewayId = appState.currentGatewayId

            // Non-Hea products always get CurrentMonth and LastMonth, labelled with the plant's
            // local month names.
            if (appState.productType != eProductType.Hea) {
                val plant = database.whePlantRealm.get(gatewayId)

                // A missing plant uses a default WhePlant for local time. Truncating to day 1 at
                // midnight means 31 March 14:00 becomes 1 March, and one month back is February.
                val currentMonth = (plant ?: WhePlant()).localTime(DateHelper.utcNow).let {
                    LocalDateTime(it.year, it.month, 1, 0, 0)
                }
                val oneMonthBack = DateHelper.addMonths(currentMonth, -1)

                yield(
                    Pair(
                        eEnergyAccountPeriod.CurrentMonth,
                        getTranslatedShortMonth(currentMonth.month)
                    )
                )

                yield(
                    Pair(
                        eEnergyAccountPeriod.LastMonth,
                        getTranslatedShortMonth(oneMonthBack.month)
                    )
                )
            } else {
                // Hea plants offer CurrentMonth only from API 8, while LastMonth is always
                // offered, so the list is never empty.
                val plant = database.plantRealm.get(gatewayId) ?: Plant()

                val currentMonth = plant.localTime(DateHelper.utcNow).let {
                    LocalDateTime(it.year, it.month, 1, 0, 0)
                }
                val oneMonthBack = DateHelper.addMonths(currentMonth, -1)

                if (plant.mqttApiVersion >= 8) {
                    yield(
                        Pair(
                            eEnergyAccountPeriod.CurrentMonth,
                            getTranslatedShortMonth(currentMonth.month)
                        )
                    )
                }

                yield(
                    Pair(
                        eEnergyAccountPeriod.LastMonth,
                        getTranslatedShortMonth(oneMonthBack.month)
                    )
                )
            }
        }.toList()
    }

    /**
     * Maps three sequence kinds to their own series; every other kind, including Dhw, is charted
     * as Dhw.
     */
    private fun seriesFromUsage(usage: eSequenceKind): eChartSeries {
        return when (usage) {
            eSequenceKind.DhwHeatingPumpElec -> eChartSeries.WheDhwHeatingPumpElec
            eSequenceKind.DhwResistorElec -> eChartSeries.WheDhwResistorElec
            eSequenceKind.HemSelfConsumption -> eChartSeries.HemSelfConsumption
            else -> eChartSeries.Dhw
        }
    }

    /**
     * For the Whe product only the two heat-pump electricity usages get a series. Otherwise
     * production and boiler-electricity usages map to Invalid, which refreshHea skips, and
     * unlisted usages throw.
     */
    private fun seriesFromUsage(usage: eEnergyUsage): eChartSeries {
        if (appState.productType == eProductType.Whe) {
            return when (usage) {
                eEnergyUsage.DhwHeatingPumpElec -> eChartSeries.WheDhwHeatingPumpElec
                eEnergyUsage.DhwResistorElec -> eChartSeries.WheDhwResistorElec
                else -> eChartSeries.Invalid
            }
        } else return when (usage) {
            eEnergyUsage.DhwHeatingPumpElec,
            eEnergyUsage.DhwResistorElec,
            eEnergyUsage.Dhw,
            eEnergyUsage.DhwBoilerGas,
            eEnergyUsage.DhwHpGas,
            eEnergyUsage.DhwHpResAggr,
            eEnergyUsage.DhwGahpBoilerAggr -> eChartSeries.Dhw

            eEnergyUsage.Ch,
            eEnergyUsage.ChHeatingPumpElec,
            eEnergyUsage.ChResistorElec,
            eEnergyUsage.ChBoilerGas,
            eEnergyUsage.ChHpGas,
            eEnergyUsage.ChHpResAggr,
            eEnergyUsage.ChGahpBoilerAggr -> eChartSeries.Ch

            eEnergyUsage.Cooling -> eChartSeries.Cool
            eEnergyUsage.ProdSolar,
            eEnergyUsage.ProdChBoiler,
            eEnergyUsage.ProdChHeatingPump,
            eEnergyUsage.ProdDhwBoiler,
            eEnergyUsage.ProdDhwHeatingPump,
            eEnergyUsage.ProdCoolHeatingPump,
            eEnergyUsage.ProdChResitor,
            eEnergyUsage.ProdDhwResistor,
            -> eChartSeries.Invalid

            // VMC electricity joins the ordinary heating and cooling slices instead of getting its
            // own series.
            eEnergyUsage.ChVmcElec -> eChartSeries.Ch
            eEnergyUsage.CoolVmcElec -> eChartSeries.Cool
            eEnergyUsage.StandbyElec -> eChartSeries.StandbyElec
            eEnergyUsage.ChBoilerElec,
            eEnergyUsage.DhwBoilerElec -> eChartSeries.Invalid

            else -> throw IllegalArgumentException("Unexpected value: ${usage.name}")
        }
    }

    /**
     * The qualified name calls the top-level function of the same name; an unqualified call would
     * resolve to this member and recurse.
     */
    private fun usages(plant: WhePlant) = sequence {
        yieldAll(com.mimerio.aristonnet.presentation.consumptions.usages(plant))
    }.asIterable()

    private fun usages(features: PlantFeatures) = sequence {
        yieldAll(usagesSequence(features))
    }.asIterable()

    private fun usagesApi8(plant: WhePlant) = sequence {
        yieldAll(usagesApi8Sequence(plant))
    }.asIterable()

    private fun usagesApi8(features: PlantFeatures) = sequence {
        // Passes this view model to the top-level helper along with the features.
        yieldAll(donutViewModelUsagesApi8(features, this@DonutViewModel))
    }.asIterable()


    /**
     * Only EnergyAccount changes for the current gateway reach the suppressor; every other entity,
     * or another gateway, is ignored.
     */
    override fun onEntityAddedOrUpdated(entity: IEntity) {
        if (entity is EnergyAccount)
            if (entity.gatewayId == appState.currentGatewayId) {
                mDbEventSuppressor.notifyEvent(Unit, EventArgs())
            }
    }

    /**
     * Hybrid systems need both costs from the plant features. Otherwise the consumption settings
     * must exist: a hybrid cascade needs both costs, a heat-pump system only the electricity cost,
     * and anything else only the gas cost.
     */
    private fun canSwitchToCurrencyView(
        features: PlantFeatures,
        settings: ConsumptionSettings?
    ) =
        when (features.isHybridSystem) {
            true -> PlantFeaturesHelper.electricityCost(features) != null && PlantFeaturesHelper.gasCost(features) != null
            else -> if (settings == null) false else if (HpCascadeHelper.isHybridSystemForConsumptions(
                    features
                )
            ) settings.electricityCost != null && settings.gasCost != null else if (HpCascadeHelper.isHpSystemForConsumptions(
                    features
                )
            ) settings.electricityCost != null else settings.gasCost != null
        }

    /**
     * Prices each slice according to energy. Non-hybrid systems multiply by the settings cost, or
     * store 0.0 without settings. Hybrid systems multiply by the feature cost and divide by 100,
     * so 50 kWh at 20 becomes 10.0. Other energies, such as VmcElectricity, add no entries, which
     * leaves the map empty.
     */
    private fun transformToCurrency(
        dictionary: Map<eChartSeries, Double>,
        settings: ConsumptionSettings?,
        features: PlantFeatures
    ) =
        mutableMapOf<eChartSeries, Double>().apply {
            for (item in dictionary.entries) {
                if (energy == eEnergy.ConsumedGas) {
                    if (!features.isHybridSystem) {
                        if (settings == null) put(item.key, 0.0)
                        else put(item.key, item.value * (settings.gasCost ?: 0.0))
                    } else put(
                        item.key,
                        item.value * (PlantFeaturesHelper.gasCost(features) ?: 0.0) / 100
                    )
                }
                if (energy == eEnergy.ConsumedElectricity) {
                    if (!features.isHybridSystem) {
                        if (settings == null) put(item.key, 0.0)
                        else put(item.key, item.value * (settings.electricityCost ?: 0.0))
                    } else put(
                        item.key,
                        item.value * (PlantFeaturesHelper.electricityCost(features)
                            ?: 0.0) / 100
                    )
                }
            }
        }

    /**
     * Called for events that survive the suppressor; it re-runs the whole refresh for the current
     * gateway.
     */
    private fun handleDbEventSuppressorSurvived() {
        refresh()
    }
}
