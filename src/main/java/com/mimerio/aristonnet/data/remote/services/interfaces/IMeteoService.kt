package com.mimerio.aristonnet.data.remote.services.interfaces

interface IMeteoService {
    /**
     * Has the synchronization job that calls it fetch the weather forecast of the plant, which the
     * comfort prediction works from.
     */
    suspend fun addLocatedPlantWithWeatherForecastToJob(gatewayId: String)
}
