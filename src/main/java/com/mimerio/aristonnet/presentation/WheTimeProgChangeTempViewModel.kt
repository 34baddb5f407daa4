/*
 * Edits the temperatures of a water heater's time program. It reads the current gateway's plant
 * from the local database and, based on the heater type, derives either a slider temperature range
 * or a maximum shower count, and exposes comfort and reduced setpoints. refresh must run before
 * temperatureRange is read, because that lateinit field is only assigned there. reload enqueues a
 * time-program reload and awaits it, while save enqueues a set operation chosen by the plant model
 * and then clears the dirty flags.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.data.local.models.WheSlpPlantData
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculator
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculatorFactory
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.operations.whe.ReloadWheTimeProgAsyncOperation
import com.mimerio.aristonnet.operations.whe.SetVelisGswhTimeProgAsyncOperation
import com.mimerio.aristonnet.operations.whe.SetVelisSlpTimeProgAsyncOperation
import com.mimerio.aristonnet.presentation.interfaces.IWheTimeProgChangeTempViewModel
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WheTimeProgChangeTempViewModel : SliderAdapterModelBase(), IWheTimeProgChangeTempViewModel, KoinComponent {

    // region IWheTimeProgChangeTempViewModel
    override lateinit var temperatureRange: NumericVariable
    // endregion

    private val mWheCalculatorFactory: IWheCalculatorFactory by inject()
    /**
     * Stays null until refresh creates it, and is never created for Velis or SplitLongPipe
     * heaters, so the shower and temperature conversions then return 0.
     */
    private var wheCalculator: IWheCalculator? = null
    /**
     * Re-reads the plant for the current gateway on every access, so init, refresh and save each
     * see the stored record as it is at that moment.
     */
    private val mPlant: WhePlant?
        get() = database.whePlantRealm.get(appState.currentGatewayId)

    // region IWheTimeProgChangeTempViewModel
    override var comfort: ObservablePropertyEx<Double> = ObservablePropertyEx(0.0)

    override var reduced: ObservablePropertyEx<Double> = ObservablePropertyEx(0.0)

    override var unitOfMeasure: ObservableProperty<eMeasurementSystem> = ObservableProperty(eMeasurementSystem.Metric)

    override var onlyShowers: Boolean = false
    override var maxShower: ObservableProperty<Int> = ObservableProperty(0)

    override var isSlpOrVelis: ObservableProperty<Boolean> = ObservableProperty(false) { false }
    // endregion

    init {

        // Reads the plant once into a local so the database is queried a single time here.
        val mPlant = this.mPlant
        onlyShowers = mPlant?.wheType === eWheType.Velis

        // Binding inits
        save = MvvmCommand({ true }, { _saveComfortReducedTemperature() })
        // Launches the reload in viewModelScope, so executing the command returns at once instead
        // of waiting for the operation.
        reload = MvvmCommand({ true }, { viewModelScope.launch { reload() } })
    }

    override suspend fun reload() {

        // While the first load is in progress, isLoading is true, so the reload is not cache-only.
        // After that, every call is cache-only and is skipped if another reload is still running.
        val isFromCacheOnly = !isLoading.value
        if (isFromCacheOnly && reload.running.value) return

        // Clears the dirty marker before reloading, so any unsaved edits are treated as dropped.
        isAnyTemperatureDirty.value = false
        // Set only for reloads after the first load, so the command's running state reflects
        // user-started reloads.
        reload.running.value = !isLoading.value

        val snapshot = appState.takeSnapshot()
        val asyncOp = ReloadWheTimeProgAsyncOperation(snapshot, CacheExpirationPolicy.alwaysExpired, isFromCacheOnly)
        operationQueue.enqueue(asyncOp)
        this.await(asyncOp)
        reload.running.value = false
        isLoading.value = false
    }

    override fun refresh() {

        // The !! throws if the current gateway has no stored plant, which stops refresh before any
        // branch below runs.
        unitOfMeasure.value = mPlant?.umsys!!
        _getButtonStateByWheType()


        if ((mPlant?.wheType !== eWheType.Velis && mPlant?.wheType !== eWheType.SplitLongPipe)) {
            wheCalculator = mWheCalculatorFactory.create(appState.currentGatewayId)
        }

        when (mPlant?.wheType) {
            // This branch sets shower values but never assigns temperatureRange, so
            // getComfortNumericVariable or getReducedNumericVariable throws
            // UninitializedPropertyAccessException for a Velis plant unless an earlier refresh has
            // set the range.
            eWheType.Velis -> {
                onlyShowers = true
                // The !! throws if no plant data is stored for the gateway.
                maxShower.value = database.whePlantDataRealm.get(appState.currentGatewayId)?.maxRequestableShowers!!
            }
            eWheType. Med,
            eWheType.Andris,
            eWheType.PowerRussis,
            eWheType.VelisThree,
            eWheType.VelisThreeUcraina -> {
                // The lower bound comes from the Fahrenheit or metric minimum, depending on the
                // plant's measurement system. The upper bound comes from the stored Med maximum
                // setting, and becomes 1.0 if that setting is missing.
                val range = Range(if (mPlant?.umsys == eMeasurementSystem.UsCustomary) WheMedPlantData.minSetpointTemperatureF else WheMedPlantData.minSetpointTemperature,
                                  database.whePlantSettingRealm.get(appState.currentGatewayId,
                                                                    eWhePlantSettingId.MedMaxSetpointTemperature)?.value ?: 1.0)
                temperatureRange = NumericVariable(1.0, range.lowerBound, range.upperBound, 0.0)
            }
            eWheType.SuperEfficient -> {
                // Same as the Med branch, but the upper bound is read from the SuperEfficient
                // maximum setting.
                val range = Range(if (mPlant?.umsys == eMeasurementSystem.UsCustomary) WheMedPlantData.minSetpointTemperatureF else WheMedPlantData.minSetpointTemperature,
                                    database.whePlantSettingRealm.get(appState.currentGatewayId,
                                                                      eWhePlantSettingId.SeMaxSetpointTemperature)?.value ?: 1.0)
                temperatureRange = NumericVariable(1.0, range.lowerBound, range.upperBound, 0.0)
            }
            eWheType.SplitLongPipe -> {
                val data: WheSlpPlantData? = database.wheSlpPlantDataRealm.get(appState.currentGatewayId)

                // Without stored data, comfort and reduced keep whatever values they already held.
                if (data != null) {
                    comfort.value = data.comfortTemperature
                    reduced.value = data.reducedTemperature
                }

                val slpList: List<WhePlantSetting>? = database.whePlantSettingRealm.where(appState.currentGatewayId)
                // A missing list or a missing setting with this id yields null, so the fallbacks
                // below apply.
                val low = slpList?.firstOrNull { x -> x.settingId == eWhePlantSettingId.SlpMinSetpointTemperature }?.value
                val high = slpList?.firstOrNull { x -> x.settingId == eWhePlantSettingId.SlpMaxSetpointTemperature}?.value
                // For example, stored settings of 40 and 65 give Range(40.0, 65.0), while if both
                // are missing the range is 0.0 to 1.0.
                val range = Range(low ?: 0.0, high ?: 1.0)
                temperatureRange = NumericVariable(1.0, range.lowerBound, range.upperBound, 0.0)
            }
            else -> {
                // Also reached when the plant type is null.
                throw IllegalArgumentException("Out of range")
            }
        }
    }

    override fun getShowerFromTemperature(temperature: Double): Int {
        return wheCalculator?.showersFromTemperature(temperature) ?: 0
    }

    override fun getTemperatureFromShower(shower: Int): Double {
        return wheCalculator?.temperatureFromShowers(shower) ?: 0.0
    }

    /**
     * Builds a fresh variable on each call with a step of 1, copying min and max from
     * temperatureRange, so refresh must have assigned that range first.
     */
    fun getComfortNumericVariable(value: Double): NumericVariable {
        val v = NumericVariable()
        v.min = temperatureRange.min
        v.max = temperatureRange.max
        v.value = value
        v.step = 1.0
        return v
    }

    fun getReducedNumericVariable(value: Double): NumericVariable {
        val v = NumericVariable()
        v.min = temperatureRange.min
        v.max = temperatureRange.max
        v.value = value
        v.step = 1.0
        return v
    }

    private fun _saveComfortReducedTemperature() {

        val snapshot = appState.takeSnapshot()

        // Gswh models use the Gswh operation, and every other model, or a missing plant, uses the
        // Slp operation.
        if (mPlant?.wheModelType === eWheModel.Gswh) {
            operationQueue.enqueue(SetVelisGswhTimeProgAsyncOperation(snapshot, comfort.value, reduced.value))
        }
        else {
            operationQueue.enqueue(SetVelisSlpTimeProgAsyncOperation(snapshot, comfort.value, reduced.value))
        }

        // The dirty flags are cleared right after enqueueing, without waiting for the operation to
        // finish.
        comfort.isDirty.value = false
        reduced.isDirty.value = false
    }

    /**
     * Andris, PowerRussis, any other type and a missing plant all leave isSlpOrVelis false.
     */
    private fun _getButtonStateByWheType() {
        when (mPlant?.wheType) {
            eWheType.Velis,
            eWheType.SuperEfficient,
            eWheType.Med,
            eWheType.VelisThree,
            eWheType.VelisThreeUcraina,
            eWheType.SplitLongPipe  -> isSlpOrVelis.value = true
            else -> isSlpOrVelis.value = false
        }
    }
}
