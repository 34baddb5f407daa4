/*
 * Builds a consumption workbook for the current gateway's plant and hands it to a chooser where
 * the user can share it or save it. createExcel picks the Hea or Whe path from the app's product
 * type. Each path reads the plant and its stored sequences for the last 24 hours, 30 days and 12
 * months. Where needed it converts gas readings from kWh into the plant's gas energy unit, then
 * flattens the sequences into string grids whose first column is a date label. fillExcelCells
 * writes one sheet per period through ExcelService, each with a disclaimer dated by the first
 * month that has a non-zero yearly value, and exportToExcel then names the file and starts the
 * chooser. The getDateForMsgDisclaimer methods rerun only the yearly part to get that same date
 * without writing anything.
 */
package com.mimerio.aristonnet.android.infrastracture.excel

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.time_programming.DateTimeExtensions
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eGasType
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eSequencePeriod
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.infrastructures.MeteringDataHelper
import com.mimerio.aristonnet.presentation.WheConsumptionViewModel
import com.mimerio.aristonnet.presentation.consumptions.ConsumptionsViewModel
import com.mimerio.aristonnet.presentation.interfaces.IGasTypeTextProvider
import com.mimerio.aristonnet.unit_of_measurement.eGasGenre
import com.mimerio.aristonnet.unit_of_measurement.interfaces.IEnergyConverterRepository
import io.realm.kotlin.ext.toRealmList
import java.time.format.DateTimeFormatter
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toJavaLocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Every lookup is keyed on appState.currentGatewayId, so a gateway must be current before any
 * method runs. The Hea paths assert that a Plant and its PlantFeatures exist, and the Whe paths
 * that a WhePlant exists; a missing record throws a NullPointerException. The energies that decide
 * which kinds appear come from either view model when its value is non-null.
 */
