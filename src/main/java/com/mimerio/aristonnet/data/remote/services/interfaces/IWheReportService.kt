/*
 * Declares the suspend calls that fetch energy report sequences for one gateway and reset its
 * report data, each returning a result object. The fetch calls take an authentication token and a
 * cache expiration policy, so the caller decides how old cached data may be.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.eEnergyUsage
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

interface IWheReportService {
    suspend fun consKwhSequences(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<out List<Sequence>>

    suspend fun getSequences(
        authToken: AuthToken,
        gatewayId: String,
        energyUsage: eEnergyUsage,
        sequenceKind: eSequenceKind,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<out List<Sequence>>

    /**
     * Overload that asks for several usages at once, pairing each energy usage with the sequence
     * kind wanted for it; a map allows only one kind per usage.
     */
    suspend fun getSequences(
        authToken: AuthToken,
        gatewayId: String,
        energyUsage: Map<eEnergyUsage, eSequenceKind>,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<out List<Sequence>>

    suspend fun reset(
        authToken: AuthToken,
        gatewayId: String
    ): IResultInfoWithT<Unit>
}
