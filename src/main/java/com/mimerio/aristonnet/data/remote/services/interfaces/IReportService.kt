/*
 * Fetches a gateway's CO2 report, its energy accounts, and its consumed and produced kWh
 * sequences, each read governed by an ICacheExpirationPolicy. It also offers reset, whose result
 * holds a Boolean.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.CO2Report
import com.mimerio.aristonnet.data.local.models.EnergyAccount
import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

interface IReportService {
    /**
     * The method shares its name with the CO2Report type it returns.
     */
    suspend fun CO2Report(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy): IResultInfoWithT<CO2Report>
    /**
     * Takes no cache policy, unlike every other member here.
     */
    suspend fun reset(authToken: AuthToken, gatewayId: String): IResultInfoWithT<Boolean>
    suspend fun energyAccount(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy): IResultInfoWithT<List<EnergyAccount>>
    suspend fun consKwhSequences(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy): IResultInfoWithT<List<Sequence>>
    suspend fun prodKwhSequences(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy): IResultInfoWithT<List<Sequence>>
}
