/*
 * Backs a settings screen for one plant, the one stored under appState.currentGatewayId. refresh
 * copies the stored plant and its WhePlantSetting rows into observable properties, and
 * setPlantSettings maps each family's variant of a setting (Med, Se, Slp ids) onto one shared
 * property. Save calls send changed values as a WhePlantSettingAsyncOperation through
 * operationQueue, with saveMed, saveSe or saveSlp chosen by wheType, then call refresh. The
 * setting ids that saves write to are the ones setPlantSettings last loaded, so refresh must run
 * before a save. The shouldShow functions decide which controls appear, based on wheType and the
 * numeric model value.
 */
package com.mimerio.aristonnet.presentation

import android.content.Context
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eSlpHpState
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculatorFactory
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.operations.whe.WhePlantSettingAsyncOperation
import com.mimerio.aristonnet.presentation.interfaces.ILoadableViewModel
import com.mimerio.aristonnet.presentation.interfaces.IPlantSettingsTextProvider

import java.util.concurrent.CancellationException

import org.koin.core.component.inject

/**
 * Every value the screen binds to is an ObservableProperty. Values are filled by refresh, not by
 * the constructor, except currentPlant and the default ranges set in init.
 */
class WhePlantSettingsViewModel : VwModelBase(), ILoadableViewModel {
    /**
     * Each `by inject()` resolves lazily from Koin on first access, so nothing is looked up until
     * a method uses the service.
     */
    private val plantService: IWhePlantService by inject()
    private val dataItemService: IDataItemService by inject()
    val plantSettingsTextProvider: IPlantSettingsTextProvider by inject()
    private val appSettings : IAppSettings by inject()


    override var isLoading = ObservableProperty(false)
    /**
     * After refresh this holds only Metric or UsCustomary, because refresh maps every non-Metric
     * system to UsCustomary.
     */
    val unitLabel = ObservableProperty(eMeasurementSystem.Metric)
    val currentPlant = ObservableProperty(WhePlant())
    val wheModelType = ObservableProperty(eWheModel.None)
    val wheType = ObservableProperty(eWheType.None)
    val isAntilegionellaOn = ObservableProperty(false)
    /**
     * Stays null until a Med, Se or Slp max setpoint setting is loaded.
     */
    val maxTemperature = ObservableProperty<Int?>(null)
    /**
     * An ObservablePropertyEx, so setPlantSettings can call resetDirty(true) on it after loading a
     * stored value.
     */
    val minTemperature = ObservablePropertyEx<Int?>(null)

    /**
     * Both ranges start at 0..0, and setPlantSettings replaces one bound at a time, so the min and
     * max settings can arrive in either order.
     */
    val maxTemperatureRange = ObservablePropertyEx(Range(0, 0))
    val minTemperatureRange = ObservablePropertyEx(Range(0, 0))
    /**
     * Set to 1.0 in init and copied into every NumericVariable built below.
     */
    val step = ObservableProperty(0.0)
    /**
     * Init widens this to the full Double span. Only the Se anti-cooling min/max settings narrow
     * it.
     */
    val antiCoolingTemperatureRange = ObservablePropertyEx(Range(0.0, 0.0))
    val antiCoolingTemperature = ObservablePropertyEx(0.0)
    val isPreHeatingOn = ObservableProperty(false)
    val isPermanentBoostOn = ObservableProperty(false)
    val isAntiCoolingOn = ObservableProperty(false)

    val boostPermanent = ObservablePropertyEx(false)
    val nightModeEnabled = ObservablePropertyEx(false)
    /**
     * The night begin and end ranges start as 0 h..24 h from init. Only Se bound settings narrow
     * them, so Slp plants keep the full day.
     */
    val nightBegin = ObservablePropertyEx(TimeSpan())
    val nightBeginRange = ObservableProperty(Range(TimeSpan(), TimeSpan()))
    val nightEnd = ObservablePropertyEx(TimeSpan())
    val nightEndRange = ObservableProperty(Range(TimeSpan(), TimeSpan()))
    val plantName = ObservableProperty("")
    val plantLocation = ObservableProperty("")

    /**
     * True while saveSlp, saveMed or saveSe is running, and set back to false when it ends.
     */
    val saving = ObservableProperty(false)

    /**
     * These three ids start as SeAntilegionellaOnOff. setPlantSettings replaces each with the
     * family-specific id it meets, and the save functions write under whichever id was loaded
     * last.
     */
    private var currentMaxDataItemId = eWhePlantSettingId.SeAntilegionellaOnOff
    private var currentMinDataItemId = eWhePlantSettingId.SeAntilegionellaOnOff
    private var currentAntilegionella = eWhePlantSettingId.SeAntilegionellaOnOff

