/*
 * Applies one data-item change optimistically. onBeforeEnqueue writes the new value to the local
 * database and keeps clones of the old records. doRunAsync sends the change to the remote service,
 * and undo writes the clones back. When the item is PlantMode and holiday mode was on, holiday is
 * switched off both locally and remotely in the same operation, together with the plant's holiday
 * end time.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantDataProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class PacmanAsyncOperationBase(appState: AppStateSnapshot, operationId: eOperationId,
                               private val dataItemId: eDataItemId, private val value: Double)
  : AsyncOperationBase(appState, operationId, false), KoinComponent {

  /**
   * Clones taken before the local edit; undo writes them back, so they must hold the old values.
   */
  private lateinit var prevDataItem: DataItem
  private lateinit var prevPlantData: PlantData
  private lateinit var prevHolidayDataItem: DataItem
  /**
   * The live holiday record that is edited in place, unlike its clone prevHolidayDataItem.
   */
  private lateinit var dataItemHoliday: DataItem

  private val dataItemService: IDataItemService by inject()
  private val plantDataProxy: IPlantDataProxy by inject()

  override fun onBeforeEnqueue(){
    val currentGatewayId = appState.currentGatewayId

    // Storing previous values and updating the new ones
    prevDataItem = database.dataItemRealm.get(currentGatewayId, 0, dataItemId)?.let {
      // Cloning before the assignment is what keeps the old value; swapping these two lines would
      // make undo restore the new value.
      val prevDi = it.clone()
       it.value = value
      database.dataItemRealm.addOrUpdate(it)
      prevDi
    } ?: return

    // Reverting holiday mode eventually
    prevHolidayDataItem = database.dataItemRealm.get(currentGatewayId, 0, eDataItemId.Holiday)?.let {
      // Holiday is cloned for every item, but it is only changed or restored when the item is
      // PlantMode.
      dataItemHoliday = it
      dataItemHoliday.clone()
    } ?: return

    if (dataItemId == eDataItemId.PlantMode) {
      if (prevHolidayDataItem.valueAsBoolean()) {
        dataItemHoliday.value = 0.0;
        database.dataItemRealm.addOrUpdate(dataItemHoliday)

        // The stored holiday end time is cleared as well; the clone keeps it so doRunAsync can
        // pass it to resetHoliday.
        prevPlantData = database.plantDataRealm.get(appState.currentGatewayId).let {
          val prevPd = it.clone()
          it.holidayUntil = null
          database.plantDataRealm.addOrUpdate(it)
          prevPd
        }
      }
    }
  }

  override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
    // Starts with the requested item. For PlantMode with holiday set to 1, a second entry setting
    // Holiday to 0.0 is added, so two items are sent.
    val itemToUpdate = mutableListOf(SetDataItem.new(prevDataItem, value))

    // Resetting Holiday time if necessary
    if (dataItemId == eDataItemId.PlantMode) {
      if (prevHolidayDataItem.valueAsBoolean()) {
        itemToUpdate.add(SetDataItem.new(prevHolidayDataItem, 0.0));
      }
    }
    // Setting data item
    val result = dataItemService.setItems(appState.authToken,
      appState.currentGatewayId, itemToUpdate, false)

    if (!result.success) {
      val msg = "\"DataItem.DataItemMode $dataItemId\" is different from the expected value (GW_${appState.currentGatewayId})"
      val dump = dumpActualAndExpected(prevDataItem, dataItemId.value)
      LoggerUtils.warning("PacmanAsyncOperationBase", msg + dump)
      return ResultInfo.failureWithFailureReason(msg + dump)
    }

    if (dataItemId == eDataItemId.PlantMode) {
      // True only when the holiday entry was added above, which is also the only case where
      // prevPlantData is assigned.
      if (itemToUpdate.map(SetDataItem::itemId).contains(eDataItemId.Holiday)) {
        val result = plantDataProxy.resetHoliday(appState.authToken,
          appState.currentGatewayId, prevPlantData.holidayUntil)
        if (!result.success) {
          val msg = "\"DataItem.DataItemMode ${eDataItemId.Holiday}\" is different from the expected value (GW_${appState.currentGatewayId})"
          val dump = dumpActualAndExpected(prevHolidayDataItem, eDataItemId.Holiday.value)
          LoggerUtils.warning("PacmanAsyncOperationBase", msg + dump)
          return ResultInfo.failureWithFailureReason(msg + dump)
        }
      }
    }

    return ResultInfo.success()
  }

  override fun onAfterEnqueue() {
    // Once this operation is queued, any pending DataSynchronizationTask is removed from the
    // queue.
    removeFromQueue(eOperationId.DataSynchronizationTask)
  }

  override fun undo(){
    database.dataItemRealm.addOrUpdate(prevDataItem)
    if (dataItemId == eDataItemId.PlantMode) {
      // Holiday is rewritten from its clone even when it was not changed, which stores the same
      // value again.
      database.dataItemRealm.addOrUpdate(prevHolidayDataItem)
      // Plant data is only saved when holiday mode was active
      if (::prevPlantData.isInitialized) {
        database.plantDataRealm.addOrUpdate(prevPlantData)
      }
    }
  }
}
