/*
 * Declares report queries for a gateway: CO2, energy account, consumption and production kWh
 * sequences and daily room temperatures, plus two reset calls.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.CO2ReportDto
import com.mimerio.aristonnet.data.remote.dto.EnergiesByUsageDto
import com.mimerio.aristonnet.data.remote.dto.SequenceDto
import com.mimerio.aristonnet.data.remote.dto.eEnergyAccountPeriodDto
import com.mimerio.aristonnet.data.remote.dto.eEnergyUsageDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IReportProxy {
    suspend fun CO2Report(authToken: AuthToken, gatewayId: String): ProxyResultWithT<CO2ReportDto>
    /**
     * consKwhSequences alone takes a list of usages and an IReportProxyContext carrying hasSlp,
     * while prodKwhSequences takes neither.
     */
    suspend fun consKwhSequences(authToken: AuthToken, gatewayId: String, usages: List<eEnergyUsageDto>, context: IReportProxyContext): ProxyResultWithT<List<SequenceDto>>
    suspend fun dailyRoomTemp(authToken: AuthToken, gatewayId: String): ProxyResultWithT<List<Double>>
    /**
     * energyAccount returns a map keyed by eEnergyAccountPeriodDto, each period holding a list of
     * EnergiesByUsageDto.
     */
    suspend fun energyAccount(authToken: AuthToken, gatewayId: String): ProxyResultWithT<Map<eEnergyAccountPeriodDto, List<EnergiesByUsageDto>>>
    suspend fun prodKwhSequences(authToken: AuthToken, gatewayId: String): ProxyResultWithT<List<SequenceDto>>
    /**
     * reset yields a Boolean payload, while resetVelis yields only Unit.
     */
    suspend fun reset(authToken: AuthToken, gatewayId: String): ProxyResultWithT<Boolean>
    suspend fun resetVelis(authToken: AuthToken, gatewayId: String): ProxyResultWithT<Unit>
}