    init {

        // `!!` throws a NullPointerException if no plant is stored for the current gateway, so a
        // plant must exist before this view model is built.
        currentPlant.value = database.whePlantRealm.get(appState.currentGatewayId)!!
        step.value = 1.0
        // Night times may fall anywhere from midnight to 24 hours until stored bounds are loaded.
        nightBeginRange.value = Range(TimeSpan.zero, TimeSpan.fromHours(24.0))
        nightEndRange.value = Range(TimeSpan.zero, TimeSpan.fromHours(24.0))
        antiCoolingTemperatureRange.value = Range(Double.MIN_VALUE, Double.MAX_VALUE)
        currentMaxDataItemId = eWhePlantSettingId.SeAntilegionellaOnOff
        currentMinDataItemId = eWhePlantSettingId.SeAntilegionellaOnOff
        currentAntilegionella = eWhePlantSettingId.SeAntilegionellaOnOff
    }

    /**
     * Builds the picker model for the max setpoint from the loaded bounds. For example, a range of
     * 40..75, a value of 60 and a step of 1.0 give min 40.0, max 75.0, value 60.0 and step 1.0.
     */
    fun getMaxNumericVariable(value : Double): NumericVariable{
        val variable = NumericVariable()
        variable.min = maxTemperatureRange.value.lowerBound.toInt().toDouble()
        variable.max = maxTemperatureRange.value.upperBound.toInt().toDouble()
        variable.value = value
        variable.step = step.value.toDouble()

        return variable
    }

    /**
     * Same as getMaxNumericVariable, but bounded by the range loaded from the Slp min-setpoint
     * settings.
     */
    fun getMinNumericVariable(value: Double): NumericVariable{
        val variable = NumericVariable()
        variable.min = minTemperatureRange.value.lowerBound.toInt().toDouble()
        variable.max = minTemperatureRange.value.upperBound.toInt().toDouble()
        variable.value = value
        variable.step = step.value.toDouble()

        return variable
    }

    /**
     * The anti-cooling bounds are already Double, so they are copied without the integer
     * conversion the two builders above use.
     */
    fun getCoolingNumericVariable(value: Double): NumericVariable{
        val variable = NumericVariable()
        variable.min = antiCoolingTemperatureRange.value.lowerBound
        variable.max = antiCoolingTemperatureRange.value.upperBound
        variable.value = value
        variable.step = step.value.toDouble()

        return variable
    }

    /**
     * Payload for saveCooling. saveCoolingTask sends isCoolingOn as 1.0 or 0.0 and sends
     * temperature unchanged.
     */
    class Cooling {
        var isCoolingOn : Boolean = false
        var temperature : Double = 0.0
    }

    /**
     * Payload for saveNight. The start and end times are converted per family in saveNightTask.
     */
    class Night {
        var isNightOn : Boolean = false
        var startTime : TimeSpan = TimeSpan()
        var endTime : TimeSpan = TimeSpan()
    }

    /**
     * The server is asked to switch units first. Local cached data is cleared and rebuilt only
     * when the call succeeds and the new system differs from the stored plant's umsys. If no plant
     * is stored, system is null, so it differs from every value and the clearing runs with no
     * family-specific table removed.
     */
    suspend fun saveUnitOfMeasureTask(measurementSystem: eMeasurementSystem) {
        val plant = database.whePlantRealm.get(appState.currentGatewayId)
        // Read before the server call, so the comparison below uses the unit the cached rows were
        // stored in.
        val system = plant?.umsys
        val res = plantService.setMeasurementSystem(appState.authToken, appState.currentGatewayId, measurementSystem)
        if (!res.success) {
            userMessage.value = UserMessage(
                message = plantSettingsTextProvider.getMsgChangeMeasurementSystemFailed()
            )
        }
        else if (system != measurementSystem) {
            // Only the cached table for the plant's own family is emptied. Other types skip this
            // step.
            when (plant?.wheType) {
                eWheType.Med -> database.wheMedPlantDataRealm.removeAll()
                eWheType.SuperEfficient -> database.wheSePlantDataRealm.removeAll()
                eWheType.SplitLongPipe -> database.wheSlpPlantDataRealm.removeAll()
                else -> {}
            }
            // These tables are emptied for every gateway, while the step items below are removed
            // only for the current gateway.
            database.whePlantDataRealm.removeAll()
            database.dataItemRealm.removeAll()
            database.whePlantSettingRealm.removeAll()
            database.wheTimeProgRealm.removeAll()
            database.wheStepItemRealm.removeWhere(appState.currentGatewayId)

            // Step items are fetched again in the new measurement system. On failure the same
            // message is shown, and the function returns before the calculator is rebuilt.
            val r = plantService.getFuncStepItems(appState.authToken, appState.currentGatewayId, measurementSystem, CacheExpirationPolicy.default)

            if (!r.success) {
                userMessage.value = UserMessage(
                    message = plantSettingsTextProvider.getMsgChangeMeasurementSystemFailed()
                )
                return
            }

            // Resolved at this point and used only after the fetch above has succeeded.
            val calculator : IWheCalculatorFactory by inject()
            calculator.create(appState.currentGatewayId, true)
        }
    }

