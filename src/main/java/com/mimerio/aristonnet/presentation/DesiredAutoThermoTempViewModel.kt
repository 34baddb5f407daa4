/*
 * Backs a screen that shows and edits the flow temperature knob of one zone. refresh reads the
 * zone, the measurement system, the plant features and the data items from the local database.
 * From these it chooses the offset item when automatic thermoregulation is on, or the absolute
 * flow temperature item when it is off, and picks the cooling or heating variant from the plant
 * mode. It publishes the item's value, step and range through observable properties.
 * changeTemperatureAsync sends a new value to whichever item refresh last stored, so refresh has
 * to run before it.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.OptionVariable
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.remote.dto.eDataItemKindDto
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.DataItemHelper.toNumericVariable
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.helpers.Range

import kotlinx.coroutines.launch

import org.koin.core.component.inject

class DesiredAutoThermoTempViewModel() : VwModelBase() {

    /**
     * The no-argument constructor leaves gatewayId empty and zoneNumber at 0, and this constructor
     * sets the pair that refresh uses to find the zone and its data items.
     */
    constructor(gatewayId: String, zoneNumber: Int) : this() {
        this.gatewayId = gatewayId
        this.zoneNumber = zoneNumber
    }

    private val dataItemService: IDataItemService by inject()

    private var gatewayId: String = ""
    private var zoneNumber: Int = 0

    /**
     * Stays null until refresh finds a zone whose zoneNumber matches, and while it is null refresh
     * stops before touching any other property.
     */
    var thermoZone = ObservableProperty<Zone?>(null) { null }
    var isAutomaticThermoregulation = ObservableProperty(false) { false }

    var measurementSystem = ObservableProperty(eMeasurementSystem.Metric) { eMeasurementSystem.Metric }

    /**
     * Only one of these two items is used for sending, chosen by isAutomaticThermoregulation at
     * the time changeTemperatureAsync runs.
     */
    private var knobDataItem: DataItem? = null
    private var knobOffsetDataItem: DataItem? = null

    var temperature = ObservableProperty(0.0) { 0.0 }
    var stepTemp = ObservableProperty(0.0) { 0.0 }
    var rangeTemp = ObservableProperty(Range<Double>(0.0,0.0)) { Range<Double>(0.0,0.0) }

    override fun refresh() {
        val zones: List<Zone>? =
            database.zoneRealm.where(appState.currentGatewayId)

        thermoZone.value = zones?.firstOrNull { it.zoneNumber == zoneNumber }


        // The early return leaves temperature, step, range and the knob items at whatever an
        // earlier refresh set.
        if (thermoZone.value == null)
            return

        measurementSystem.value = database.plantDataRealm.get(gatewayId)?.measurementSystem
            ?: eMeasurementSystem.Metric
        val plantFeatures = database.plantFeaturesRealm.get(gatewayId)
        // Only the ids that the companion's dataItems keeps are loaded, so the two first calls
        // below expect both the thermoregulation and plant mode items to be requestable.
        val dataItems =
            database.dataItemRealm.where(gatewayId, dataItems(plantFeatures!!))!!
        // Maps the raw plant mode value and its options to ePlantMode entries
        val plantModeItem = dataItems.first { it.itemId == eDataItemId.PlantMode }
        val plantModeDi: OptionVariable<ePlantMode> =
            if (!plantModeItem.isError && !plantModeItem.isInvalid && !plantModeItem.isHidden && plantModeItem.kind != null) {
                require(plantModeItem.kind == eDataItemKindDto.Enum) { "Expected Enum kind" }
                val modes = ePlantMode.values()
                // The numeric value is used as an index into ePlantMode.values(), so 1.0 selects
                // the second entry, an index past the last entry gives an empty OptionVariable,
                // and out-of-range option indices are dropped.
                val mode = modes.getOrNull(plantModeItem.value.toInt())
                if (mode == null) OptionVariable()
                else OptionVariable(mode, plantModeItem.options.mapNotNull { modes.getOrNull(it) })
            } else OptionVariable()
        val isCoolingMode = PlantModeHelper.isCooling(plantModeDi)
        isAutomaticThermoregulation.value =
            dataItems.first { it.itemId == eDataItemId.AutomaticThermoregulation }
                .valueAsBoolean()
        // Automatic mode edits a flow offset, while manual mode edits the absolute flow
        // temperature, and each has a cooling and a heating id.
        if (isAutomaticThermoregulation.value) {
            val offsetId =
                if (isCoolingMode) eDataItemId.CoolingFlowOffset
                else eDataItemId.HeatingFlowOffset

            // A missing offset item is replaced by a default DataItem, so knobOffsetDataItem is
            // set whenever this branch runs.
            val offsetItem = database.dataItemRealm.tryGet(gatewayId, zoneNumber, offsetId)
                ?: DataItem()
            knobOffsetDataItem = offsetItem
            offsetItem.toNumericVariable().let {
                stepTemp.value=
                    if (it.step == 0.0) 1.0 else it.step
                rangeTemp.value = Range(it.min, it.max)
                temperature.value= it.value

            }

        } else {
            val targetId =
                if (isCoolingMode) eDataItemId.CoolingFlowTemp
                else eDataItemId.HeatingFlowTemp

            // Unlike the offset branch, a missing item leaves knobDataItem null, and the displayed
            // values keep their earlier state.
            knobDataItem = database.dataItemRealm.tryGet(gatewayId, zoneNumber, targetId)

            knobDataItem?.toNumericVariable()?.let {
                stepTemp.value= if(
                       it.step==0.0) 1.0 else it.step
                rangeTemp.value =
                        Range(it.min, it.max)
                temperature.value = it.value

            }

        }
        // This covers the case where no flow item was found and stepTemp still holds its initial
        // 0.0.
        if (stepTemp.value==0.0) stepTemp.value = 1.0
    }

    /**
     * In manual mode with no flow item loaded, the coroutine returns without sending anything.
     */
    fun changeTemperatureAsync(value: Double) {
        viewModelScope.launch {
            // invia su layer di servizi
            if (!isAutomaticThermoregulation.value) {
                val flowItem = knobDataItem ?: return@launch
                dataItemService.setItems(
                    appState.authToken,
                    appState.currentGatewayId,
                    listOf(SetDataItem.new(flowItem, value))
                )
            } else {
                dataItemService.setItems(
                    appState.authToken,
                    appState.currentGatewayId,
                    listOf(SetDataItem.new(knobOffsetDataItem!!, value))
                )
            }
        }
    }

    /**
     * Any added or updated entity, whatever its type, causes a full reload.
     */
    override fun onEntityAddedOrUpdated(entity: IEntity) {
        refresh()
    }


    companion object {
        /**
         * Yields AutomaticThermoregulation and then PlantMode, keeping only those the plant
         * features allow, so if only PlantMode is requestable the result is [PlantMode].
         */
        private fun dataItems(plantFeatures: PlantFeatures): List<eDataItemId> {
            val requestableItems = PlantFeaturesHelper.requestableItems(plantFeatures).toHashSet()
            fun items() = sequence {
                yield(eDataItemId.AutomaticThermoregulation)
                yield(eDataItemId.PlantMode)
            }.asIterable()
            return items().filter { requestableItems.contains(it) }
        }

    }
}
