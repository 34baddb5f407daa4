/*
 * Answers whether a gateway's predictive maintenance data says a low-pressure fill is needed.
 * hasLowPressurePredictionAsync fetches predictions through the injected proxy at most once per
 * gateway. It stores whatever result comes back, successful or not, in a map keyed by gateway id
 * and reuses it on later calls. It then looks for a pressure entry whose state variable reads
 * FillingNeeded. Exceptions and unsuccessful results become failures carrying
 * MaintenancePredictionState.empty.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.core_portable.MaintenancePredictionState
import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.PredictiveMaintenanceDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPredictiveMaintenanceProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IPredictionMaintenanceService
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo

import org.koin.core.component.inject

class PredictionMaintenanceService : ServiceBase(), IPredictionMaintenanceService {

    companion object {
        private const val LOW_PRESSURE_PREDICTION_SERVICE_NAME = "pressure"
    }

    private val predictionMaintenanceProxy: IPredictiveMaintenanceProxy by inject()
    /**
     * Per-gateway cache of proxy results, and nothing in this class ever removes an entry.
     */
    private var dict = mutableMapOf<String, ProxyResultWithT<List<PredictiveMaintenanceDto>>>()

    override suspend fun hasLowPressurePredictionAsync(
        authToken: AuthToken,
        gatewayId: String,
    ): IResultInfoWithT<MaintenancePredictionState> {
        val t: ProxyResultWithT<List<PredictiveMaintenanceDto>> = try {
            // A cached entry skips the proxy entirely. An exception from checkAsync leaves the
            // cache unchanged, so the next call retries the proxy.
            dict[gatewayId] ?: (predictionMaintenanceProxy.checkAsync(authToken, gatewayId).also {
                dict[gatewayId] = it
            })
        } catch (ex: Exception) {
            return ResultInfo.failureWithFailureAndResult(
                ex.message.orEmpty(), MaintenancePredictionState.empty
            )
        }
        
        try {
            if (t.success) {
                // A null result despite success throws here, and the catch below turns it into a
                // failure.
                val list = t.result!!
                if (list.isEmpty()) {
                    return ResultInfo.success(MaintenancePredictionState.empty)
                }
                    
                // First pressure prediction whose state variable reports that filling is needed
                val dto = list.firstOrNull {
                    // The service name must match exactly, while the variable name and value
                    // ignore case: service "pressure" with state = "fillingneeded" matches.
                    it.service == LOW_PRESSURE_PREDICTION_SERVICE_NAME
                        && it.variables.any {
                            it.variableName.equals("state", true) &&
                                    it.stringValue.equals("FillingNeeded", true)
                        }
                }
                if (dto != null) {
                    // The matching entry's UTC timestamp is reported alongside the flag.
                    return ResultInfo.success(MaintenancePredictionState(true, dto.utcTimestamp))
                }
                return ResultInfo.success(MaintenancePredictionState.empty)
            }

            return ResultInfo.failureWithFailureAndResult(t.failureReason(), MaintenancePredictionState.empty)
        } catch (ex: Exception) {
            return ResultInfo.failureWithFailureAndResult(
                ex.message.orEmpty(), MaintenancePredictionState.empty
            )
        }

    }
    
}