    /**
     * Like the other save functions without the Task suffix, this only forwards to its Task
     * counterpart.
     */
    suspend fun saveUnitOfMeasure(system: eMeasurementSystem) {
        saveUnitOfMeasureTask(system)
    }

    suspend fun savePlantNameTask(value: String) {
        // The rename result is not checked. refresh then reloads plantName from the stored plant
        // either way.
        plantService.renamePlant(appState.authToken, appState.currentGatewayId, value)
        refresh()
    }

    suspend fun savePlantName(plantName: String) {
        savePlantNameTask(plantName)
    }

    suspend fun saveCoolingTask(cooling: Cooling) {

        // Always goes through saveSe, whatever wheType is, so both anti-cooling values are sent in
        // one operation.
        saveSe(
            arrayOf(
                Pair(if (cooling.isCoolingOn) 1.0 else 0.0, eWhePlantSettingId.SeAntiCoolingOnOff),
                Pair(cooling.temperature, eWhePlantSettingId.SeAntiCoolingTemperature)
            )
        )
    }

    suspend fun saveCooling(value: Cooling) {
        saveCoolingTask(value)
    }

    suspend fun savePermanentBoostTask(value: Boolean) {
        // Only SuperEfficient and SplitLongPipe have a permanent-boost id. Other types send
        // nothing.
        when (wheType.value) {
            eWheType.SuperEfficient -> saveSe(if (value) 1.0 else 0.0, eWhePlantSettingId.SePermanentBoostOnOff)
            eWheType.SplitLongPipe -> saveSlp(if (value) 1.0 else 0.0, eWhePlantSettingId.SlpPermanentBoostOnOff)
            else -> {}
        }
    }

    suspend fun savePermanentBoost(value: Boolean) {
        savePermanentBoostTask(value)
    }

    suspend fun saveNightTask(night: Night) {
        // Both families get all three values in one operation, but the times are encoded
        // differently. A 22:30 start is sent as 1350 minutes for SuperEfficient and as 22*256+30 =
        // 5662 for SplitLongPipe.
        when(wheType.value) {
            eWheType.SuperEfficient -> {
                saveSe(
                    arrayOf(
                        Pair(if (night.isNightOn) 1.0 else 0.0, eWhePlantSettingId.SeNightModeOnOff),
                        Pair(night.startTime.totalMinutes, eWhePlantSettingId.SeNightBeginAsMinutes),
                        Pair(night.endTime.totalMinutes, eWhePlantSettingId.SeNightEndAsMinutes)
                    )
                )
            }
            eWheType.SplitLongPipe -> {
                saveSlp(
                    arrayOf(
                        Pair(if (night.isNightOn) 1.0 else 0.0, eWhePlantSettingId.SlpNightModeOnOff),
                        Pair(convertTimeStampToNightTime(night.startTime), eWhePlantSettingId.SlpNightBeginAsMinutes),
                        Pair(convertTimeStampToNightTime(night.endTime), eWhePlantSettingId.SlpNightEndAsMinutes)
                    )
                )
            }
            else -> {}
        }
    }

    suspend fun saveNight(value: Night) {
        saveNightTask(value)
    }

    suspend fun savePreHeatingTask(value: Boolean) {
        // AnalyticsService.current may be null, in which case the event is skipped and the save
        // still runs.
        AnalyticsService.current?.logEvent("whe_preheating_${if (value) "on" else "off"}")
        // Sent through saveSlp whatever wheType is. Pre-heating has only an Slp id, and
        // shouldShowPreHeatingMode offers it only to SplitLongPipe.
        saveSlp(if (value) 1.0 else 0.0, eWhePlantSettingId.SlpPreHeatingOnOff)
    }

    suspend fun savePreHeating(preHeating: Boolean) {
        savePreHeatingTask(preHeating)
    }

    suspend fun saveAntilegionellaTask(value: Boolean) {
        AnalyticsService.current?.logEvent("whe_legionella_${if (value) "on" else "off"}")
        // Uses the antilegionella id that setPlantSettings last loaded. Velis and None fall to the
        // no-op branch, unlike in saveMaxTempTask.
        when (wheType.value) {
            eWheType.Med,
            eWheType.Andris,
            eWheType.PowerRussis,
            eWheType.VelisThree,
            eWheType.VelisThreeUcraina -> saveMed(if (value) 1.0 else 0.0, currentAntilegionella)
            eWheType.SuperEfficient -> saveSe(if (value) 1.0 else 0.0, currentAntilegionella)
            eWheType.SplitLongPipe -> saveSlp(if (value) 1.0 else 0.0, currentAntilegionella)
            else -> {}
        }
    }

    suspend fun saveAntilegionella(antilegionella: Boolean) {
        saveAntilegionellaTask(antilegionella)
    }

