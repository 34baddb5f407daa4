package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.data.remote.services.interfaces.IMeteoService
import org.koin.core.component.inject

class MeteoService : ServiceBase(), IMeteoService {
    private val dataItemService: IDataItemService by inject()

    /**
     * The plant's weather item is read from the plant again, bypassing the cache, and stored with its
     * other data items.
     */
    override suspend fun addLocatedPlantWithWeatherForecastToJob(gatewayId: String) {
        dataItemService.getItems(appState.authToken, gatewayId, listOf(eDataItemId.Weather), { it },
            CacheExpirationPolicy.alwaysExpired, false, null)
    }
}
