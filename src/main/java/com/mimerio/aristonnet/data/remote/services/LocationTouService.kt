/*
 * Loads time-of-use locations by first asking the offline proxy for an access token and then
 * requesting the locations with it. Both calls target the test or production backend, as set in
 * the app options. A failed token or location call, or any exception, gives a failure result with
 * an empty list.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.models.LocationTou
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ITimeOfUseOfflineProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.ILocationTouService
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import org.koin.core.component.inject

class LocationTouService : ServiceBase(), ILocationTouService {
    private val timeOfUseOfflineProxy: ITimeOfUseOfflineProxy by inject()
    override suspend fun getLocationAsync(policy: ICacheExpirationPolicy): IResultInfoWithT<List<LocationTou>> {
        try {
            val tokenDto = timeOfUseOfflineProxy.tokenAsync(appState.appOptions.useTestBackend)
            if (tokenDto.success) {
                val locationDto = timeOfUseOfflineProxy.locationsAsync(tokenDto.result?.accessToken ?: "", appState.appOptions.useTestBackend)
                if(locationDto.success){
                    val locations = ArrayList<LocationTou>()
                    // A successful response with a null result gives success with an empty list.
                    locationDto.result?.forEach {
                        locations.add(LocationTou(it))
                    }
                    return ResultInfo.success(locations)
                }else{
                    // The failure keeps the proxy's response content as its failure text.
                    return ResultInfo.failureWithFailureAndResult(locationDto.responseContent, emptyList())
                }
            }else{
                return ResultInfo.failureWithFailureAndResult(tokenDto.responseContent, emptyList())
            }
        } catch (e: Exception) {
            // A null exception message becomes an empty failure text.
            return ResultInfo.failureWithFailureAndResult(e.message ?: "", emptyList())
        }
    }

}
