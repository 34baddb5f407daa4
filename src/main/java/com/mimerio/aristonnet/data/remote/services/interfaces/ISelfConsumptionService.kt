/*
 * Reads the same kinds of report as IReportService, each under an ICacheExpirationPolicy, but
 * every payload type is nullable. A successful result may therefore still hold null, so callers
 * must check both the outcome and the value. It has no reset.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.CO2Report
import com.mimerio.aristonnet.data.local.models.EnergyAccount
import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

interface ISelfConsumptionService {
    /**
     * Named co2Report in lower case, unlike the matching method in IReportService.
     */
    suspend fun co2Report(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy): IResultInfoWithT<CO2Report?>
    suspend fun energyAccount(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy): IResultInfoWithT<List<EnergyAccount>?>
    suspend fun consKwhSequences(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy): IResultInfoWithT<List<Sequence>?>
    suspend fun prodKwhSequences(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy): IResultInfoWithT<List<Sequence>?>
}