    /**
     * Re-reads the stored plant and its settings. Type, model, unit and name are copied before
     * setPlantSettings runs. Both `!!` uses throw if the plant or its name is missing.
     */
    override fun refresh() {
        currentPlant.value = database.whePlantRealm.get(appState.currentGatewayId)!!
        wheType.value = currentPlant.value.wheType
        // A null model type gives eWheModel.None. Otherwise the stored numeric value is mapped
        // back through eWheModel.fromInt.
        wheModelType.value = if (currentPlant.value.wheModelType != null) eWheModel.fromInt(currentPlant.value.wheModelType!!.value) else eWheModel.None

        unitLabel.value = if (currentPlant.value.umsys == eMeasurementSystem.Metric)
            eMeasurementSystem.Metric
        else
            eMeasurementSystem.UsCustomary

        plantName.value = currentPlant.value.name!!

        // If the query returns null, every setting-backed property keeps its previous value.
        val settings = database.whePlantSettingRealm.where(appState.currentGatewayId)
        settings?.let { setPlantSettings(it) }
    }

    // Split long pipe devices encode a time of day as hours * 256 + minutes
    private fun convertNightTimeToTimeStamp(value: Double): TimeSpan {

        // For example, 1310 / 256 truncates to 5 hours and 1310 % 256 leaves 30 minutes, which
        // gives 5 h 30 min.
        return TimeSpan.fromHours((value / 256.0).toInt().toDouble()).add(TimeSpan.fromMinutes((value % 256.0).toInt().toDouble()))
    }

    private fun convertTimeStampToNightTime (value: TimeSpan) : Double{
        // Inverse of convertNightTimeToTimeStamp: reading 5 hours and 30 minutes from a 5 h 30 min
        // span gives 5*256+30 = 1310.
        return value.hours * 256.0 + value.minutes
    }

    /**
     * Each row updates one property, and ids that are not listed are ignored. Bound rows change
     * one side of a range and keep the other. For example, from Range(0, 0), a Max row of 75 gives
     * Range(0, 75), and a Min row of 40 after it gives Range(40, 75). If rows for two families
     * share a property, the later row wins.
     */
    fun setPlantSettings(plantSettings: List<WhePlantSetting>) {
        for (setting in plantSettings) {
            when (setting.settingId) {
                eWhePlantSettingId.SlpAntilegionellaOnOff, eWhePlantSettingId.SeAntilegionellaOnOff, eWhePlantSettingId.MedAntilegionellaOnOff -> {
                    // The stored Double is truncated to an Int, so only a value whose integer part
                    // is nonzero counts as on.
                    isAntilegionellaOn.value = setting.value.toInt() != 0
                    // Remembered so that saveAntilegionellaTask writes back under the same
                    // family's id it was read from.
                    currentAntilegionella = setting.settingId
                }

                eWhePlantSettingId.SlpPreHeatingOnOff -> isPreHeatingOn.value = setting.value.toInt() != 0
                eWhePlantSettingId.SlpMaxSetpointTemperature, eWhePlantSettingId.SeMaxSetpointTemperature, eWhePlantSettingId.MedMaxSetpointTemperature -> {
                    maxTemperature.value = setting.value.toInt()
                    // Remembered so that saveMaxTempTask writes back under the id this value came
                    // from.
                    currentMaxDataItemId = setting.settingId
                }
                eWhePlantSettingId.MedMaxSetpointTemperatureMin, eWhePlantSettingId.SeMaxSetpointTemperatureMin, eWhePlantSettingId.SlpMaxSetpointTemperatureMin -> {
                    maxTemperatureRange.value =
                        Range(setting.value.toInt(), maxTemperatureRange.value.upperBound)
                }

                eWhePlantSettingId.SlpMaxSetpointTemperatureMax, eWhePlantSettingId.MedMaxSetpointTemperatureMax, eWhePlantSettingId.SeMaxSetpointTemperatureMax-> {
                    maxTemperatureRange.value =
                        Range(maxTemperatureRange.value.lowerBound, setting.value.toInt())
                }

                eWhePlantSettingId.SlpMinSetpointTemperature -> {
                    minTemperature.value = setting.value.toInt()
                    // Only the ObservablePropertyEx fields loaded here (min setpoint and the
                    // night-mode values) get resetDirty(true) after their value is written.
                    minTemperature.resetDirty(true)
                    currentMinDataItemId = setting.settingId
                }

                eWhePlantSettingId.SlpMinSetpointTemperatureMin -> {
                    minTemperatureRange.value =
                        Range(setting.value.toInt(), minTemperatureRange.value.upperBound)
                }

                eWhePlantSettingId.SlpMinSetpointTemperatureMax -> {
                    minTemperatureRange.value =
                        Range(minTemperatureRange.value.lowerBound, setting.value.toInt())
                }

                eWhePlantSettingId.SePermanentBoostOnOff, eWhePlantSettingId.SlpPermanentBoostOnOff -> {
                    isPermanentBoostOn.value = setting.value.toInt() != 0
                }

                eWhePlantSettingId.SeAntiCoolingOnOff -> {
                    isAntiCoolingOn.value = setting.value.toInt() != 0
                }

                eWhePlantSettingId.SeAntiCoolingTemperature -> {
                    // Kept as a Double, unlike the setpoint temperatures, which are truncated with
                    // toInt.
                    antiCoolingTemperature.value = setting.value
                }

                eWhePlantSettingId.SeAntiCoolingTemperatureMin -> {
                    antiCoolingTemperatureRange.value =
                        Range(setting.value, antiCoolingTemperatureRange.value.upperBound)
                }

                eWhePlantSettingId.SeAntiCoolingTemperatureMax -> {
                    antiCoolingTemperatureRange.value =
                        Range(antiCoolingTemperatureRange.value.lowerBound, setting.value)
                }

                eWhePlantSettingId.SeNightModeOnOff, eWhePlantSettingId.SlpNightModeOnOff -> {
                    nightModeEnabled.value = setting.value.toInt() != 0
                    nightModeEnabled.resetDirty(true)
                }

                eWhePlantSettingId.SeNightBeginAsMinutes -> {
                    // Se rows hold minutes since midnight, so 1350 becomes 22 h 30 min.
                    nightBegin.value = TimeSpan.fromMinutes(setting.value)
                    nightBegin.resetDirty(true)
                }

                eWhePlantSettingId.SeNightEndAsMinutes -> {
                    nightEnd.value = TimeSpan.fromMinutes(setting.value)
                    nightEnd.resetDirty(true)
                }

                eWhePlantSettingId.SlpNightBeginAsMinutes -> {
                    // Slp rows use the packed hours*256+minutes form and are decoded instead of
                    // read as minutes.
                    nightBegin.value = convertNightTimeToTimeStamp(setting.value)
                    nightBegin.resetDirty(true)
                }

                eWhePlantSettingId.SlpNightEndAsMinutes -> {
                    nightEnd.value = convertNightTimeToTimeStamp(setting.value)
                    nightEnd.resetDirty(true)
                }

                // Only the Se family supplies bounds for the night times.
                eWhePlantSettingId.SeNightBeginMinAsMinutes -> {
                    nightBeginRange.value =
                        Range(
                            TimeSpan.fromMinutes(setting.value),
                            nightBeginRange.value.upperBound
                        )
                }

                eWhePlantSettingId.SeNightBeginMaxAsMinutes -> {
                    nightBeginRange.value = Range(
                        nightBeginRange.value.lowerBound,
                        TimeSpan.fromMinutes(setting.value)
                    )
                }


                eWhePlantSettingId.SeNightEndMinAsMinutes -> {
                    nightEndRange.value = Range(TimeSpan.fromMinutes(setting.value), nightEndRange.value.upperBound)
                }

                eWhePlantSettingId.SeNightEndMaxAsMinutes -> {
                    nightEndRange.value =
                        Range(nightEndRange.value.lowerBound, TimeSpan.fromMinutes(setting.value))
                }

                else -> {}
            }
        }
    }

