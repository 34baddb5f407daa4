package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.presentation.interfaces.ILoadableViewModel
import kotlinx.coroutines.launch

class PlantSettingsViewModel () : VwModelBase(), ILoadableViewModel
{
    private fun saveAntilegionellaOnOff(value: Boolean) 
    {
        // commercial GSWH plants alone on the bus use their own legionella item
        var dataItem =
            if (!database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId).isGSWHCommercialAloneOnBus)
                eDataItemId.AntilegionellaOnOff
            else
                eDataItemId.GswhLegionellaActivation
        // Returns before the save completes, and the work is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            saveDataItem(
                dataItem, 
                saveAntilegionellaOnOff,
                "SaveAntilegionellaOnOff", 
                value, 
                antilegionellaOnOff.value, 
                ::antilegionellaOnOffConverter
            )
        }
    }

    // Unlike the private savers, this suspends in the caller's coroutine, so failures from
    // saveDataItem reach the caller instead of the view model scope.
    @Throws(Exception::class)
    suspend fun saveAntilegionellaOnOffTask(value: Boolean)
    {
        // Must pick the same item as saveAntilegionellaOnOff; only the item differs, and the save
        // name and converter stay the same for both plant kinds.
        var dataItem =
            if (!database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId).isGSWHCommercialAloneOnBus)
                eDataItemId.AntilegionellaOnOff
            else
                eDataItemId.GswhLegionellaActivation
        // Gives event names "whe_legionella_on" or "whe_legionella_off".
        var state = if (value) "on" else "off"
        // Logged before saving, so the event is sent even when the save throws. Nothing is logged
        // when no analytics service is set.
        AnalyticsService.current?.logEvent("whe_legionella_$state")
        saveDataItem(dataItem,
                saveAntilegionellaOnOff,
                "SaveAntilegionellaOnOff",
                value,
                antilegionellaOnOff.value,
                ::antilegionellaOnOffConverter
            )
    }

    private fun saveHybridMode(value: Int) 
    {
        viewModelScope.launch {
            saveDataItem(
                eDataItemId.HybridMode, 
                saveHybridMode,
                "SaveHybridMode", 
                value, 
                hybridMode.value, 
                ::saveHybridModeConverter
            )
        }
    }
    
    private fun saveBufferMode(value: Int) 
    {
        viewModelScope.launch {
            saveDataItem(
                eDataItemId.BufferControlMode, 
                saveBufferMode,
                "SaveBufferMode", 
                value, 
                bufferMode.value, 
                ::saveBufferModeConverter
            )
        }
    }

    private fun saveAntilegionellaTemp(value: Double) 
    {
        viewModelScope.launch {
            saveDataItem(
                eDataItemId.AntilegionellaTemp, 
                saveAntilegionellaTemp,
                "SaveAntilegionellaTemp", 
                value, 
                antilegionellaTemp.value,
                ::saveAntilegionellaTempConverter
            )
        }
    }
    
    private fun saveAntilegionellaFreq(value: Double) 
    {
        viewModelScope.launch {
            saveDataItem(
                eDataItemId.AntilegionellaFreq, 
                saveAntilegionellaFreq,
                "SaveAntilegionellaFreq", 
                value,
                antilegionellaFreq.value,
                ::saveAntilegionellaFreqConverter
            )
        }
    }
}
