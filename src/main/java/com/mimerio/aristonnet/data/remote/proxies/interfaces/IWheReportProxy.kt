/*
 * Declares suspend calls that read a gateway's energy consumption sequences and reset its report.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.SequenceDto
import com.mimerio.aristonnet.data.remote.dto.eEnergyUsageDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IWheReportProxy {
    /**
     * Takes a list of eEnergyUsageDto. usageApi8 defaults to false when omitted.
     */
    suspend fun consKwhSequences(
        authToken: AuthToken,
        gatewayId: String,
        usages: List<eEnergyUsageDto>,
        usageApi8: Boolean = false
    ): ProxyResultWithT<List<SequenceDto>>

    /**
     * Needs only a token and a gatewayId, and returns Unit.
     */
    suspend fun reset(authToken: AuthToken, gatewayId: String): ProxyResultWithT<Unit>
}
