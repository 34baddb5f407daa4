package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.remote.dto.eMeasurementSystemDto
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.presentation.interfaces.ILoadableViewModel
import kotlinx.coroutines.launch

/**
 * Changes the plant's measurement system on the server and mirrors the result in the local
 * database.
 */
class PlantSettingsViewModel : VwModelBase(), ILoadableViewModel {

    val unitOfMeasure = ObservableProperty(eMeasurementSystem.Invalid)
    var saveUnitOfMeasure = MvvmCommandT<eMeasurementSystem>(msgLogic = plantSettingsTextProvider.msgChangeMeasurementSystemFailed,
        setRunningForProcessing = true)
        private set

    private fun saveUnitOfMeasure(measurementSystem: eMeasurementSystem) {
        viewModelScope.launch {
            // No plant for the current gateway, or no change requested, ends silently with no
            // message and the running flag never raised.
            val plant = database.plantRealm.get(appState.currentGatewayId) ?: return@launch
            if (measurementSystem == plant.measurementSystem) return@launch
            // Raised only after those checks; the finally block lowers it on success, failure and
            // every caught exception.
            saveUnitOfMeasure.running.value = true
            // The specific catches must stay before the Exception one, which would otherwise take
            // them and hide the abort and offline messages.
            try {
                // Matched by numeric value, not by name; if no DTO shares the value, first throws
                // and the change is reported as failed.
                val measurementSystemDto = eMeasurementSystemDto.values().first { (it as EnumWithValue).value == measurementSystem.value }
                // Sync stays paused for the request and the local writes; use releases the pause
                // even when the block throws.
                dataSynchronizationEngine.pause().use {
                    val res = plantProxy.setMeasurementSystem(appState.authToken, plant.gatewayId, measurementSystemDto)
                    if (res.success) {
                        // The local plant and the shown value change only after the server reports
                        // success.
                        plant.measurementSystem = measurementSystem
                        unitOfMeasure.value = measurementSystem
                        val preference = database.preferenceRealm.getDefault()
                        // The stored map is copied, marked for this gateway and assigned back
                        // rather than changed in place.
                        val map = preference.mapUmSysChanged.toMutableMap()
                        map[plant.gatewayId] = true
                        preference.mapUmSysChanged = map
                        database.preferenceRealm.addOrUpdate(preference)
                        database.plantRealm.addOrUpdate(plant)
                    }
                    else userMessage.value = UserMessage(msgForUser = plantSettingsTextProvider.msgChangeMeasurementSystemFailed, icon = eIcon.Error)
                }
            }
            catch (e: TaskCanceledException) { userMessage.value = UserMessage(msgForUser = plantSettingsTextProvider.msgOperationAborted, icon = eIcon.Error) }
            catch (_: InternetUnreachableException) { userMessage.value = UserMessage(msgForUser = plantSettingsTextProvider.msgInternetUnreachable, icon = eIcon.Error) }
            catch (_: Exception) { userMessage.value = UserMessage(msgForUser = plantSettingsTextProvider.msgChangeMeasurementSystemFailed, icon = eIcon.Error) }
            finally { saveUnitOfMeasure.running.value = false }
        }
    }

    /**
     * Same flow in the caller's coroutine, but on success it also drops cached plant data.
     */
    suspend fun saveUnitOfMeasureAndRelaunchApp(measurementSystem: eMeasurementSystem) {
        val plant = database.plantRealm.get(appState.currentGatewayId) ?: return
        if (measurementSystem == plant.measurementSystem) return
        saveUnitOfMeasure.running.value = true
        try {
            val measurementSystemDto = eMeasurementSystemDto.values().first { (it as EnumWithValue).value == measurementSystem.value }
            dataSynchronizationEngine.pause().use {
                val res = plantProxy.setMeasurementSystem(appState.authToken, plant.gatewayId, measurementSystemDto)
                if (res.success) {
                    plant.measurementSystem = measurementSystem
                    unitOfMeasure.value = measurementSystem
                    val preference = database.preferenceRealm.getDefault()
                    val map = preference.mapUmSysChanged.toMutableMap()
                    map[plant.gatewayId] = true
                    preference.mapUmSysChanged = map
                    database.preferenceRealm.addOrUpdate(preference)
                    database.plantRealm.addOrUpdate(plant)
                    // Cached plant data was stored in the previous unit system
                    database.dataItemRealm.removeAll()
                    // Only the tables of this plant's kind are cleared; the other pair is kept.
                    if (plant.isBsb) {
                        database.bsbPlantDataRealm.removeAll()
                        database.bsbZoneDataRealm.removeAll()
                    }
                    else {
                        database.plantDataRealm.removeAll()
                        database.zoneDataRealm.removeAll()
                    }
                }
                else userMessage.value = UserMessage(msgForUser = plantSettingsTextProvider.msgChangeMeasurementSystemFailed, icon = eIcon.Error)
            }
        }
        catch (e: TaskCanceledException) { userMessage.value = UserMessage(msgForUser = plantSettingsTextProvider.msgOperationAborted, icon = eIcon.Error) }
        catch (_: InternetUnreachableException) { userMessage.value = UserMessage(msgForUser = plantSettingsTextProvider.msgInternetUnreachable, icon = eIcon.Error) }
        catch (_: Exception) { userMessage.value = UserMessage(msgForUser = plantSettingsTextProvider.msgChangeMeasurementSystemFailed, icon = eIcon.Error) }
        finally { saveUnitOfMeasure.running.value = false }
    }

}