class ConsumptionTrendExcel(
    val activity: Activity,
    val viewModel: ConsumptionsViewModel? = null,
    private val wheViewModel: WheConsumptionViewModel? = null
) : KoinComponent {

    private val dateTimeService: DateTimeExtensions.IDateTimeService by inject()
    /**
     * One instance is shared by fillExcelCells and exportToExcel, so the sheets written first and
     * the file exported afterwards go through the same object.
     */
    private val excelService: ExcelService = ExcelService(this.activity)
    internal val appState: IReadOnlyAppState by inject()
    private val database: IRealmDatabase by inject()
    private val dataItemService: IDataItemService by inject()
    private val energyConverterRepository: IEnergyConverterRepository by inject()
    private val gasTypeTextProvider: IGasTypeTextProvider by inject()
    /**
     * Assigned only in exportToExcel; reading it through getFileUri before createExcel has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var fileUriDownload: Uri
    var filePath: String = ""
        get() {
            return field
        }
        private set
    internal var indexEnergySelected = 0
    // First column is Date/Time, then one column for each kind of consumption
    private val timestampColumn = 1

    /**
     * Returns the file: URI of the last exported workbook, not the FileProvider content URI used
     * for sharing.
     */
    fun getFileUri(): Uri{
        return fileUriDownload
    }

    private fun exportToExcel() {
        // get plant name
        val plantName = when (appState.productType) {
            eProductType.Hea -> {
                val plant = database.plantRealm.get(appState.currentGatewayId)
                plant?.name ?: ""
            }

            else -> {
                val wheplant = database.whePlantRealm.get(appState.currentGatewayId)
                wheplant?.name ?: ""
            }
        }
        // Hyphens and an underscore replace the usual date separators so the timestamp can sit in
        // a file name, e.g. plant "Home" yields Home-dd-MM-yyyy_HH-mm-ss.xlsx with the current
        // values filled in.
        val time = DateHelper.convertToString(DateHelper.now, "dd-MM-yyyy_HH-mm-ss")
        val fileName = "${plantName}-${time}.xlsx"

        excelService.createExcel(fileName)
        // Two URIs are kept: the raw file: URI for getFileUri and the save intent, and a content
        // URI from the FileProvider registered under "<package>.provider", which the share intent
        // sends because other apps cannot open file: URIs on current Android versions.
        fileUriDownload = Uri.fromFile(excelService.file)
        val excelUri = FileProvider.getUriForFile(
            activity,
            "${activity.packageName}.provider",
            excelService.file
        )

        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            putExtra(Intent.EXTRA_STREAM, excelUri)
        }

        // ACTION_CREATE_DOCUMENT lets the user choose where to save, with the generated file name
        // proposed as the title.
        val saveIntent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            putExtra(Intent.EXTRA_TITLE, fileName)
            putExtra(Intent.EXTRA_STREAM, fileUriDownload)
        }

        // The save intent is added as an extra initial entry, so the chooser offers it next to the
        // apps that accept ACTION_SEND.
        val chooserIntent = Intent.createChooser(shareIntent, "Choose an action").apply {
            putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(saveIntent))
        }

        // Request code 0; any result goes to the activity's onActivityResult and is not handled in
        // this class.
        activity.startActivityForResult(chooserIntent, 0)
    }

    /**
     * Sheets are filled first through excelService, then exportToExcel asks it to create the named
     * file and opens the chooser. Here energy only changes how get2Data prints decimal cells, and
     * it is passed on to each sheet.
     */
    fun createExcel(energy: eEnergy) {
        if(appState.productType == eProductType.Hea) {
            createHeaExcelData(energy)
        } else {
            createWheExcelData(energy)
        }
        exportToExcel()
    }

    private fun createHeaExcelData(energy: eEnergy) {
        val plant = database.plantRealm.get(appState.currentGatewayId)!!
        val features = database.plantFeaturesRealm.get(plant.gatewayId)!!
        // Plants on MQTT API version 8 or later take their kinds from sequenceKindsApi8, which
        // also looks at the pacman type; older plants use the feature-based list.
        val kinds = if(plant.mqttApiVersion >= 8) sequenceKindsApi8(features) else sequenceKinds(features)

        // RoomTemp and Solar never reach the workbook. The same filtered list selects the
        // sequences and builds the header row, so headers and columns follow one order.
        val kindsWithoutRoomTempAndSolar = kinds.filter { it != eSequenceKind.RoomTemp && it != eSequenceKind.Solar }

        val dailyConsumptions = createHeaData(plant, kindsWithoutRoomTempAndSolar, eSequencePeriod.Last24Hours)
        val monthlyConsumptions = createHeaData(plant, kindsWithoutRoomTempAndSolar, eSequencePeriod.Last30Days)
        val yearlyConsumptions = createHeaData(plant, kindsWithoutRoomTempAndSolar, eSequencePeriod.Last12Months)

        // Each grid has one row per value of the first sequence, plus a leading date column.
        val dailyValues = get2Data(dailyConsumptions, eSequencePeriod.Last24Hours, energy)
        val monthlyValues = get2Data(monthlyConsumptions, eSequencePeriod.Last30Days, energy)
        val yearlyValues = get2Data(yearlyConsumptions, eSequencePeriod.Last12Months, energy)

        fillExcelCells(dailyValues, monthlyValues, yearlyValues, kindsWithoutRoomTempAndSolar, energy)
    }

     private fun createWheExcelData(energy: eEnergy) {
         val wheplant = database.whePlantRealm.get(appState.currentGatewayId)!!
         // Whe kinds are not filtered; each kinds.toList() call gives its consumer a fresh list
         // from the Iterable.
         val kinds = sequenceKinds(wheplant)

         val dailyConsumptions = createWheData(wheplant, kinds.toList(), eSequencePeriod.Last24Hours)
         val monthlyConsumptions = createWheData(wheplant, kinds.toList(), eSequencePeriod.Last30Days)
         val yearlyConsumptions = createWheData(wheplant, kinds.toList(), eSequencePeriod.Last12Months)
         var dailyValues = get2Data(dailyConsumptions, eSequencePeriod.Last24Hours, energy)
         var monthlyValues = get2Data(monthlyConsumptions, eSequencePeriod.Last30Days, energy)
         var yearlyValues = get2Data(yearlyConsumptions, eSequencePeriod.Last12Months, energy)

         fillExcelCells(dailyValues, monthlyValues, yearlyValues, kinds.toList(), energy)
     }

    private fun fillExcelCells(dailyValues: Array<Array<String>>,
                               monthlyValues: Array<Array<String>>,
                               yearlyValues: Array<Array<String>>,
                               kinds: List<eSequenceKind>,
                               energy: eEnergy
    ) {
        // Only the daily rows pass through removeUnwantedHours; monthly and yearly rows are kept
        // whole.
        val dailyRows = removeUnwantedHours(convert2Data(dailyValues))
        val monthlyRows = convert2Data(monthlyValues)
        val yearlyRows = convert2Data(yearlyValues)

        // Taken from the yearly rows because their date column uses the yy-MM form that
        // getFirstSignificantDate parses. All three sheets reuse it in their disclaimer.
        val firstSignificantDate = getFirstSignificantDate(yearlyRows)
        // Daily consumptions sheet
        var excelStructure = createDefaultExcelStructure(kinds, firstSignificantDate)
        excelStructure.values = dailyRows
        excelService.insertDataIntoSheet(activity.resources.getString(R.string.sheetDailyConsumptions), excelStructure, energy)

        // Monthly consumptions sheet
        excelStructure = createDefaultExcelStructure(kinds, firstSignificantDate)
        excelStructure.values = monthlyRows.toMutableList()
        excelService.insertDataIntoSheet(activity.resources.getString(R.string.sheetMonthlyConsumptions), excelStructure, energy)

        // Yearly consumptions sheet
        excelStructure = createDefaultExcelStructure(kinds, firstSignificantDate)
        excelStructure.values = yearlyRows.toMutableList()
        excelService.insertDataIntoSheet(activity.resources.getString(R.string.sheetYearlyConsumptions), excelStructure, energy)
    }

    private fun createDefaultExcelStructure(kinds: List<eSequenceKind>, firstValidMonth: LocalDateTime): ExcelStructure {
        val excelStructure = ExcelStructure()
        val disclaimerStr = activity.resources.getString(R.string.downloadedConsumptionsDisclaimer)
        val date: LocalDateTime = firstValidMonth
        // "MMMM y" prints the full month name and the year in the device's default locale, and
        // that text fills the disclaimer template.
        excelStructure.disclaimers = mutableListOf(disclaimerStr.formatMe(date.toJavaLocalDateTime().format(DateTimeFormatter.ofPattern("MMMM y"))))
        // Header 0 labels the date column. One header per kind follows in list order, the same
        // order the sequences were sorted into.
        excelStructure.headers = mutableListOf(activity.resources.getString(R.string.consumptionsDateAndTime))
        kinds.forEach {
            excelStructure.headers.add(convertKindToTranslatedString(it))
        }
        return excelStructure
    }

    /**
     * Rebuilds only the yearly grid to find the disclaimer month for a Hea plant. energies is used
     * only when neither view model supplies a non-null energies value. A null energy affects only
     * how decimals print, not the non-zero test.
     */
    fun getDateForMsgDisclaimerHea(energies: List<eEnergy>): LocalDateTime {
        val plant = database.plantRealm.get(appState.currentGatewayId)!!
        val features = database.plantFeaturesRealm.get(plant.gatewayId)!!
        val kinds: Iterable<eSequenceKind> = if (plant.mqttApiVersion >= 8) sequenceKindsApi8(features, energies) else sequenceKinds(features, energies)
        val kindsWithoutRoomTempAndSolar = kinds.filter { it != eSequenceKind.RoomTemp && it != eSequenceKind.Solar }
        val yearlyConsumptions = createHeaData(plant, kindsWithoutRoomTempAndSolar, eSequencePeriod.Last12Months)
        val yearlyValues = get2Data(yearlyConsumptions, eSequencePeriod.Last12Months, null)
        return getFirstSignificantDate(convert2Data(yearlyValues))
    }

    /**
     * Whe counterpart of getDateForMsgDisclaimerHea, using the water heater's kinds without
     * filtering out RoomTemp or Solar.
     */
    fun getDateForMsgDisclaimerWhe(energies: List<eEnergy>): LocalDateTime {
        val wheplant = database.whePlantRealm.get(appState.currentGatewayId)!!
        val kinds = sequenceKinds(wheplant, energies)
        val yearlyConsumptions = createWheData(wheplant, kinds.toList(), eSequencePeriod.Last12Months)
        val yearlyValues = get2Data(yearlyConsumptions, eSequencePeriod.Last12Months, null)
        return getFirstSignificantDate(convert2Data(yearlyValues))
    }

    /**
     * Returns this gateway's sequences for the period, kept to kinds and ordered by position in
     * kinds. sortedBy is stable, so sequences of the same kind keep their stored order. For Gswh
     * models every value is first converted from kWh into the plant's gas energy unit, or kWh when
     * none is set, using the converter for its gas genre. Other models get the stored sequences
     * unchanged.
     */
    private fun createWheData(whePlant: WhePlant, kinds: List<eSequenceKind>, period: eSequencePeriod): List<Sequence> {
        val wheFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
        val egasType = PlantFeaturesHelper.gasType(wheFeatures)
        val gasGenre = mapGasType(egasType)
        val converter = energyConverterRepository.forGasGenre(gasGenre)
        // A null result from the store counts as no sequences, and the method then returns an
        // empty list.
        val sequences = (database.sequenceRealm.where(whePlant.gatewayId, period) ?: listOf())
        val sequencesConverted: MutableList<Sequence> = mutableListOf()
        if (sequences.isEmpty()) {}
        else {

            sequences!!.forEach { it ->

                val gatewaySequences = (database.sequenceRealm.where(whePlant.gatewayId) ?: listOf())
                var sequenceMonthly = gatewaySequences.firstOrNull { stored ->
                    stored.kind == it.kind && stored.period == eSequencePeriod.Last30Days
                }
                if (sequenceMonthly != null) {
                    var xFirstValue = sequenceMonthly.firstXValue
                    sequenceMonthly.yValues.forEach { y ->
                        val v = y.toDouble()
                        xFirstValue = DateHelper.addDays(xFirstValue, 1)
                    }
                    var sequenceDaily = gatewaySequences.firstOrNull { stored ->
                        stored.kind == it.kind && stored.period == eSequencePeriod.Last24Hours
                    }
                    if (sequenceDaily == null)
                        sequenceDaily = Sequence()
                    var xFirstValue24 = sequenceDaily.firstXValue
                    sequenceDaily.yValues.forEach { y ->
                        val v = y.toDouble()
                        xFirstValue24 = DateHelper.addHours(xFirstValue24, 2.0)
                    }
                }
                if (whePlant.wheModelType == eWheModel.Gswh) {
                    val values = mutableListOf<Double>()
                    it.yValues.forEach { y ->
                        values.add(
                            MeteringDataHelper.kwhToGasEnergyUnit(
                                y,
                                PlantFeaturesHelper.gasEnergyUnit(wheFeatures) ?: eGasEnergyUnit.kWh,
                                converter
                            )
                        )
                    }

                    // The copy keeps the source's period, key, kind, gateway and timestamps, so
                    // only yValues differ from the stored sequence.
                    val s = Sequence()

                    s.firstXValue = it.firstXValue
                    s.yValues = values.toRealmList()
                    s.lastUpdate = it.lastUpdate
                    s.period = it.period

                    s.gatewayId = it.gatewayId
                    s.key = it.key
                    s.kind = it.kind

                    sequencesConverted.add(s)
                }
            }
        }
        // Filtering and sorting run after conversion here, whereas createHeaData filters before it
        // converts.
        return if (whePlant.wheModelType != eWheModel.Gswh)
            sequences!!
                .filter {it -> kinds.contains(it.kind)}
                .sortedBy { kinds.indexOf(it.kind) }
        else
            sequencesConverted
                .filter {it -> kinds.contains(it.kind)}
                .sortedBy { kinds.indexOf(it.kind) }
    }

    /**
     * Returns the gateway's sequences for the period, kept to kinds and in kinds order. The four
     * gas kinds (boiler gas and GAHP aggregate, each for CH and DHW) are replaced by copies whose
     * values are converted from kWh into the plant's gas energy unit. Every other kind is passed
     * through as stored.
     */
    private fun createHeaData(plant: Plant, kinds: List<eSequenceKind>, period: eSequencePeriod): List<Sequence> {
        // Gas type and unit come from the current gateway's features through getOrDefault; a
        // missing gas type maps to natural gas in mapGasType.
        val wheFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
        val egasType = PlantFeaturesHelper.gasType(wheFeatures)
        val gasGenre = mapGasType(egasType)
        val converter = energyConverterRepository.forGasGenre(gasGenre)
        var sequences = (database.sequenceRealm.where(plant.gatewayId, period) ?: listOf())
        // indexOf returns a kind's first position, so the output follows the order of kinds. A
        // kind with nothing stored simply has no sequence.
        sequences = sequences.filter { kinds.contains(it.kind) }.sortedBy { kinds.indexOf(it.kind) }
        var sequencesConverted: MutableList<Sequence> = mutableListOf()
        sequences.forEach {
            if(it.kind == eSequenceKind.ChBoilerGas || it.kind == eSequenceKind.DhwBoilerGas || it.kind == eSequenceKind.ChGahpBoilerAggr || it.kind == eSequenceKind.DhwGahpBoilerAggr) {
                val values: MutableList<Double> = mutableListOf()
                it.yValues.forEach { y ->
                    values.add(MeteringDataHelper.kwhToGasEnergyUnit(y, PlantFeaturesHelper.gasEnergyUnit(wheFeatures) ?: eGasEnergyUnit.kWh, converter))
                }
                val s = Sequence()

                s.firstXValue = it.firstXValue
                s.yValues = values.toRealmList()
                s.lastUpdate = it.lastUpdate
                s.period = it.period

                s.gatewayId = it.gatewayId
                s.key = it.key
                s.kind = it.kind

                sequencesConverted.add(s)
            } else {
                sequencesConverted.add(it)
            }
        }

            val hasGasConsumptions = sequences.any { it.kind == eSequenceKind.ChBoilerGas || it.kind == eSequenceKind.DhwBoilerGas ||
                    it.kind == eSequenceKind.ChGahpBoilerAggr ||it.kind == eSequenceKind.DhwGahpBoilerAggr
            }

        // Both lists hold the same sequences in the same order. They differ only when a gas kind
        // was converted, and in that case the converted copies are returned.
        return if (hasGasConsumptions)
            sequencesConverted
        else
            sequences
    }

    internal fun isCoolingSupported(gatewayId: String) : Boolean {
        return dataItemService.isCoolingSupported(gatewayId)
    }

    private fun sequenceKinds(
        plant: WhePlant,
        listEnergies: List<eEnergy>? = null,
    ): Iterable<eSequenceKind> {
        // Priority: the consumptions view model's current energies, then the Whe view model's,
        // then listEnergies. The argument matters only when both view-model values are null, which
        // is the case the getDateForMsgDisclaimer methods cover.
        val energies = viewModel?.energies?.value ?: wheViewModel?.energies?.value ?: listEnergies
        return plantKindsSequence(energies, this, plant).asIterable()
    }


    private fun sequenceKinds(
        features: PlantFeatures,
        listEnergies: List<eEnergy>? = null,
    ): Iterable<eSequenceKind> {
        // Same energy priority as above, for kind lists derived from plant features.
        val energies = viewModel?.energies?.value ?: wheViewModel?.energies?.value ?: listEnergies
        return featuresKindsSequence(energies, this, features).asIterable()
    }

    private fun sequenceKindsApi8(
        features: PlantFeatures,
        listEnergies: List<eEnergy>? = null,
    ): Iterable<eSequenceKind> {
        val energies = viewModel?.energies?.value ?: wheViewModel?.energies?.value ?: listEnergies
        // True only for the All and None pacman types; every other type yields false.
        val isMultiModuleSystemTypeNoneOrAll =
            features.pacmanType == ePacmanType.All || features.pacmanType == ePacmanType.None
        return api8KindsSequence(energies, this, isMultiModuleSystemTypeNoneOrAll, features).asIterable()
    }

    /**
     * An HP cascade with a boiler counts as hybrid here, and without a boiler it counts as HP in
     * isHpSystemForConsumptions, so a cascade matches exactly one of the two.
     */
    internal fun isHybridSystemForConsumptions(features: PlantFeatures): Boolean {
        return features.isHybridSystem || (features.isHpCascadeSystem && features.hasBoiler)
    }

    internal fun isHpSystemForConsumptions(features: PlantFeatures): Boolean {
        return features.isHpSystem || (features.isHpCascadeSystem && !features.hasBoiler)
    }

    /**
     * The result equals hasGahp; the hasBoiler term never changes it.
     */
    internal fun isGahpSystemForConsumptions(features: PlantFeatures): Boolean {
        return features.hasGahp || (features.hasGahp && features.hasBoiler)
    }

    /**
     * Produces a string grid whose row count is the length of the first sequence's values. Column
     * 0 holds a date label derived from the first sequence's first X value, and column c holds the
     * value of sequence c-1. Empty input makes datas[0] throw, and the outer catch then returns an
     * empty array. A failure while filling returns the rows built so far, with untouched cells
     * left as "".
     */
    private fun get2Data(data: List<Sequence>, period: eSequencePeriod, energy: eEnergy?): Array<Array<String>> {
        val datas = data.map { task -> Triple(
                task.kind,
                task.firstXValue,
                task.yValues
            )
        }
        try
        {
            val rowsQ = datas[0].third.size
            val colsQ = timestampColumn + datas.size
            val values = Array(rowsQ) {
                Array(colsQ) { "" }
            }
            try
            {
                var firstDate: LocalDateTime = datas[0].second
                for (row in 0 until rowsQ) {
                    when (period) {
                        eSequencePeriod.Last24Hours -> {
                            // The label advances before it is written, so row n shows 2(n+1) hours
                            // after the first X value, e.g. row 0 shows two hours later and row 2
                            // six hours later. The format follows the user's 12/24-hour setting.
                            firstDate = DateHelper.addHours(firstDate, 2.0)
                            values[row][0] = DateHelper.toGeneralDateString(firstDate, dateTimeService.is12HoursFormat())
                        }
                        eSequencePeriod.Last30Days -> {
                            // Row 0 keeps the first X value and each later row adds one day;
                            // Last12Months does the same with months. Any other period leaves
                            // column 0 empty.
                            if (row > 0)
                                firstDate = DateHelper.addDays(firstDate, 1)
                            values[row][0] = DateHelper.convertToString(firstDate, "dd/MM/yyyy")
                        }
                        eSequencePeriod.Last12Months -> {
                            if (row > 0)
                                firstDate = DateHelper.addMonths(firstDate, 1)
                            // yy-MM is the form that getFirstSignificantDate parses back.
                            values[row][0] = DateHelper.convertToString(firstDate, "yy-MM")
                        }
                        else -> {}
                    }
                    // cIndex is the sequence behind the current column and advances once per data
                    // column. It also advances when a shorter sequence has no value for this row,
                    // and that cell stays empty. Values beyond the first sequence's length are
                    // never read.
                    var cIndex = 0
                    for (col in 0 until colsQ) {
                        if (col == 0)
                            continue
                        if (row >= datas[cIndex].third.size) {
                            cIndex++
                            continue
                        }
                        val value = datas[cIndex].third[row].toDouble()
                        // Whole numbers print without decimals, e.g. 12.0 gives "12". Other values
                        // go through roundKwh. For ConsumedGas, trailing zeros and a bare point
                        // are then stripped, so a rounded value printing as 3.0 becomes "3", while
                        // other energies keep "3.0".
                        values[row][col] = if (value % 1 == 0.0) {
                            value.toInt().toString()
                        } else {
                            if(energy == eEnergy.ConsumedGas)
                                MeteringDataHelper.roundKwh(value).toString().trimEnd('0').trimEnd('.')
                            else
                                MeteringDataHelper.roundKwh(value).toString()
                        }
                        cIndex++
                    }
                }
            }
            catch (ee: Exception)
            {}
            return values
        }
        catch (e: Exception)
        {}
        return emptyArray()
    }

    private fun convert2Data(data : Array<Array<String>>) : List<List<String>>{
        return data.map{row -> row.toList()}
    }

    /**
     * Scans rows top-down. At the first non-zero value in any non-date column it returns the first
     * day of that row's yy-MM month at midnight. Commas are read as decimal points and non-numeric
     * cells count as zero. If every value is zero, the current time is returned without truncating
     * it to the month.
     */
    private fun getFirstSignificantDate(data: List<List<String>>): LocalDateTime {
        var firstSignificantDate = DateHelper.now
        for (i in data.indices) {
            for (j in data[i].indices) {
                if (j != 0) { // Per ignorare la data
                    val value = data[i][j].replace(",", ".").toDoubleOrNull() ?: 0.0
                    if (value != 0.0) {
                        try {
                            // A label that does not parse falls back to defaultLocalDateTime. If
                            // building the date throws, the scan moves on to the next column of
                            // the same row.
                            val date: LocalDateTime = DateHelper.tryParseExact(data[i][0], "yy-MM") ?: DateHelper.defaultLocalDateTime
                            firstSignificantDate = LocalDateTime(date.year, date.month, 1, 0, 0)
                        } catch (e: Exception) { continue }
                        return firstSignificantDate
                    } } } }
        return firstSignificantDate
    }

    /**
     * The index advances only when nothing was removed, because removeAt shifts the next row into
     * position i.
     */
    private fun removeUnwantedHours(data: List<List<String>>): MutableList<List<String>> {
        val mutableData = data.toMutableList()
        var i = 0
        while (i < mutableData.size) {
            if (isOutsideHourRange(mutableData[i])) {
                mutableData.removeAt(i)
            } else {
                i++
            }
        }
        return mutableData
    }

    /**
     * The threshold is 02:00 on the previous day in UTC, or on the 1st when today is the 1st; e.g.
     * on the 15th it is the 14th at 02:00. Only the first cell decides. The row is dropped when
     * that cell parses as an ISO local date-time earlier than the threshold. A first cell that
     * does not parse, or a later one, keeps the row.
     */
    private fun isOutsideHourRange(data: List<String>): Boolean {
        val now = DateHelper.utcNow
        val thresholdDate =
            LocalDateTime(
                now.year,
                now.month,
                if (now.dayOfMonth == 1) 1 else now.dayOfMonth - 1,
                2,
                0,
                0
            )

        for (i in data.indices) {
            val cellText = data[i]
            var date = try { LocalDateTime.parse(cellText) } catch (e: Exception) { continue }
            val isOutsideRange = date < thresholdDate
            if (i != 0) continue
            if (isOutsideRange) {
                return true
            }
            break
        }
        return false
    }


    /**
     * Builds a kind's header as "label (unit)". Electric kinds always use kWh. Gas kinds use the
     * plant's gas energy unit only when hasDhwPdc is false and the product is Hea or a Gswh water
     * heater; otherwise they use kWh. Kinds without a branch get an empty header.
     */
    private fun convertKindToTranslatedString(kind: eSequenceKind): String {
        val kwhStr = activity.resources.getString(R.string.gasEnergyUnit_kiloWatt)
        var strGasEnergyUnitTranslated = activity.resources.getString(R.string.gasEnergyUnit_kiloWatt)

        // Features, data items and plants are read again on every call, so each header costs
        // several database lookups.
        val wheFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)

        // For a hybrid system with an Em30, hasDhwPdc is true when no GasUnitHybrid data item is
        // stored. For any other system it is true when the gateway has no consumption settings.
        val hasDhwPdc = if (wheFeatures.isHybridSystem && wheFeatures.hasEm30) (database.dataItemRealm.where(appState.currentGatewayId, listOf(eDataItemId.GasUnitHybrid)) ?: emptyList()).isEmpty() else database.consumptionSettingsRealm.get(appState.currentGatewayId) == null
        val wheplant = database.whePlantRealm.get(appState.currentGatewayId)
        if (!hasDhwPdc && (appState.productType == eProductType.Hea || wheplant?.wheModelType == eWheModel.Gswh ))
        {
            strGasEnergyUnitTranslated =  gasTypeTextProvider.gasEnergyUnit(PlantFeaturesHelper.gasEnergyUnit(wheFeatures) ?: eGasEnergyUnit.kWh)
        }

        val wheModel = wheplant?.wheModelType

        fun getText(resId: Int, gas: String): String {
            return activity.resources.getString(resId) + " (" + gas + ")"
        }
        return when (kind) {
            eSequenceKind.ChBoilerGas        -> getText(R.string.consumptionsGasCh, strGasEnergyUnitTranslated)
            eSequenceKind.ChGahpBoilerAggr   -> getText(R.string.consumptionsGasCh, strGasEnergyUnitTranslated)
            eSequenceKind.ChHpResAggr        -> getText(R.string.consumptionsElecCh, kwhStr)
            eSequenceKind.Cool               -> getText(R.string.consumptionsElecCooling, kwhStr)
            // On a Gswh model these kinds are labelled as gas DHW; on any other model they are
            // labelled as resistor consumption.
            eSequenceKind.Dhw, eSequenceKind.DhwResistorElec -> {
                if (wheModel == eWheModel.Gswh)
                    getText(R.string.consumptionsGasDhw, strGasEnergyUnitTranslated)
                else
                    getText(R.string.consumptionsWheResistor, kwhStr)
            }
            eSequenceKind.DhwHeatingPumpElec -> getText(R.string.consumptionsWheHp, kwhStr)
            eSequenceKind.DhwBoilerGas       -> getText(R.string.consumptionsGasDhw, strGasEnergyUnitTranslated)
            eSequenceKind.DhwGahpBoilerAggr  -> getText(R.string.consumptionsGasDhw, strGasEnergyUnitTranslated)
            eSequenceKind.DhwHpResAggr       -> getText(R.string.consumptionsElecDhw, kwhStr)
            eSequenceKind.StandbyElec        -> getText(R.string.consumptionStandbyHystograms, kwhStr)
            else                             -> ""
        }
    }

    fun setIndexEnergySelected(indexEnergy: Int) {
        indexEnergySelected = indexEnergy
    }

    /**
     * A null gas type defaults to natural gas. The when has no else branch, so any new eGasType
     * entry needs its own branch here.
     */
    private fun mapGasType(egas : eGasType?) : eGasGenre{
        return when (egas){
            null, eGasType.NaturalGas ->  eGasGenre.NaturalGas
            eGasType.Gpl ->  eGasGenre.Gpl
            eGasType.AirPropaned-> eGasGenre.AirPropaned
            eGasType.Gpo -> eGasGenre.Gpo
            eGasType.Propane -> eGasGenre.Propane
        }
    }

}
