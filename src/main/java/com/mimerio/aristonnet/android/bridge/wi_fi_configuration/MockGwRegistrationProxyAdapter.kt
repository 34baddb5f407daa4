/*
 * Simulates gateway registration: after a fixed pause, register fails or succeeds depending on the
 * mutable succeeded flag. Even in success mode, a plant lookup through the injected plant service
 * must succeed too. Internet reachability is always reported as true.
 */
package com.mimerio.aristonnet.android.bridge.wi_fi_configuration

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.remote.dto.GwRegistrationRequestDto
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IGwRegistrationProxyAdapter
import kotlinx.coroutines.delay
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MockGwRegistrationProxyAdapter : IGwRegistrationProxyAdapter, KoinComponent {
    private val plantService: IPlantService by inject()

    private val appState: IReadOnlyAppState by inject()

    /**
     * Starts false, so every register call fails with result 400 until a caller sets it to true.
     */
    var succeeded = false

    override suspend fun register(
        request: GwRegistrationRequestDto,
        appId: String
    ): IResultInfoWithT<Int> {
        // Fixed three-second pause before any result.
        delay(3000)
        return if (!succeeded) {
            ResultInfo.failureWithFailureAndResult("TestFail", 400)
        } else {
            val authToken = appState.authToken
            // Fetches plants with the current auth token and null as the second argument; if that
            // fails, register returns a 400 failure instead of success(0).
            val required = plantService.myPlants(authToken, null)
            if (!required.success)
                return ResultInfo.failureWithFailureAndResult("TestPlantFail", 400)
            ResultInfo.success(0)
        }
    }

    override suspend fun isInternetReachable(): Boolean {
        return true
    }
}