    /**
     * A null type matches any plant. Calls with one argument resolve to this overload rather than
     * the vararg one.
     */
    fun checkWheAndModelType(wheTypeArg: eWheType?): Boolean {
        return try {
            if (wheTypeArg != null) wheTypeArg == this.wheType.value else true
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * The type must match, or be null. After that, an empty model list accepts every model, and
     * otherwise any listed number must equal the numeric value of wheModelType. For example,
     * SplitLongPipe with models 5,6,7 accepts a plant whose model value is 6 and rejects one whose
     * value is 9.
     */
    fun checkWheAndModelType(wheTypeArg: eWheType?, vararg wheModel: Int?): Boolean {
        return try {
            val wheCond =
                if (wheTypeArg != null) wheTypeArg == this.wheType.value else true
            if (!wheCond) false
            else if (wheModel.isEmpty()) true
            else wheModel.any { it == this.wheModelType.value.value }
        } catch (ex: Exception) {
            LoggerUtils.error("WhePlantSettingsViewModel", "Exception in checkWheAndModelType: ${ex.message}")
            false
        }
    }

    /**
     * Each argument narrows the match only when it is non-null, so passing null for both always
     * returns true.
     */
    fun checkWheAndModelType(
        wheTypeArg: eWheType?,
        wheModel: eWheModel?,
    ): Boolean {
        val wheCond =
            if (wheTypeArg != null) wheTypeArg == this.wheType.value else true
        return wheCond && (if (wheModel != null) this.wheModelType.value == wheModel else true)
    }

    fun checkWheAndModelType(
        wheType: eWheType?,
        wheModel: Int?,
    ): Boolean {
        // A call with exactly one unspread model number resolves here, not to the vararg overload.
        // It maps the number by its position in eWheModel.entries rather than through value. A
        // position outside entries gives null, which applies no model constraint.
        return checkWheAndModelType(wheType, wheModel?.let { eWheModel.entries.getOrNull(it) })
    }

    suspend fun saveMaxTempTask(value: Double) {
        when (wheType.value) {
            // Besides the Med-like families, None and Velis also go through saveMed here, using
            // the id loaded for the max setpoint.
            eWheType.Med, eWheType.Andris, eWheType.PowerRussis, eWheType.VelisThree, eWheType.VelisThreeUcraina, eWheType.None, eWheType.Velis -> saveMed(value, currentMaxDataItemId)
            eWheType.SuperEfficient -> saveSe(value, currentMaxDataItemId)
            eWheType.SplitLongPipe -> saveSlp(value, currentMaxDataItemId)
            else -> {}
        }
    }

    suspend fun saveMaxTemp(value: Double) {
        saveMaxTempTask(value)
    }

    suspend fun saveMinTempTask(value: Double) {
        when(wheType.value) {
            // Only the listed families send a value. Velis and None send nothing.
            eWheType.Med, eWheType.Andris, eWheType.PowerRussis, eWheType.VelisThree, eWheType.VelisThreeUcraina -> saveMed(value, currentMinDataItemId)
            eWheType.SuperEfficient -> saveSe(value, currentMinDataItemId)
            eWheType.SplitLongPipe -> saveSlp(value, currentMinDataItemId)
            else -> {}
        }
    }
    private suspend fun saveMinTemp(value: Double) {
        saveMinTempTask(value)
    }

    private suspend fun saveSlp(value: Double, id: eWhePlantSettingId) {
        // Wraps the single value so that both overloads share one send path.
        saveSlp(arrayOf(Pair(value, id)))
    }

    /**
     * Pairs are collected into a map keyed by id, so a repeated id keeps its last value. The
     * operation is queued and awaited. A failed result shows the unreachable message, and refresh
     * runs after both success and failure.
     */
    private suspend fun saveSlp(items: Array<Pair<Double, eWhePlantSettingId>>) {
        val values = mutableMapOf<eWhePlantSettingId, Double>()
        for (item in items) {
            values[item.second] = item.first
        }

        saving.value = true
        // Starts true and is cleared on every path except InternetUnreachableException, so the
        // message after the try appears only for that exception.
        var internetException = true
        try{
            val r = WhePlantSettingAsyncOperation(
                appState.takeSnapshot(),
                CacheExpirationPolicy.default,
                values
            )

            operationQueue.enqueue(r)

            r.task.await()
            if (!r.result.success) {
                userMessage.value = UserMessage(
                    message = plantSettingsTextProvider.getMsgInternetUnreachable()
                )
            } else if (values.containsKey(eWhePlantSettingId.SlpAntilegionellaOnOff)) {
                val setting = WhePlantSetting()
                setting.settingId = eWhePlantSettingId.SlpAntilegionellaOnOff
                setting.value = values[eWhePlantSettingId.SlpAntilegionellaOnOff] ?: 0.0
                // Only switching antilegionella off touches local data. It moves a stored
                // SplitLongPipe state of AntilegionellaOn to Idle, and leaves other states as they
                // are.
                if (setting.value.toInt() == 0) {
                    val v = database.wheSlpPlantDataRealm.get(appState.currentGatewayId);
                    v?.let {
                        if (v.hpState == eSlpHpState.AntilegionellaOn) {
                            v.hpState = eSlpHpState.Idle
                            database.wheSlpPlantDataRealm.update(v)
                        }
                    }
                }
            }
            // Reached on both a successful and a failed result, but skipped when an exception is
            // thrown.
            refresh()
            internetException = false
        } catch(ex : CancellationException) {
            LoggerUtils.error("WhePlantSettingsViewModel", "CancellationException in saveMaxTempTask")
            internetException = false
        } catch (ex: InternetUnreachableException) {
            LoggerUtils.error("WhePlantSettingsViewModel", "InternetUnreachableException in saveMaxTempTask")
        } catch (ex: Exception) {
            LoggerUtils.error("WhePlantSettingsViewModel", "Exception in saveMaxTempTask: ${ex.message}")
            internetException = false
        }

        // Every Exception is caught above, so this line runs after any of them.
        saving.value = false
        if(internetException) {
            userMessage.value = UserMessage(
                message = plantSettingsTextProvider.getMsgInternetUnreachable()
            )
        }
    }

    private suspend fun saveMed(value: Double, id: eWhePlantSettingId) {
        saveMed(arrayOf(Pair(value, id)))
    }

    /**
     * Same flow as saveSlp, except that only TaskCanceledException and
     * InternetUnreachableException are caught. Any other exception leaves the function after
     * finally has reset saving.
     */
    private suspend fun saveMed(items: Array<Pair<Double, eWhePlantSettingId>>) {
        val values = mutableMapOf<eWhePlantSettingId, Double>()
        for (item in items) {
            values[item.second] = item.first
        }

        saving.value = true
        var internetException = true
        try{
            val r = WhePlantSettingAsyncOperation(
                appState.takeSnapshot(),
                CacheExpirationPolicy.default,
                values
            )

            operationQueue.enqueue(r)

            r.task.await()

            if (!r.result.success) {
                userMessage.value = UserMessage(
                    message = plantSettingsTextProvider.getMsgInternetUnreachable()
                )
            } else if (values.containsKey(eWhePlantSettingId.MedAntilegionellaOnOff)) {

                val setting = WhePlantSetting()
                setting.settingId = eWhePlantSettingId.MedAntilegionellaOnOff

                setting.value = values[eWhePlantSettingId.MedAntilegionellaOnOff] ?: 0.0
                // Turning antilegionella off clears antilegionellaRunning on the stored Med plant
                // data and writes the row back.
                if (setting.value.toInt() == 0) {
                    val v = database.wheMedPlantDataRealm.get(appState.currentGatewayId);
                    v?.let { v.antilegionellaRunning = false}

                    database.wheMedPlantDataRealm.update(v)
                }
            }
            refresh()
            internetException = false
        } catch (ex: TaskCanceledException) {
            internetException = false
            LoggerUtils.error(
                "WhePlantSettingsViewModel", "TaskCanceledException in saveMed"
            )
        } catch (ex: InternetUnreachableException) {
            LoggerUtils.error(
                "WhePlantSettingsViewModel", "InternetUnreachableException in saveMed"

            )
        } finally {
            // In finally, so saving is reset even when an uncaught exception leaves the function.
            saving.value = false
        }
        if(internetException) {
            userMessage.value = UserMessage(
                message = plantSettingsTextProvider.getMsgInternetUnreachable()
            )
        }
    }

    suspend fun saveSe(value: Double, id: eWhePlantSettingId) {
        saveSe(arrayOf(Pair(value, id)))
    }

    /**
     * Same flow as saveMed, but for Se ids and the stored Se plant data. When antilegionella is
     * switched off, antilegionellaRunning is cleared there.
     */
    suspend fun saveSe(items: Array<Pair<Double, eWhePlantSettingId>>) {
        val values = mutableMapOf<eWhePlantSettingId, Double>()
        for (item in items) {
            values[item.second] = item.first
        }

        saving.value = true
        var internetException = true
        try{
            val r = WhePlantSettingAsyncOperation(
                appState.takeSnapshot(),
                CacheExpirationPolicy.default,
                values
            )

            operationQueue.enqueue(r)

            r.task.await()
            if (!r.result.success) {
                userMessage.value = UserMessage(
                    message = plantSettingsTextProvider.getMsgInternetUnreachable()
                )
            } else if (values.containsKey(eWhePlantSettingId.SeAntilegionellaOnOff)) {
                val setting = WhePlantSetting()
                setting.settingId = eWhePlantSettingId.SeAntilegionellaOnOff

                setting.value = values[eWhePlantSettingId.SeAntilegionellaOnOff] ?: 0.0
                if (setting.value.toInt() == 0) {
                    val v = database.wheSePlantDataRealm.get(appState.currentGatewayId);
                    v?.let { v.antilegionellaRunning = false }
                    database.wheSePlantDataRealm.update(v)
                }
            }
            refresh()
            internetException = false
        }catch(ex : TaskCanceledException){
            internetException = false
            LoggerUtils.error(
                "WhePlantSettingsViewModel", "TaskCanceledException in saveSe"
            )
        }catch (ex: InternetUnreachableException) {
            LoggerUtils.error(
                "WhePlantSettingsViewModel", "InternetUnreachableException in saveSe")
        } finally {
            saving.value = false
        }
        if(internetException) {
            userMessage.value = UserMessage(
                message = plantSettingsTextProvider.getMsgInternetUnreachable()
            )
        }
    }


    override suspend fun reload() {}

    /**
     * True when any listed type/model pair matches the plant. SuperEfficient matches every model.
     * For example, Andris with model value 25 shows the control, and Andris with model value 26
     * does not.
     */
    fun shouldShowMaxTemperature(): Boolean {
        return checkWheAndModelType(eWheType.Med, 12,21,24,26,29,30,31,32,33,36)
            || checkWheAndModelType(eWheType.Andris, 17,18,25,32)
            || checkWheAndModelType(eWheType.VelisThreeUcraina, 23,26,27)
            || checkWheAndModelType(eWheType.SplitLongPipe, 5,6,7,8,10,11,12,13,14,15,16,99)
            || checkWheAndModelType(eWheType.SuperEfficient)
            || checkWheAndModelType(eWheType.PowerRussis, 22,4)
            || checkWheAndModelType(eWheType.VelisThree, 20,19,26,27)
    }

    /**
     * Same SplitLongPipe model list as shouldShowPreHeatingMode. Min setpoints are loaded only
     * from Slp rows.
     */
    fun shouldShowMinTemperature(): Boolean {
        return checkWheAndModelType(eWheType.SplitLongPipe, 5,6,7,8,10,11,12,13,14,15,16,99)
    }

    fun shouldShowAntiLegionella(): Boolean {
        return checkWheAndModelType(eWheType.Med, 12,21,24,29,30,31,32,33,36,38)
            || checkWheAndModelType(eWheType.Andris,17,18,25)
            || checkWheAndModelType(eWheType.VelisThreeUcraina,23,26,27)
            || checkWheAndModelType(eWheType.SplitLongPipe, 5,6,7,11,15,16,99)
            || checkWheAndModelType(eWheType.SuperEfficient)
            || checkWheAndModelType(eWheType.PowerRussis,4,22)
            || checkWheAndModelType(eWheType.VelisThree,19,20,26,27)
    }

    /**
     * Same condition as shouldShowNightMode, matching the two families that savePermanentBoostTask
     * and saveNightTask handle.
     */
    fun shouldShowPermanentBoost(): Boolean {
        return checkWheAndModelType(eWheType.SuperEfficient)
                || checkWheAndModelType(eWheType.SplitLongPipe, 11, 15, 16)

    }

    fun shouldShowNightMode(): Boolean {
        return checkWheAndModelType(eWheType.SuperEfficient)
                || checkWheAndModelType(eWheType.SplitLongPipe, 11, 15, 16)
    }

    fun shouldShowAdvancedInfo(): Boolean {
        return true
    }

    fun shouldShowCoolingMode(): Boolean {
        return checkWheAndModelType(eWheType.SuperEfficient)
    }

    fun shouldShowPreHeatingMode(): Boolean {
        return checkWheAndModelType(eWheType.SplitLongPipe, 5, 6, 7, 8, 10, 11, 12, 13, 14, 15, 16, 99)
    }

    /**
     * The spread `*arrayOf(26)` sends the single VelisThree model to the vararg overload, which
     * compares against the model value.
     */
    fun shouldShowResetECO(): Boolean {
        return checkWheAndModelType(eWheType.Med, 12,21,24,25,26,29,30,31,32,33,36)
                || checkWheAndModelType(eWheType.VelisThreeUcraina,23,27)
                || checkWheAndModelType(eWheType.PowerRussis,4,22)
                || checkWheAndModelType(eWheType.VelisThree, *arrayOf(26))
                || checkWheAndModelType(eWheType.Andris,17,18,25)
    }

    /**
     * For a TOU user the SplitLongPipe list also includes models 12, 13 and 14. Otherwise those
     * three are left out.
     */
    fun shouldShowResetIMemory(): Boolean {
        val isTouUser = appState.isTouUser()
        return checkWheAndModelType(eWheType.SplitLongPipe,
            *if (isTouUser) arrayOf(5, 6, 7, 8, 10, 11, 12, 13, 14, 15, 16, 99)
            else arrayOf(5, 6, 7, 8, 10, 11, 15, 16, 99)) ||
                checkWheAndModelType(eWheType.SuperEfficient)
    }

    /**
     * Velis matches every model here, and the SplitLongPipe list widens for TOU users as in
     * shouldShowResetIMemory.
     */
    fun shouldShowResetEnergyReports(): Boolean {
        val isTouUser = appState.isTouUser()
        return     checkWheAndModelType(
            eWheType.Med,12,21,24,26,25,29,30,31,32,33,36,38
        ) ||
                checkWheAndModelType(eWheType.VelisThreeUcraina,23,27) ||
                checkWheAndModelType(eWheType.Velis) ||
                checkWheAndModelType(eWheType.SplitLongPipe, *if (isTouUser) arrayOf(5,6,7,8,10,11,12,13,14,15,16,99) else arrayOf(5,6,7,8,10,11,15,16,99)) ||
                checkWheAndModelType(eWheType.SuperEfficient) ||
                checkWheAndModelType(eWheType.PowerRussis,4,22) ||
                checkWheAndModelType(eWheType.VelisThree, *arrayOf(26)) ||
                checkWheAndModelType(eWheType.Andris, 17,18,25)
    }

    /**
     * Whether [permissionSet] lets the user run the command titled [caption]: a set that grants
     * nothing (0) refuses it, and the user is told why under that title.
     */
    fun checkPermission(context: Context, permissionSet: Int, caption: String): Boolean {
        if (permissionSet != 0) return true
        userMessage.value = UserMessage(caption, context.getString(R.string.msgOperationNotPermitted))
        return false
    }

    fun resetIMemory() {
    }

    fun resetEnergyReport() {
    }

    fun resetEco() {
    }

    private fun celsiusToFahrenheit(celsius: Double): Double {
        return celsius * 9 / 5 + 32
    }

    /**
     * For example, (212 - 32) * 5 / 9 = 100.
     */
    fun fahrenheitToCelsius(fahrenheit: Double): Double {
        return (fahrenheit - 32) * 5 / 9
    }
}
