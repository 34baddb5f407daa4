/*
 * Drives a desired-temperature screen for one virtual zone. refresh finds the zone, picks an
 * operative mode from the zone's knob data item id, caches that data item, and copies its step,
 * range and value into observable properties. changeTemperatureAsync then writes a new value
 * through the data item service, using the item cached for the current mode. Any entity add or
 * update reruns refresh.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eVirtOperativeMode
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.DataItemHelper
import com.mimerio.aristonnet.helpers.Range

import kotlinx.coroutines.launch

import org.koin.core.component.inject

class DesiredVirtualTemperatureViewModel(private val gatewayId: String, private val zoneNumber: Int) : VwModelBase() {
    val zoneVirtual = ObservableProperty<Zone?>(null)

    /**
     * Set by refresh only in FlowTemp mode; read by changeTemperatureAsync in that mode.
     */
    private var knobDataItem: DataItem? = null
    /**
     * Set by refresh only in OffsetTemp mode; read by changeTemperatureAsync in that mode.
     */
    private var knobOffsetDataItem: DataItem? = null

    // Injection
    private val virtualZonesHelper: IVirtualZonesHelper by inject()

    private val dataItemService: IDataItemService by inject()

    // Properties
    val virtualOperativeMode = ObservableProperty(eVirtOperativeMode.Undefined)
    val measurementSystem = ObservableProperty(eMeasurementSystem.Metric)
    val temperature = ObservableProperty(0.0)
    val stepTemp = ObservableProperty(0.0)
    val rangeTemp = ObservableProperty<Range<Double>?>(null)

    // Methods
    override fun refresh() {
        // Searches the app's current gateway, not gatewayId. If no zone has this zoneNumber,
        // refresh stops and every other property keeps its previous value.
        zoneVirtual.value = database.zoneRealm.where(appState.currentGatewayId)?.firstOrNull{ it.zoneNumber == zoneNumber }
        if (zoneVirtual.value == null) return

        val plant = database.plantRealm[gatewayId]
        // A missing plant falls back to Metric.
        measurementSystem.value = plant?.measurementSystem ?: eMeasurementSystem.Metric

        // Both modes use this one id. The helper decides the mode from it, and the matching branch
        // below loads the item under the same id.
        val dataItemId = virtualZonesHelper.knobDataItem(appState.currentGatewayId, zoneNumber)
        virtualOperativeMode.value = virtualZonesHelper.evaluateOperativeMode(dataItemId)

        when (virtualOperativeMode.value) {
            eVirtOperativeMode.FlowTemp -> {
                knobDataItem = database.dataItemRealm.tryGet(gatewayId, zoneNumber, dataItemId)

                knobDataItem?.let {
                    val variable = DataItemHelper.toNumericVariable(it)
                    // A step of 0.0 becomes 1.0, while a step such as 0.5 is kept. This keeps the
                    // step usable for stepping through rangeTemp.
                    stepTemp.value = if (variable.step != 0.0) variable.step else 1.0
                    rangeTemp.value = Range(variable.min, variable.max)
                    temperature.value = variable.value
                }
            }

            eVirtOperativeMode.OffsetTemp -> {
                knobOffsetDataItem = database.dataItemRealm.tryGet(gatewayId, zoneNumber, dataItemId)

                knobOffsetDataItem?.let {
                    val variable = DataItemHelper.toNumericVariable(it)
                    stepTemp.value = if (variable.step != 0.0) variable.step else 1.0
                    rangeTemp.value = Range(variable.min, variable.max)
                    temperature.value = variable.value
                }
            }

            else -> {}
        }
    }

    /**
     * Returns at once and sends in the background. If refresh has not cached an item, a default
     * DataItem is sent instead. In any other mode nothing is sent.
     */
    fun changeTemperatureAsync(value: Double) {
        viewModelScope.launch {
            when (virtualOperativeMode.value) {
                eVirtOperativeMode.FlowTemp -> {
                    dataItemService.setItems (
                        appState.authToken,
                        appState.currentGatewayId,
                        listOf(SetDataItem.new(knobDataItem ?: DataItem(), value))
                    )
                }

                eVirtOperativeMode.OffsetTemp -> {
                    dataItemService.setItems (
                        appState.authToken,
                        appState.currentGatewayId,
                        listOf(SetDataItem.new(knobOffsetDataItem ?: DataItem(), value))
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * Refreshes on every entity change, whatever its type.
     */
    override fun onEntityAddedOrUpdated(entity: IEntity) {
        refresh()
    }
}
